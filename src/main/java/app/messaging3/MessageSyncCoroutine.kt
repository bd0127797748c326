/*
 * Runs one of three background jobs picked by type, with isVideo and peerId read differently by
 * each branch. Type 0 broadcasts a CALL_TAKEN sync message and logs any failure. Type 1 either
 * only logs an existing session or uploads fresh pre-keys and then resyncs the session with
 * peerId. Any other type looks up the display name of peerId. The first two return Unit.
 */
package app.messaging3

import android.util.Log
import app.contacts.ContactKind
import app.contacts.NameResolver
import app.logging.LogUtils
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.SyncCallTaken
import com.cyvofen.govchat.data.remote.model.SyncMessage

internal class MessageSyncCoroutine(
    private val type: Int,
    private val isVideo: Boolean,
    private val peerId: String,
) {

    suspend operator fun invoke(): Any? {
        return when (type) {
            0 -> {
                try {
                    SyncRepository.sendSyncMessage(SyncMessage(syncType = "CALL_TAKEN", callTaken = SyncCallTaken(remoteUserId = peerId, isVideo = isVideo, takenAt = System.currentTimeMillis())))
                } catch (e: Exception) { LogUtils.logMessage("broadcastCallTaken failed: ", e.message, "MessageRepository") }
                Unit
            }

            1 -> {
                if (isVideo) {
                    Log.i("MessageRepository", "Session deja etablie avec " + peerId.take(8) + " (reply decrypte)")
                } else {
                    WebSocketManager.uploadNewPreKeys()
                    SyncRepository.resyncSession(peerId, true)
                }
                Unit
            }

            else -> {
                if (!isVideo) {
                    // Reached only for other types with isVideo false. A usable name is saved to
                    // the directory when the database is open, then cached and returned; anything
                    // else gives null. Errors from the profile request are not caught here.
                    val name = RestClient.api.getUserProfile(peerId).displayName
                    if (!name.isBlank()) {
                        if (NameResolver.isUsableName(name, peerId)) {
                            if (SecureDatabase.isOpen()) DirectoryDao.setDisplayName(peerId, name)
                            NameResolver.cacheName(peerId, name, ContactKind.USER, true)
                            name
                        } else null
                    } else null
                } else null
            }
        }
    }
}
