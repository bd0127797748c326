package app.compose

import app.messaging3.WebSocketManager
import com.cyvofen.govchat.core.model.SignalType
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Sends the WebRTC signalling of a one-to-one call over the WebSocket: local descriptions, ICE
 * candidates (as "sdpMid|sdpMLineIndex|sdp", the form the receiving side splits) and the camera
 * state once connected. A device id of 0 addresses every device of the target.
 */
class SignalingClient {

    fun sendSdp(targetId: String, deviceId: Int, sdp: SessionDescription) {
        val type = if (sdp.type == SessionDescription.Type.ANSWER) SignalType.ANSWER else SignalType.OFFER
        // A missing video flag reads as video on the receiving side, so offers carry true here;
        // the camera state follows with notifyConnected.
        WebSocketManager.sendSignaling(targetId, type.value, sdp.description, true, false, deviceId)
    }

    /** An offer built for one device before it answers (pre-connection). */
    fun sendProbeOffer(targetId: String, deviceId: Int, sdp: SessionDescription, video: Boolean, renegotiation: Boolean) {
        WebSocketManager.sendSignaling(
            targetId, SignalType.OFFER.value, sdp.description, video, renegotiation, deviceId, true
        )
    }

    fun sendIceCandidate(targetId: String, deviceId: Int, candidate: IceCandidate) {
        val payload = "${candidate.sdpMid}|${candidate.sdpMLineIndex}|${candidate.sdp}"
        WebSocketManager.sendSignaling(targetId, SignalType.ICE_CANDIDATE.value, payload, false, false, deviceId)
    }

    /** Tells the peer, once connected, whether the local camera is on. */
    fun notifyConnected(targetId: String, localVideo: Boolean) {
        WebSocketManager.sendSignaling(targetId, SignalType.CAMERA_STATE.value, localVideo.toString(), localVideo, false)
    }
}
