package signaling

import com.cyvofen.govchat.core.model.IncomingOffer

/**
 * The call signals that reach a one-to-one session (app.webrtc3.CallEventCollector kind 0), as
 * SignalingClient.events takes them from CallRepository's flows. Only the members the collector
 * reads are written here.
 */
sealed interface SessionEvent

/** A renegotiation offer from the peer. */
class OfferEvent(val offer: IncomingOffer) : SessionEvent

/** The peer's answer from [deviceId]; [complete] is false for an answer to a pre-connection probe. */
class AnswerEvent(val sdp: String, val deviceId: Int, val complete: Boolean) : SessionEvent

/** The peer took the call on [deviceId] (CALL_ACCEPT): that device's connection is kept. */
class DeclineEvent(val deviceId: Int) : SessionEvent

/** One of the peer's ICE candidates, as "sdpMid|sdpMLineIndex|sdp", from [deviceId]. */
class IceCandidateEvent(val raw: String, val deviceId: Int) : SessionEvent

/** The camera of the peer [callId] was turned on or off. */
class CallStateEvent(val callId: String, val isVideo: Boolean) : SessionEvent

/** The peer [callId] hung up. */
class HangupEvent(val callId: String) : SessionEvent
