/*
 * Leaves a call through one of two repositories, disconnects the call manager, then emits after a
 * delay.
 */
package app.groupcall

import app.messaging3.AdhocCallRepo
import app.messaging3.GroupCallRepository
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private suspend fun leaveAndDisconnect(viewModel: GroupCallViewModel, isGroupChat: Boolean, convId: String) {
    // A true isGroupChat routes to AdhocCallRepo; the repository leave precedes the local
    // callManager leave.
    if (isGroupChat) AdhocCallRepo.leaveCall(convId) else GroupCallRepository.leaveCall(convId)
    viewModel.callManager.leave()
}

internal suspend fun ReconnectLambda(viewModel: GroupCallViewModel, isGroupChat: Boolean, convId: String) {
    // Leaving has to finish even when the calling scope is cancelled.
    withContext(NonCancellable) { leaveAndDisconnect(viewModel, isGroupChat, convId) }
    viewModel.emitAfterDelay()
}
