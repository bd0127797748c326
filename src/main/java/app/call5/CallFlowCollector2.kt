/*
 * Bridges one of four WebRtcSessionManager flows into the view model: kind 0 collects the local
 * video track, 1 the remote video track, 2 the video call state, and any other value the
 * connection events, each through a CallStateDelegate with its own code.
 */
package app.call5

import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager

internal class CallFlowCollector2(
    val callSession: CallSession,
    val viewModel: CallViewModel,
    val kind: Int
) {
    suspend fun run() {
        when(kind) {
            0 -> (callSession as WebRtcSessionManager).localVideoTrackState.collect(
                CallStateDelegate(viewModel, 15)
            )
            1 -> (callSession as WebRtcSessionManager).remoteVideoTrackState.collect(
                CallStateDelegate(viewModel, 16)
            )
            2 -> (callSession as WebRtcSessionManager).videoCallState.collect(
                CallStateDelegate(viewModel, 17)
            )
            else -> (callSession as WebRtcSessionManager).connectionEvents.collect(
                CallStateDelegate(viewModel, 18)
            )
        }
    }
}
