/*
 * Mirrors one WebRtcSessionManager flow into _uiState, chosen by index: 0 local video, 1 remote
 * video, 2 the video-call flag, and any other index the connection events. Each call collects a
 * single flow and suspends until that flow completes, so the caller needs one coroutine per index.
 */
package app.call5

import app.webrtc3.WebRtcSessionManager
import kotlinx.coroutines.flow.update

suspend fun CallViewModel.collectCallFlow(index: Int, rtc: WebRtcSessionManager) {
    when (index) {
        0 -> rtc.localVideoTrackStateAlias.collect { isOn ->
            _uiState.update { it.copy(isLocalVideoEnabled = isOn) }
        }
        1 -> rtc.remoteVideoTrackStateAlias.collect { isOn ->
            _uiState.update { it.copy(isRemoteVideoEnabled = isOn) }
        }
        2 -> rtc.videoCallStateAlias.collect { isVideo ->
            _uiState.update { it.copy(isVideoCall = isVideo) }
        }
        else -> rtc.connectionEventsFlow.collect { event ->
            when (event) {
                // On connection it stops the connect job and ring timeout and stamps callStartTime
                // for the duration.
                CallStatus.CONNECTED -> {
                    _uiState.update { it.copy(isConnected = true, isRinging = false) }
                    connectJob?.cancel()
                    connectJob = null
                    cancelRingTimeout()
                    callStartTime = System.currentTimeMillis()
                }
                CallStatus.ENDED -> {
                    val wasConnected = uiState.value.isConnected
                    // Example: connected at 10000 ms and ended at 70000 ms gives 60000 ms; a call
                    // that never connected gives 0.
                    val duration = if (wasConnected && callStartTime > 0) {
                        System.currentTimeMillis() - callStartTime
                    } else 0L
                    _uiState.update { it.copy(isCallEnded = true, callDuration = duration) }
                }
                CallStatus.RINGING -> {
                    _uiState.update { it.copy(isRinging = true) }
                }
                CallStatus.CONNECTING -> {
                    _uiState.update { it.copy(isConnecting = true, isRinging = false) }
                }
                CallStatus.BUSY -> {}
                else -> {}
            }
        }
    }
}
