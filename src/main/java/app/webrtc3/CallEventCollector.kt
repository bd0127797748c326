/*
 * Routes signaling events and microphone updates for one call into the shared
 * WebRtcSessionManager, whose transport, probe map, device sets and candidate queue it reads and
 * changes. The kind given at construction fixes how every value is read: kind 0 sends each value
 * to handle as a SessionEvent, and any other kind reads it as a Boolean and reapplies the
 * microphone state. In handle, multiDeviceActive selects the path: per-device probe connections
 * when it is set, the single transport when it is not.
 */
package app.webrtc3

import android.util.Log
import app.call3.CallCoordinator
import app.call3.CallState
import app.call3.CallStateReducer
import signaling.AnswerEvent
import signaling.CallStateEvent
import signaling.DeclineEvent
import signaling.HangupEvent
import signaling.IceCandidateEvent
import signaling.OfferEvent
import signaling.SessionEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Handles call-state events (offers, answers, ICE candidates, call state changes, and hangups).
 */
class CallEventCollector(
    private val session: WebRtcSessionManager,
    private val kind: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> handle(value as SessionEvent)
            else -> {
                // The cast throws if the value is not a Boolean; the value is not read after it.
                value as Boolean
                session.applyMicrophoneState()
            }
        }
    }
    private fun handle(event: SessionEvent) { with(session) {
        when (event) {
            is OfferEvent -> {
                // Offers are dropped when there is no transport or the call has ended, and when
                // they come from any sender other than remoteTargetId.
                if (transport == null || callEnded) return
                if (event.offer.senderId != remoteTargetId) return
                // The remote offer must be set before createAnswer, because WebRTC derives the
                // answer from it.
                transport?.setRemoteSdp(SessionDescription.Type.OFFER, event.offer.sdp)
                transport?.createAnswer()
            }
            is AnswerEvent -> {
                if (multiDeviceActive) {
                    val devId = event.deviceId
                    val probe = probeConnections[devId]
                    // An answer from a device without a probe is logged and dropped.
                    if (probe == null) {
                        Log.w("WebRtcSessionManager", "ANSWER de l'appareil $devId sans sonde — ignoré")
                    } else if (devId in failedDeviceIds) {
                        // Cet appareil a déjà répondu — reconstruire la sonde ciblée
                        if (event.complete) return
                        // A complete repeat answer is ignored. Otherwise the probe leaves the map
                        // before its async dispose, so later events cannot reach it, and the
                        // device is renegotiated when remoteTargetId is set.
                        Log.w("WebRtcSessionManager", "Second ANSWER de l'appareil $devId — reconstruction ciblée")
                        probeConnections.remove(devId)
                        sessionScope.launch { try { probe.dispose() } catch (e: Exception) { } }
                        remoteTargetId?.let { renegotiateDevice(devId, it) }
                    } else {
                        // On a first answer the device is recorded before its SDP is applied.
                        // onDeviceAnswered runs if the answer is incomplete or the device is
                        // probeDeviceId.
                        failedDeviceIds.add(devId)
                        probe.setRemoteSdp(SessionDescription.Type.ANSWER, event.sdp)
                        if (!event.complete || probeDeviceId == devId) onDeviceAnswered(devId)
                    }
                } else {
                    // With one device, the call is marked connected and the answered flag is set
                    // under the sessionState lock. Ringback and call audio stop before the answer
                    // SDP is applied.
                    CallCoordinator.activeCall.callId?.let {
                        CallCoordinator.updateState("appelConnecte") { state -> CallStateReducer(it, 0)(state) as CallState? }
                    }
                    synchronized(sessionState) { sessionState.answered = true }
                    callAudioManager.stopRingback()
                    callAudioManager.stopCall()
                    transport?.setRemoteSdp(SessionDescription.Type.ANSWER, event.sdp)
                }
            }
            is DeclineEvent -> {
                if (multiDeviceActive || probeDeviceId != 0) onDeviceAnswered(event.deviceId)
            }
            is IceCandidateEvent -> {
                // The raw form is sdpMid|sdpMLineIndex|sdp. For example, "0|0|candidate:…" gives
                // mid "0" and index 0. Any other part count drops the event, and a non-numeric
                // index throws.
                val parts = event.raw.split("|")
                if (parts.size != 3) return
                val candidate = IceCandidate(parts[0], parts[1].toInt(), parts[2])
                val ct = when {
                    parts[2].contains("typ relay") -> "relay"; parts[2].contains("typ srflx") -> "srflx"
                    parts[2].contains("typ host") -> "host"; parts[2].contains("typ prflx") -> "prflx"; else -> "?"
                }
                if (multiDeviceActive) {
                    probeConnections[event.deviceId]?.addIceCandidate(candidate)
                } else {
                    val targetDeviceId = adoptedDeviceId
                    // Device 0 matches any device. With adoptedDeviceId 5, a candidate from device
                    // 7 is dropped, while one from device 0 or 5 is kept.
                    if (targetDeviceId == 0 || event.deviceId == 0 || event.deviceId == targetDeviceId) {
                        val current = transport
                        // Until the transport exists, candidates wait in pendingCandidates under
                        // its lock.
                        if (current != null) current.addIceCandidate(candidate)
                        else synchronized(pendingCandidates) { pendingCandidates.add(candidate) }
                    } else return
                }
            }
            is CallStateEvent -> {
                // Video state is taken only for remoteTargetId while the call is live. Here
                // videoCall is only ever set to true.
                if (event.callId == remoteTargetId && !callEnded) {
                    videoCallState.value = event.isVideo
                    if (event.isVideo) { videoCall = true; updateRemoteVideo() }
                }
            }
            is HangupEvent -> {
                if (event.callId == remoteTargetId) {
                    // A hangup during pre-negotiation cancels it instead of ending the call.
                    if (preNegotiated) cancelPreNegotiation()
                    else endCall()
                }
            }
        }
    } }
}
