package call

import app.call5.CallViewModel
import com.cyvofen.govchat.core.model.CallFlowState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the status text of a call session for [viewModel] and starts the call timer once the
 * session reports [connectedLabel] (the localized "connected" status, so it must come from the same
 * string resource) while the call is ACTIVE. [mode] tells which session task started it: 0 for a
 * session the view model has just built, 1 for a session taken over from a call already in
 * progress; both follow the status the same way.
 */
class RoomEventCollector(
    private val connectedLabel: String,
    private val viewModel: CallViewModel,
    private val mode: Int,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value == connectedLabel && viewModel.callState.value == CallFlowState.ACTIVE) {
            viewModel.startCallTimer()
        }
    }
}
