/*
 * Reacts to each emitted id by updating the call's UI flags. An id equal to expectedId marks the
 * call connected, moves an outgoing call to active, cancels the ring timeout and starts the call
 * timer.
 */
package app.call5

import app.call6.ActiveCallHolder
import com.cyvofen.govchat.core.model.CallFlowState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CallStateCollector2(
    val expectedId: String,
    val viewModel: CallViewModel,
    val kind: Int
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val incomingMatches = value == expectedId
        // The flags are computed before the state switch below, so a matching id during OUTGOING
        // still yields isOutgoing true for this emission.
        viewModel._uiState.update { state ->
            state.copy(
                isOutgoing = viewModel.callState.value == CallFlowState.OUTGOING ||
                    (viewModel.callState.value == CallFlowState.ACTIVE && !incomingMatches),
                isConnected = incomingMatches
            )
        }
        if (incomingMatches && viewModel.callState.value == CallFlowState.OUTGOING) {
            viewModel.setCallState(CallFlowState.ACTIVE)
            ActiveCallHolder.updateState(CallFlowState.ACTIVE)
        }
        if (incomingMatches) {
            viewModel.cancelRingTimeout()
            // Kind 0 always restarts the timer; other kinds start it only while callStartTime is
            // still 0, so a timer that is already running is kept.
            when (kind) {
                0 -> viewModel.startCallTimer()
                else -> if (viewModel.callStartTime == 0L) {
                    viewModel.startCallTimer()
                }
            }
        }
    }
}
