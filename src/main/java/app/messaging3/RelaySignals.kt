package app.messaging3

import android.content.Context
import android.util.Log
import app.callservice.CallIntentSender
import app.call3.CallCoordinator
import app.call3.CallLatencyTimer
import app.call3.CallDirection as CallPhase
import app.call6.CallDecision as CallAction
import app.call6.PendingCallHolder as CallActionState
import app.tasks3.BackgroundTask
import app.tasks3.BgTasks
import com.cyvofen.govchat.core.model.IncomingOffer
import com.cyvofen.govchat.core.model.SignalType
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Routes each incoming call signal to its own flow, filtering by sender so that signals from
 * anyone but the current partner never reach the call.
 */
object CallRepository {

    /** Java callers reach the object through this field. */
    @JvmField
    val instance: CallRepository = this

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later ones.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val listening = AtomicBoolean(false)

    /**
     * Starts listening: routes every WebSocket frame to [handleSignal] until the socket flow ends.
     * A failure clears [listening] so the next start can run again.
     */
    suspend fun load() {
        BgTasks.run(BackgroundTask.CR_SIGNAL_COLLECTOR)
    }

    private val currentOffer = MutableStateFlow<IncomingOffer?>(null)

    val offerFlow = MutableSharedFlow<IncomingOffer>(extraBufferCapacity = 1)

    val offers: SharedFlow<IncomingOffer> = offerFlow.asSharedFlow()

    // Renegotiation offers from the active partner flow on a separate channel
    // so they don't go through the incoming-call machinery.
    private val renegotiationFlow = MutableSharedFlow<IncomingOffer>(extraBufferCapacity = 1)
    val renegotiations: SharedFlow<IncomingOffer> = renegotiationFlow.asSharedFlow()

    /**
     * Replay lets a collector that subscribes after negotiation has started still get the
     * candidates already received. The cache is cleared for each new call.
     */
    private val iceCandidateFlow = MutableSharedFlow<IceSignal>(replay = 20, extraBufferCapacity = 50)
    val iceCandidates: SharedFlow<IceSignal> = iceCandidateFlow.asSharedFlow()

    // replay=8: several devices of the callee may each emit an ANSWER.
    private val answerFlow = MutableSharedFlow<AnswerSignal>(replay = 8)
    val answers: SharedFlow<AnswerSignal> = answerFlow.asSharedFlow()

    private val callAcceptFlow = MutableSharedFlow<Int>(extraBufferCapacity = 4)
    val callAccepts: SharedFlow<Int> = callAcceptFlow.asSharedFlow()

    private val hangupFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val hangups: SharedFlow<String> = hangupFlow.asSharedFlow()

    /**
     * With no buffer, emit suspends until every subscriber has taken the value. With no
     * subscribers, the value is dropped.
     */
    private val timeoutFlow = MutableSharedFlow<Unit>()
    val timeouts: SharedFlow<Unit> = timeoutFlow.asSharedFlow()

    private val busyFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val busySignals: SharedFlow<Unit> = busyFlow.asSharedFlow()

    // The callers of calls that another device of the account answered (its CALL_TAKEN sync message).
    private val callTakenFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val callsTaken: SharedFlow<String> = callTakenFlow.asSharedFlow()

    /** Another device of the account took the call from [callerId]: the ringing here stops. */
    fun onCallTaken(callerId: String) {
        callTakenFlow.tryEmit(callerId)
    }

    private val cameraFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val cameras: SharedFlow<Any> = cameraFlow.asSharedFlow()

    // Camera state: Pair(senderId, enabled)
    private val cameraStateFlow = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 1)
    val cameraStates: SharedFlow<Pair<String, Boolean>> = cameraStateFlow.asSharedFlow()

    val pendingIceCandidates = ConcurrentLinkedQueue<PendingIce>()

    // The partner currently in an active call — IceCandidate/Answer/CallAccept
    // signals whose senderId doesn't match are ignored.
    @Volatile
    var activePartnerId: String? = null

    /**
     * Dispatches an incoming call signal to the matching flow.
     */
    @JvmStatic
    suspend fun handleSignal(data: Map<String, Any?>) {
        val type = SignalType.from(data["type"] as? String ?: "")
        val senderId = data["senderId"] as? String
        val payload = data["payload"] as? String
        val isVideo = data["isVideo"] as? Boolean ?: true
        // Number covers Int, Long or Double, depending on how the map was parsed. A missing device
        // id becomes 0.
        val senderDeviceId = (data["senderDeviceId"] as? Number)?.toInt() ?: 0
        val preconnect = data["preconnect"] as? Boolean ?: false
        when (type) {
            SignalType.OFFER -> {
                if (senderId == null || payload == null) return
                val renegotiation = data["renegotiation"] as? Boolean ?: false
                val offer = IncomingOffer(
                    senderId, "", payload, isVideo,
                    senderDeviceId = senderDeviceId,
                    preconnect = preconnect
                )
                // The order matters here. A renegotiation from the partner is forwarded first,
                // then a repeated initial offer from the partner is dropped. A renegotiation with
                // no matching call is dropped so it cannot start a ring.
                if (renegotiation && senderId == activePartnerId) {
                    // tryEmit does not suspend. If subscribers are present and the single buffer
                    // slot is full, the offer is dropped.
                    renegotiationFlow.tryEmit(offer)
                    return
                }
                if (senderId == activePartnerId) {
                    Log.w("CallRepository", "OFFER initial en double de $senderId (appel actif) \u2014 ignor\u00e9")
                    return
                }
                if (renegotiation) {
                    Log.w(
                        "CallRepository",
                        "OFFER de ren\u00e9gociation ignor\u00e9 de $senderId (aucun appel actif) \u2014 anti sonnerie fant\u00f4me"
                    )
                    return
                }
                // New incoming call: drop anything left over from a previous session.
                iceCandidateFlow.resetReplayCache()
                answerFlow.resetReplayCache()
                currentOffer.value = null
                CallLatencyTimer.startCall(CallPhase.ENTRANT)
                CallLatencyTimer.markStep("offre re\u00e7ue")
                currentOffer.value = offer
                offerFlow.emit(offer)
            }
            SignalType.ICE_CANDIDATE -> {
                // While ringing, activePartnerId is still null, so the sender of the pending offer
                // is accepted instead.
                val partnerId = activePartnerId ?: currentOffer.value?.senderId
                if (payload != null && senderId != null && senderId == partnerId) {
                    iceCandidateFlow.emit(IceSignal(payload, senderDeviceId))
                }
            }
            SignalType.ANSWER -> {
                val partnerId = activePartnerId ?: currentOffer.value?.senderId
                if (payload != null && senderId != null && senderId == partnerId) {
                    answerFlow.emit(AnswerSignal(payload, senderDeviceId, preconnect))
                } else {
                    Log.d("CallRepository", "ANSWER ignor\u00e9 de $senderId (pas le partenaire $partnerId) \u2014 multi-device")
                }
            }
            SignalType.CALL_ACCEPT -> {
                // Unlike ICE and ANSWER, there is no fallback to the pending offer. An accept
                // counts only once a partner is active.
                val partnerId = activePartnerId
                if (senderId != null && senderId == partnerId) {
                    callAcceptFlow.emit(senderDeviceId)
                } else {
                    Log.w("CallRepository", "CALL_ACCEPT ignor\u00e9 de $senderId (pas le partenaire $partnerId)")
                }
            }
            SignalType.HANGUP -> {
                hangupFlow.emit(data["senderId"] as? String ?: "")
                // Drop the pending offer unless the call has been accepted.
                if (CallActionState.responseState != CallAction.ACCEPT) {
                    clearOffer(senderId ?: "")
                }
            }
            SignalType.BUSY -> {
                busyFlow.emit(Unit)
            }
            SignalType.CALL_TIMEOUT -> {
                timeoutFlow.emit(Unit)
                clearCurrentOffer()
            }
            SignalType.CAMERA_STATE -> {
                if (senderId != null && payload != null) {
                    // Only the exact strings "true" and "false" parse. Anything else is treated as
                    // camera off.
                    val enabled = payload.toBooleanStrictOrNull() ?: false
                    cameraStateFlow.emit(Pair(senderId, enabled))
                }
            }
            else -> Unit
        }
    }

    fun resetCallState() {
        iceCandidateFlow.resetReplayCache()
        answerFlow.resetReplayCache()
        currentOffer.value = null
        pendingIceCandidates.clear()
        // Clearing the debounce lets the next hangUp send at once.
        hangupInProgress = false
        lastHangupTime = 0L
    }

    fun clearCurrentOffer() {
        currentOffer.value = null
    }

    fun getActiveOffer(): IncomingOffer? {
        val offer = currentOffer.value
        if (offer != null) {
            // Offers older than 30 s read as absent, but they stay stored until cleared.
            val maxAgeMs: Long = 30000L
            if (System.currentTimeMillis() - offer.timestamp > maxAgeMs) {
                return null
            }
        }
        return offer
    }

    /**
     * Only resetCallState clears this flag, so after one hangUp every later call is ignored until
     * that reset.
     */
    var hangupInProgress = false

    private var lastHangupTime = 0L

    fun sendBusy(targetId: String) {
        if (targetId.isBlank()) {
            return
        }
        WebSocketManager.sendSignaling(targetId, SignalType.BUSY.value, "", false, false)
    }

    /**
     * Tells [targetId] that the call is connected.
     */
    fun sendCallConnected(targetId: String) {
        if (targetId.isBlank()) {
            return
        }
        WebSocketManager.sendSignaling(targetId, SignalType.CALL_CONNECTED.value, "", false, false)
    }

    /**
     * Sends HANGUP to [targetId] (recipientId) and tears down local call state.
     *
     * Debounced via [hangupInProgress] and a 1.5 s window.
     */
    fun hangUp(targetId: String) {
        val now = System.currentTimeMillis()
        // Example: a hangUp at t=1000 followed by one at t=2000 drops the second, because it falls
        // within 1.5 s.
        if (now - lastHangupTime < 1_500L || hangupInProgress) return
        hangupInProgress = true
        lastHangupTime = now

        // End the coordinator's call only if it is the one with targetId.
        val callState = CallCoordinator.state.value
        // A hangup aimed at another id leaves the coordinator's current call running.
        if (callState.partnerId == targetId) {
            CallCoordinator.onCallEnded(callState.callId, "raccroch\u00e9 local")
        }

        WebSocketManager.sendSignaling(targetId, SignalType.HANGUP.value, "", false, false)
        clearCurrentOffer()
        // The hangup guard is cleared a second later, and hangUp returns without waiting for it.
        scope.launch {
            BgTasks.run(BackgroundTask.CR_CLEAR_HANGUP_GUARD)
        }
    }

    /** Drops the stored offer when it came from [senderId]; an offer from anyone else stays. */
    fun clearOffer(senderId: String) {
        if (currentOffer.value?.senderId == senderId) {
            currentOffer.value = null
        }
    }

    /**
     * Announces an outgoing call to [targetId] to the call service, which shows the outgoing-call
     * notification and holds the call in the foreground while it rings.
     */
    fun postCallOffer(context: Context, targetId: String, isVideo: Boolean) {
        CallIntentSender.send(context, "ACTION_START_OUTGOING_CALL", targetId, isVideo)
    }
}
