package app.webrtc3

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.webrtc.VideoTrack

/** A one-to-one call session as the call screens observe it; [WebRtcSessionManager] is the one. */
interface CallSession {
    val localVideoTrack: StateFlow<VideoTrack?>
    val remoteVideoTrack21: StateFlow<VideoTrack?>
    val isVideoCall: StateFlow<Boolean>
    val callStatus: StateFlow<String>
    val connectionEvent: SharedFlow<Any>
    val callIdle: StateFlow<Boolean>

    fun destroy()

    /** Ends the call: the peer is told (HANGUP) and the call's media stop. */
    fun hangUp()

    /** Turns the microphone on or off. */
    fun setMicEnabled(enabled: Boolean)
}
