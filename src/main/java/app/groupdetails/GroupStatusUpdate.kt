package app.groupdetails

import groups.GroupDetailsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Ends the loading of the group details screen on Main when no group came back (kind 0) or the
 * loading failed (kind 1); the state shown before is kept.
 */
class GroupStatusUpdate(
    private val viewModel: GroupDetailsViewModel,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0, 1 -> viewModel.uiState.update { it.copy(isLoading = false) }
            else -> throw IllegalArgumentException("GroupStatusUpdate: unknown kind $kind")
        }
        return Unit
    }
}
