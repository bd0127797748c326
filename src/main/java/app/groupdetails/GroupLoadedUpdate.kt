package app.groupdetails

import calls.NiveauAppel
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import groups.GroupDetailsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Publishes a loaded group to the details screen on Main: its name and owner, the members with
 * their roles, the contacts that may still be added, and the user's own rights. The call policy
 * comes from the group, sent by the server under its NiveauAppel name; an unknown or missing one
 * leaves the current policy.
 */
class GroupLoadedUpdate(
    private val viewModel: GroupDetailsViewModel,
    private val group: GroupInfoDTO,
    private val members: List<ContactUI>,
    private val groupId: String,
    private val roles: Map<String, String>,
    private val availableContacts: List<ContactUI>,
    private val isOwner: Boolean,
    private val isAdmin: Boolean,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        viewModel.uiState.update { state ->
            state.copy(
                groupId = groupId,
                groupName = group.name,
                ownerId = group.ownerId,
                memberCount = members.size,
                members = members,
                memberRoles = roles,
                availableContacts = availableContacts,
                isLoading = false,
                isCurrentUserOwner = isOwner,
                isCurrentUserAdmin = isAdmin,
                niveauAppel = NiveauAppel.entries.firstOrNull { it.name == group.callPolicy } ?: state.niveauAppel
            )
        }
        return Unit
    }
}
