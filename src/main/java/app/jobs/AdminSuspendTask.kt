package app.jobs

import app.coroutine.MultiCaseSuspendLambda as MemberRoleTask
import groups.GroupDetailsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The owner's choice of admins on the group details screen (kind 2), as app/call/CallTaskCoroutine
 * kind 2 (runGroupRoleUpdate, out of the build with its file) does it: every member but the owner
 * whose role differs from the choice is set to "admin" or "member" on the server, one at a time
 * (PATCH .../members/{id}/role, MultiCaseSuspendLambda case 9), then the group is loaded again.
 */
class AdminSuspendTask(
    private val viewModel: GroupDetailsViewModel,
    private val adminIds: Set<*>,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            2 -> {
                val state = viewModel.uiState.value
                for ((memberId, role) in state.memberRoles) {
                    if (memberId == state.ownerId) continue
                    val selected = adminIds.contains(memberId)
                    val isAdmin = role == "admin"
                    if (selected && !isAdmin) {
                        withContext(Dispatchers.IO) { MemberRoleTask(viewModel.groupId, memberId, "admin", null, 9).invoke(this) }
                    } else if (!selected && isAdmin) {
                        withContext(Dispatchers.IO) { MemberRoleTask(viewModel.groupId, memberId, "member", null, 9).invoke(this) }
                    }
                }
                viewModel.refresh(viewModel.groupId)
            }
            else -> throw IllegalArgumentException("AdminSuspendTask: unknown kind $kind")
        }
        return Unit
    }
}
