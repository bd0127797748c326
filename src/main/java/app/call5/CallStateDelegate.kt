package app.call5

import com.cyvofen.govchat.core.model.RtcConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Follows one flow of a call session for [viewModel] (see [CallFlowCollector2]): [kind] 15 the
 * local video track, 16 the remote video track, 17 the video-call flag, any other the connection
 * events. A value of the wrong type for the kind throws at the cast.
 */
internal class CallStateDelegate(
    private val viewModel: CallViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // A track is present exactly while that side sends video.
            15 -> viewModel.uiState.update { it.copy(isLocalVideoEnabled = value != null) }
            16 -> viewModel.uiState.update { it.copy(isRemoteVideoEnabled = value != null) }
            17 -> viewModel.uiState.update { it.copy(isVideoCall = value as Boolean) }
            else -> when (value) {
                RtcConnectionState.CONNECTED -> {
                    viewModel.uiState.update { it.copy(isConnected = true) }
                    viewModel.connectJob?.cancel()
                    viewModel.connectJob = null
                    viewModel.cancelRingTimeout()
                    viewModel.callStartTime = System.currentTimeMillis()
                }
                RtcConnectionState.ENDED -> {
                    // The duration counts from the connection, and is 0 for a call that never
                    // connected.
                    val wasConnected = viewModel.uiState.value.isConnected
                    val duration = if (wasConnected && viewModel.callStartTime > 0) {
                        System.currentTimeMillis() - viewModel.callStartTime
                    } else 0L
                    viewModel.uiState.update { it.copy(callDuration = duration) }
                }
                // Offers (ringing) and other events leave the call screen state as it is.
                else -> {}
            }
        }
    }
}
