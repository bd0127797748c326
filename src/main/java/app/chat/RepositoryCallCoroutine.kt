/*
 * Wraps many repository and API calls in one suspend function value, with the integer variant
 * fixed at construction choosing which call runs on subjectId. A branch returns the call's result,
 * Unit for actions, or null or an empty list when a lookup fails. Branches 1, 3, 6 and 7 catch
 * exceptions; 6 falls back to locally stored data. All other branches, including the default, let
 * exceptions reach the caller.
 */
package app.chat

import android.util.Log
import app.contacts.ContactKind
import app.contacts.NameResolver
import app.obratro.findGroup as loadGroupInfo
import app.obratro.loadGroupMembers as loadGroupMemberIds
import app.obratro.saveGroups
import app.messaging3.AdhocCallRepo
import app.messaging3.SyncRepository
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import app.logging.LogUtils
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.ContactSnapshot
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupMemberDTO
import com.cyvofen.govchat.data.remote.model.SyncContactUpdate
import com.cyvofen.govchat.data.remote.model.SyncMessage
import com.cyvofen.govchat.data.remote.model.UpdateDisplayNameRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Classe : RepositoryCallCoroutine
 * Rôle : Coroutine qui regroupe les appels aux dépôts (profil, contacts, groupes, noms, appels),
 *        la variante choisissant l'appel effectué.
 */
internal class RepositoryCallCoroutine(
    private val subjectId: String,
    private val variant: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * The result type is Any?, so the caller must know which type its variant returns, for example
     * GroupInfoDTO? for 6 or String? for 8.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Variants 2, 4 and 5 run the same call, as do 10 and 11. Any value not listed, including
        // negatives, runs the same call as 0.
        when (variant) {
            0 -> {
                // subjectId is sent as the new display name here, not as an identifier.
                return RestClient.api.updateProfile(UpdateDisplayNameRequest(subjectId))
            }

            1 -> {
                try {
                    // The name is read from the local directory, so the broadcast carries the
                    // stored name, not a fresh one.
                    val contactName = DirectoryDao.getContactName(subjectId)
                    val message = SyncMessage(
                        "CONTACT_UPDATE",
                        contactUpdate = SyncContactUpdate(
                            ContactSnapshot(subjectId, contactName, "DEFAULT", false, true)
                        )
                    )
                    SyncRepository.sendSyncMessage(message)
                } catch (e: Exception) {
                    // Failures in the lookup or in sending are logged and swallowed, so this
                    // branch always returns Unit.
                    LogUtils.logError("broadcastContactUpdate failed: ", e.message, "MessageRepository")
                }
                return Unit
            }

            2 -> {
                return AdhocCallRepo.joinCall(subjectId)
            }

            3 -> {
                try {
                    // Errors from leaving are discarded and the branch returns Unit either way.
                    AdhocCallRepo.leaveCall(subjectId)
                } catch (e: Exception) {
                    // échec ignoré
                }
                return Unit
            }

            4 -> {
                return AdhocCallRepo.joinCall(subjectId)
            }

            5 -> {
                return AdhocCallRepo.joinCall(subjectId)
            }

            6 -> {
                return try {
                    val group = RestClient.api.getGroupInfo(subjectId)
                    // The fetched group is saved locally and its name cached before being
                    // returned.
                    saveGroups(listOf(group))
                    NameResolver.cacheIfUsable(group.groupId, group.name, ContactKind.GROUP)
                    group
                } catch (e: Exception) {
                    Log.e("GroupRepository", "Erreur getGroupInfo: " + e.message)
                    // Repli sur la copie locale du groupe
                    val cached = loadGroupInfo(subjectId)
                    // Fallback: a locally saved group is rebuilt with an empty sixth field and
                    // member ids from local storage. With no local copy, the result is null.
                    if (cached != null) {
                        GroupInfoDTO(
                            cached.groupId,
                            cached.name,
                            cached.description,
                            cached.avatarUrl,
                            cached.ownerId,
                            "",
                            loadGroupMemberIds(subjectId)
                        )
                    } else {
                        null
                    }
                }
            }

            7 -> {
                return try {
                    val members = RestClient.api.getGroupMembers(subjectId)
                    // Member names are prefetched before the list is returned.
                    NameResolver.prefetchNames(members.map { it.userId })
                    members
                } catch (e: Exception) {
                    Log.e("GroupRepository", "Erreur recuperation membres", e)
                    // An empty list is returned on failure, so a caller cannot tell an error from
                    // a group with no members.
                    emptyList<GroupMemberDTO>()
                }
            }

            8 -> {
                // Errors from the profile request are not caught here.
                val rawName2 = RestClient.api.getUserProfile(subjectId).displayName
                // The blank check and the isUsableName check log the same message and return null,
                // so neither the database nor the cache is updated.
                if (rawName2.isBlank()) {
                    Log.w("NameResolver", "Nom r\u00e9seau invalide pour " + subjectId + ": '" + rawName2 + "'")
                    return null
                }
                if (!NameResolver.isUsableName(rawName2, subjectId)) {
                    Log.w("NameResolver", "Nom r\u00e9seau invalide pour " + subjectId + ": '" + rawName2 + "'")
                    return null
                }
                // The database write happens only when it is open, but the in-memory cache is
                // always updated.
                if (SecureDatabase.isOpen()) {
                    DirectoryDao.setDisplayName(subjectId, rawName2)
                }
                NameResolver.cacheName(subjectId, rawName2, ContactKind.USER, true)
                NameResolver.pending.remove(subjectId)
                // tryEmit does not suspend, unlike the emit in variant 9. The id is removed from
                // pending before the update is signalled.
                NameResolver.updates.tryEmit(subjectId)
                return rawName2
            }

            9 -> {
                // A null network name means no update is emitted.
                if (NameResolver.fetchNetworkName(subjectId) == null) {
                    return Unit
                }
                NameResolver.updates.emit(subjectId)
                return Unit
            }

            10 -> {
                // Errors from deleteCall propagate to the caller.
                AdhocCallRepo.deleteCall(subjectId)
                return Unit
            }

            11 -> {
                AdhocCallRepo.deleteCall(subjectId)
                return Unit
            }

            else -> {
                return RestClient.api.updateProfile(UpdateDisplayNameRequest(subjectId))
            }
        }
    }
}
