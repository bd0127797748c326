package app.coroutines

import android.net.Uri
import android.util.Log
import app.chat.util.AppDataUtils
import audio2.AudioPlayer
import androidx.compose.runtime.withFrameNanos
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import com.cyvofen.govchat.ui.common.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.PeerConnection
import app.ui.panic.ValueMapper
import app.messaging3.ConnectionWatcher
import app.messaging3.WebSocketManager
import io.livekit.android.room.util.CoroutineSdpObserver
import app.security3.SessionManager
import app.ralmero.SecureDatabase
import app.messaging3.ConnectionWatcher2

private const val TAG = "TtlManager"
private const val CHECK_INTERVAL_MS = 60 * 1000L // 1 minute

/** Supprime les messages expirés toutes les minutes tant que le scope est actif. */
internal val ttlCleanupLoop: suspend CoroutineScope.() -> Unit = {
    while (isActive) {
        // The wait comes first, so the first cleanup runs one interval after the loop starts.
        delay(CHECK_INTERVAL_MS)
        checkAndCleanup()
    }
}

/**
 * Exécute la logique de nettoyage immédiatement (synchrone).
 */
private fun checkAndCleanup() {
    // Without a database this round does nothing and the loop tries again next interval.
    val db = SecureDatabase.getDatabase() ?: return
    val now = System.currentTimeMillis()

    val deletedMessageIds = mutableListOf<String>()
    val mediaPathsToDelete = mutableListOf<String>() // URIs ou Paths

    // file_id des pièces jointes des messages expirés
    val fileIdsToDeleteServerSide = mutableListOf<String>()

    val affectedConversationIds = mutableSetOf<String>()

    // Rows with expires_at of zero or less never expire; the delete below reuses this condition
    // and the same now.
    try {
        // 1. Trouver les messages expirés
        db.query(
            "messages",
            arrayOf("message_id", "local_uri", "contact_id", "content"),
            "expires_at IS NOT NULL " +
                    "AND expires_at > 0 " +
                    "AND expires_at < ?",
            arrayOf(now.toString()),
            null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val msgId = cursor.getString(0)
                val uri = cursor.getString(1)
                val contactId = cursor.getString(2)
                val content = cursor.getString(3)

                if (msgId != null) deletedMessageIds.add(msgId)
                if (!uri.isNullOrBlank()) mediaPathsToDelete.add(uri)
                if (contactId != null) affectedConversationIds.add(contactId)

                // Pièce jointe : extraire son file_id
                if (content != null && content.startsWith("FILE:")) {
                    // Only FILE: contents carry attachment metadata; a null meta adds no file id.
                    val meta = FileManager.extractMetaFromRaw(content)
                    meta?.fileId?.let { fileIdsToDeleteServerSide.add(it) }
                }
            }
        }

        // With nothing expired, file, server and change work is skipped, but purgeExpired still
        // runs.
        if (deletedMessageIds.isNotEmpty()) {
            // 2. Supprimer les fichiers physiques locaux
            mediaPathsToDelete.forEach { pathOrUri ->
                try {
                    // Failures are swallowed per entry so one bad path does not stop the rest or
                    // the row deletion.
                    val file = if (pathOrUri.startsWith("file://")) {
                        // A file URI with a null path becomes an empty path, which does not exist,
                        // so nothing is deleted.
                        java.io.File(Uri.parse(pathOrUri).path ?: "")
                    } else {
                        java.io.File(pathOrUri)
                    }
                    if (file.exists()) file.delete()
                } catch (e: Exception) {}
            }

            // 2b. Traitement des file_id en tâche de fond
            if (fileIdsToDeleteServerSide.isNotEmpty()) {
                // Server deletion runs on TtlManager.scope; local cleanup does not wait for it or
                // see its errors.
                TtlManager.scope.launch {
                    TtlManager.deleteFiles(ArrayList(fileIdsToDeleteServerSide))
                }
            }

            // 3. Supprimer de la base
            db.delete(
                "messages",
                "expires_at IS NOT NULL " +
                "AND expires_at > 0 " +
                "AND expires_at < ?",
                arrayOf(now.toString())
            )

            // 4. Mettre à jour les conversations impactées
            affectedConversationIds.forEach { contactId ->
                AppDataUtils.refreshConversationAfterDelete(contactId)
            }

            Log.i(TAG, "Nettoyage TTL: ${deletedMessageIds.size} messages, ${affectedConversationIds.size} conversations")
            // tryEmit never suspends; if the flow cannot take the list it returns false and the
            // ids are not delivered.
            TtlManager._conversationChanges.tryEmit(deletedMessageIds)
        }

        TtlManager.purgeExpiredCalls(db, now)

    } catch (e: Exception) {
        // A failure ends only this round; the loop calls again next interval.
        Log.e(TAG, "Erreur nettoyage TTL", e)
    }
}

/** Attend une frame après l'autre tant que le contexte est actif. */
internal val frameLoop: suspend CoroutineScope.() -> Unit = {
    while (coroutineContext.isActive) {
        withFrameNanos(ValueMapper(17))
    }
}

/** Collecte les événements du WebSocket. */
internal val collectSocketEvents: suspend CoroutineScope.() -> Nothing = {
    WebSocketManager.connectionState.collect(ConnectionWatcher(this))
}

/** Collecte les événements de session. */
internal val collectSessionEvents: suspend CoroutineScope.() -> Nothing = {
    SessionManager.state.collect(ConnectionWatcher2(this))
}

/** Demande le renouvellement de la clé d'appel. */
internal val renewCallKey: suspend (String) -> Unit = { id ->
    CallE2EEKeyManager.renewKeyRequest(id)
}

/** Publie la position et la progression de la lecture toutes les 100 ms. */
internal val playbackProgressLoop: suspend CoroutineScope.() -> Unit = {
    while (isActive && AudioPlayer.isPlayingState.value) {
        // Player errors are ignored so polling continues until playback stops or the scope ends.
        try {
            val player = AudioPlayer.player
            if (player != null && player.isPlaying) {
                val currentPosition = player.currentPosition
                val duration = player.duration
                AudioPlayer.positionMsState.value = currentPosition.toLong()
                // A zero or negative duration gives 0 instead of a NaN or infinite ratio; 30000 of
                // 120000 ms gives 0.25.
                AudioPlayer.progressState.value = if (duration > 0) currentPosition.toFloat() / duration else 0.0f
            }
        } catch (e: Exception) {}
        delay(100L)
    }
}

/** Crée une description de session sur la connexion et attend le résultat. */
internal val createSessionDescription: suspend (PeerConnection) -> Any? = { connection ->
    val constraints = MediaConstraints()
    val observer = CoroutineSdpObserver()
    connection.createAnswer(observer, constraints)
    observer.awaitCreate()
}

/** The lambdas of this file as one class: [kind] picks the body, in file order (0 ttlCleanupLoop … 6 createSessionDescription). */
class TtlCleanupJob(val arity: Int = 0, val completion: kotlin.coroutines.Continuation<Any?>? = null, val kind: Int = 0) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        0 -> ttlCleanupLoop(p1 as CoroutineScope)
        1 -> frameLoop(p1 as CoroutineScope)
        2 -> collectSocketEvents(p1 as CoroutineScope)
        3 -> collectSessionEvents(p1 as CoroutineScope)
        4 -> renewCallKey(p1 as String)
        5 -> playbackProgressLoop(p1 as CoroutineScope)
        else -> createSessionDescription(p1 as PeerConnection)
    }
}
