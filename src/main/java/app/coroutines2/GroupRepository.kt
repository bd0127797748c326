/*
 * Runs group operations against the server and keeps local group data in step, then reports
 * outcomes through two shared flows. getUserGroups fetches the user's groups from the REST API.
 * leaveGroup checks ownership against the local groups table and removes the member on the IO
 * dispatcher. Only after the server accepts does it drop the group's sender keys and local rows
 * and signal groupsChanged. postMessage wraps text in an ErrorResult on the messages flow, and
 * clearLocalGroups runs GroupsRepository.load under a mutex so overlapping calls are skipped, not
 * queued.
 */
package app.coroutines2

import android.util.Log
import app.obratro.readGroup
import app.messaging3.RemoveMemberAction
import app.coroutine.MultiCaseSuspendLambda
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import app.contacts.GroupsRepository
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.io.IOException

object GroupRepository {
    /**
     * In this file the lock is only taken by clearLocalGroups, through tryLock.
     */
    val mutex = Mutex()
    val groupCache = LinkedHashMap<Any?, Any?>()
    /**
     * With no replay and one buffer slot, an event emitted while no collector is active is lost,
     * and tryEmit returns false instead of suspending when the slot is full.
     */
    val groupsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val groupsChangedEvents: SharedFlow<Unit> = groupsChanged.asSharedFlow()
    /**
     * Carries ErrorResult values from postMessage; the same tryEmit rules as groupsChanged apply,
     * so an unread message can be dropped.
     */
    val messages = MutableSharedFlow<GroupActionResult>(extraBufferCapacity = 1)
    val messageEvents: SharedFlow<GroupActionResult> = messages.asSharedFlow()

    suspend fun getUserGroups(): List<GroupInfoDTO> {
        return try {
            // A null body and any exception other than cancellation both yield an empty list.
            // Callers cannot tell a failure from having no groups.
            RestClient.api.getUserGroups() ?: emptyList()
        } catch (exception: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an empty list.
            throw exception
        } catch (exception: Exception) {
            Log.e("GroupRepository", "Erreur API getUserGroups: ${exception.message}")
            emptyList()
        }
    }

    fun postMessage(message: String) {
        messages.tryEmit(ErrorResult(message))
    }

    @Throws(IOException::class)
    suspend fun leaveGroup(groupId: String): Boolean {
        val currentUserId = SessionManager.currentUserId
        // The table name is quoted so SQL does not read groups as a keyword; an absent row or
        // database leaves group null.
        val group = SecureDatabase.getDatabase()?.query(
                "\"groups\"",
                null,
                "group_id=?",
                arrayOf(groupId),
                null,
                null,
                null
            )?.use { c -> if (c.moveToFirst()) readGroup(c) else null }

        // With no local row, ownerId is null and is compared with currentUserId as it stands.
        if (group?.ownerId == currentUserId) {
            postMessage("Le proprietaire ne peut pas quitter le groupe")
            return false
        }
        val response: Boolean = withContext(Dispatchers.IO) { RemoveMemberAction(currentUserId, groupId).removeMember() }
        // Local cleanup runs only after the server removal succeeds, so a failed call leaves keys
        // and rows in place.
        if (response) {
            SenderKeyManager.clearGroupKeys(groupId)
            SecureDatabase.getDatabase()?.run {
                delete(
                    "group_members_local",
                    "group_id=?",
                    arrayOf(groupId)
                )
                delete("\"groups\"", "group_id=?", arrayOf(groupId))
            }
            // Observers of groupsChangedEvents learn that the local group list changed.
            groupsChanged.tryEmit(Unit)
        }
        return response
    }

    /** Adds the members on the server, then rotates the group's sender key (MultiCaseSuspendLambda case 8). */
    suspend fun addMembers(groupId: String, userIds: List<String>): Boolean =
        MultiCaseSuspendLambda(userIds, groupId, 8).invoke(null) as Boolean

    /**
     * Unlike leaveGroup, this neither switches dispatcher nor touches local keys, rows or the
     * change event.
     */
    suspend fun removeMember(groupId: String, userId: String): Boolean =
        RemoveMemberAction(userId, groupId).removeMember()

    // Skips the work when another clear is already holding the lock.
    suspend fun clearLocalGroups() {
        if (!mutex.tryLock()) {
            return
        }
        try {
            withContext(Dispatchers.IO) { GroupsRepository.load() }
        } finally {
            // Unlocking in finally releases the mutex even when load throws, so later calls are
            // not skipped forever.
            mutex.unlock()
        }
    }
}
