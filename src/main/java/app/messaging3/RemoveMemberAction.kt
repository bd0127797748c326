/*
 * Handles group membership actions for one member and one group. Removal goes through the REST API
 * and is followed by local updates. The other methods hand key requests, joining and leaving to
 * other managers. removeMember reports its outcome both as its Boolean and through GroupRepository
 * messages.
 */
package app.messaging3

import android.util.Log
import app.coroutines2.GroupRepository
import app.coroutines2.SuccessResult
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import com.cyvofen.govchat.security.protocol.SenderKeyManager

class RemoveMemberAction(val memberId: String, val groupId: String) {
    suspend fun removeMember(): Boolean {
        return (try {
            // A blank id is rejected before any network call, and the user gets a message.
            if (memberId.isBlank()) {
                GroupRepository.postMessage("ID membre invalide")
                return false
            }
            val response = RestClient.api.removeMember(groupId, memberId)
            // On success the removal is passed to SenderKeyManager, the group's cache entry is
            // stamped with the current time, local groups are cleared, and a success result is
            // emitted without suspending.
            if (response.isSuccessful) {
                Log.i("GroupRepository", "Membre supprime - ROTATION de la Sender Key pour Forward Secrecy...")
                SenderKeyManager.onMemberRemoved(groupId, memberId)
                val cacheKey = groupId
                GroupRepository.groupCache.put(cacheKey, System.currentTimeMillis())
                GroupRepository.clearLocalGroups()
                val messages = GroupRepository.messages
                val `value` = SuccessResult("Membre supprime")
                messages.tryEmit(`value`)
                true
            } else {
                val errorBody = response.errorBody()
                Log.w("GroupRepository", "Echec suppression membre: " + errorBody?.string())
                GroupRepository.postMessage("Impossible de supprimer le membre")
                false
            }
        } catch (e: Exception) {
            Log.e("GroupRepository", "Erreur suppression membre", e)
            GroupRepository.postMessage("Erreur lors de la suppression")
            false
        } as Boolean)
    }

    suspend fun handleKeyRequest() {
        CallE2EEKeyManager.handleKeyRequest(memberId, groupId)
    }

    suspend fun joinGroup() {
        SyncRepository.joinGroup(memberId, groupId)
    }

    /**
     * Makes the same SenderKeyManager call as a successful removal, but with no API call, cache
     * stamp or message.
     */
    suspend fun onUserLeftGroup() {
        SenderKeyManager.onMemberRemoved(groupId, memberId)
    }
}
