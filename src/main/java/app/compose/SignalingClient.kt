package app.compose

import app.calls.ChatScreens
import app.messaging3.CallRepository
import app.messaging3.WebSocketManager
import com.cyvofen.govchat.core.model.SignalType
import org.webrtc.IceCandidate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.webrtc.SessionDescription
import signaling.AnswerEvent
import signaling.CallStateEvent
import signaling.DeclineEvent
import signaling.HangupEvent
import signaling.IceCandidateEvent
import signaling.OfferEvent
import signaling.SessionEvent

/**
 * Sends the WebRTC signalling of a one-to-one call over the WebSocket: local descriptions, ICE
 * candidates (as "sdpMid|sdpMLineIndex|sdp", the form the receiving side splits) and the camera
 * state once connected. A device id of 0 addresses every device of the target.
 */
class SignalingClient {

    /**
     * The peer's signals for the session, from CallRepository's flows (which keep only the current
     * partner's): renegotiation offers, answers (a pre-connection answer is not complete), the
     * device that took the call, ICE candidates (the last ones replayed), camera state and hangups.
     */
    val events: Flow<SessionEvent> = merge(
        CallRepository.renegotiations.map { OfferEvent(it) },
        CallRepository.answers.map { AnswerEvent(it.sdp, it.senderDeviceId, !it.preconnect) },
        CallRepository.callAccepts.map { DeclineEvent(it) },
        CallRepository.iceCandidates.map { IceCandidateEvent(it.candidate, it.senderDeviceId) },
        CallRepository.cameraStates.map { CallStateEvent(it.first, it.second) },
        CallRepository.hangups.map { HangupEvent(it) },
    )

    fun sendSdp(targetId: String, deviceId: Int, sdp: SessionDescription) {
        val type = if (sdp.type == SessionDescription.Type.ANSWER) SignalType.ANSWER else SignalType.OFFER
        // The description carries whether the call is a video call, as the call under way was
        // started or answered (ChatScreens.isVideoCallActive): the callee rings and answers with it.
        // The camera state follows with notifyConnected. An offer to one device is made on the
        // connection that device already answered as a pre-connection (its camera added once it took
        // the call): the callee takes it as a renegotiation of the call under way.
        val renegotiation = type == SignalType.OFFER && deviceId > 0
        WebSocketManager.sendSignaling(targetId, type.value, sdp.description, ChatScreens.isVideoCallActive, renegotiation, deviceId)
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
