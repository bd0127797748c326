package app.call5

import app.call6.ActiveCallHolder
import app.call6.PendingCallHolder
import app.call3.CallCoordinator
import app.call3.IncomingCall
import app.call3.CallLatencyTimer as CallTracker
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.calls.ChatScreens
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallUiState
import com.cyvofen.govchat.core.model.IncomingOffer
import com.cyvofen.govchat.core.model.RtcConnectionState
import app.contacts.NameResolver
import app.callservice.CallIntentSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository
import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager
import app.webrtc3.CameraController
import app.coroutine.MultiCaseSuspendLambda
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.webrtc.VideoTrack

/**
 * Holds the state of one call. Call progress is mirrored into ActiveCallHolder so a recreated
 * instance can pick up a running call.
 */
class CallViewModel(app: Application) : AndroidViewModel(app) {
    internal val callState: MutableStateFlow<CallFlowState> = MutableStateFlow(CallFlowState.IDLE)
    val callStateFlow: StateFlow<CallFlowState> = callState.asStateFlow()

    val uiState = MutableStateFlow(CallUiState())
    val uiStateFlow = uiState.asStateFlow()

    /** The session in [rtcSession], as a flow the screen's tracks follow. */
    private val sessionFlow = MutableStateFlow<CallSession?>(null)

    internal var rtcSession: CallSession? = null
        set(value) {
            field = value
            sessionFlow.value = value
        }
    internal var connectJob: Job? = null
    internal var durationJob: Job? = null
    internal var callStartTime = 0L
    internal var ringTimeoutJob: Job? = null
    internal var sessionJob: Job? = null

    /**
     * Starts eagerly with false and switches to true once the initial IDLE state is collected.
     */
    val isIdle: StateFlow<Boolean> = callState
        .map { it == CallFlowState.IDLE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val isConnecting: StateFlow<Boolean> = callState
        .map { it == CallFlowState.ACTIVE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * tryEmit never suspends. One event can wait in the buffer for a slow collector. With no
     * collector, the event is dropped.
     */
    internal val endRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val endRequestsFlow = endRequests.asSharedFlow()

    internal val busy = MutableStateFlow(false)
    val busyFlow = busy.asStateFlow()

    internal val lastError = MutableStateFlow<String?>(null)
    val lastErrorFlow = lastError.asStateFlow()

    internal val targetName = MutableStateFlow<String?>(null)
    val targetNameFlow = targetName.asStateFlow()

    val isMuted = MutableStateFlow(false)
    val isMutedFlow = isMuted.asStateFlow()

    internal val statusMessage = MutableStateFlow<String?>(null)
    val statusMessageFlow = statusMessage.asStateFlow()

    internal val toastEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastEventsFlow = toastEvents.asSharedFlow()

    internal val navEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val navEventsFlow = navEvents.asSharedFlow()

    private val hangupEvents = MutableSharedFlow<Unit>()
    val hangupEventsFlow = hangupEvents.asSharedFlow()

    internal val callerId = MutableStateFlow<String?>(null)
    val callerIdFlow = callerId.asStateFlow()

    internal val incomingError = MutableStateFlow<String?>(null)
    val incomingErrorFlow = incomingError.asStateFlow()

    internal var incomingOffer: IncomingOffer? = null

    val isSpeakerOn = MutableStateFlow(false)
    val isSpeakerOnFlow = isSpeakerOn.asStateFlow()

    internal var remoteSenderId: String? = null
    private var pollJob: Job? = null
    private val sessionMutex = Mutex()

    /** A group call that arrived during this call, shown as waiting until answered or expired. */
    val waitingGroupCall = MutableStateFlow<WaitingGroupCall?>(null)
    var waitingCallJob: Job? = null

    fun appContext(): Context = getApplication<Application>()
    fun application(): Application = getApplication()
    private val endCallMutex = Mutex()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            combine(isIdle, isConnecting) { idle, conn -> Pair(idle, conn) }
                .collect { (idle, conn) ->
                    Log.d("CallViewModel", "CallState: idle=$idle, connecting=$conn")
                }
        }

        // Clean up ActiveCallHolder when call ends.
        viewModelScope.launch(Dispatchers.IO) {
            // When the state returns to IDLE while the holder still reports an active call, the
            // holder's fields are cleared here as well.
            var seenCall = false
            callState.collect { state ->
                if (state != CallFlowState.IDLE) seenCall = true
                if (seenCall && state == CallFlowState.IDLE && ActiveCallHolder.isInProgress()) {
                    ActiveCallHolder.session = null
                    ActiveCallHolder.flowState = CallFlowState.IDLE
                    ActiveCallHolder.targetId = null
                    ActiveCallHolder.targetName = null
                    ActiveCallHolder.startedAt = 0L
                }
            }
        }

        viewModelScope.launch {
            isIdle.collect { idle -> if (idle) cancelPollJob() }
        }
        // Once the call is connecting, the ring timeout no longer applies.
        viewModelScope.launch {
            isConnecting.collect { connecting -> if (connecting) cancelRingTimeout() }
        }
        viewModelScope.launch {
            isMutedFlow.collect { muted -> uiState.update { it.copy(isMuted = muted) } }
        }
        viewModelScope.launch {
            isSpeakerOnFlow.collect { on -> uiState.update { it.copy(isSpeakerOn = on) } }
        }
        viewModelScope.launch {
            statusMessageFlow.filterNotNull().collect { message ->
                uiState.update { it.copy(errorMessage = message) }
            }
        }
        viewModelScope.launch {
            targetNameFlow.filterNotNull().collect { name ->
                uiState.update { it.copy(targetName = name) }
            }
        }
        viewModelScope.launch {
            callStateFlow.collect { state ->
                if (state == CallFlowState.ACTIVE) startCallTimer()
            }
        }

        // Restore incoming call surface from repo if present.
        val offer = CallRepository.getActiveOffer()
        // A stored offer is restored only when no call state has been set yet.
        // The offer came before this view model: the phone rings for it now, as for an offer that
        // comes later (CallService ignores a second ring of the same call).
        if (offer != null && callState.value == CallFlowState.IDLE) onOffer(offer)

        // Restore the call screen from the ActiveCallHolder singleton.
        if (callState.value == CallFlowState.IDLE && ActiveCallHolder.isInProgress()) {
            // Reached only when no pending offer moved the state to INCOMING above.
            val session = ActiveCallHolder.session
            if (session != null) {
                rtcSession = session
                remoteSenderId = ActiveCallHolder.targetId
                callStartTime = ActiveCallHolder.startedAt
                ChatScreens.inviteBusy = ActiveCallHolder.isVideo
                // Resumes the ticker from the stored start instead of calling startCallTimer,
                // which would reset the start to now. For example, a call started 90 s earlier
                // shows 90000 ms on the first tick. It runs before the state is set, so the
                // state and status watchers find a ticker running.
                if (ActiveCallHolder.flowState == CallFlowState.ACTIVE && callStartTime > 0L) {
                    durationJob = viewModelScope.launch {
                        while (isActive) {
                            val now = System.currentTimeMillis()
                            uiState.update { s ->
                                s.copy(callDuration = now - callStartTime)
                            }
                            delay(1000L)
                        }
                    }
                }
                setCallState(ActiveCallHolder.flowState)
                uiState.update { s ->
                    s.copy(
                        targetId = ActiveCallHolder.targetId ?: "",
                        targetName = ActiveCallHolder.targetName ?: "",
                        isVideoCall = ActiveCallHolder.isVideo,
                        isConnecting = ActiveCallHolder.flowState == CallFlowState.OUTGOING,
                        isConnected = ActiveCallHolder.flowState == CallFlowState.ACTIVE,
                        isLocalVideoEnabled = ActiveCallHolder.isVideo,
                        isSpeakerOn = ActiveCallHolder.isVideo
                    )
                }
                connectJob?.cancel()
                val connectedLabel = getApplication<Application>().getString(RtcConnectionState.CONNECTED.stringRes)
                connectJob = viewModelScope.launch {
                    // Status is compared by its localized text, so the label must be resolved from
                    // the same string resource.
                    session.callStatus.collect { status ->
                        if (status == connectedLabel && callState.value == CallFlowState.ACTIVE) {
                            startCallTimer()
                        }
                    }
                }
            }
        }

        // Only the caller that flips the flag from false to true launches the resolve. It runs in
        // the repository scope, not this view model's scope.
        if (AdhocCallRepo.busy.compareAndSet(false, true)) {
            AdhocCallRepo.scope.launch {
                AdhocCallRepo.resolveAllCallStates()
            }
        }

        viewModelScope.launch {
            incomingErrorFlow.filterNotNull().collect { error -> toastEvents.tryEmit(error) }
        }
        // The ad hoc call signals: an invitation, the upgrade of this call, a decline, the end.
        for (case in 0..3) viewModelScope.launch { CallStateCoroutine(this@CallViewModel, case).invoke(this) }
        // The network monitor's state, which the call screen's network warning reads.
        viewModelScope.launch { CallStateCoroutine(this@CallViewModel, 12).invoke(this) }
        // The call signals from the peer: a new call's offer, its hang-up, a busy answer.
        viewModelScope.launch { CallRepository.offers.collect { onOffer(it) } }
        viewModelScope.launch { CallRepository.hangups.collect { onPeerHangup(it) } }
        viewModelScope.launch { CallRepository.busySignals.collect { onBusy() } }
        viewModelScope.launch { CallRepository.callsTaken.collect { onCallTaken(it) } }
        viewModelScope.launch {
            callerIdFlow.filterNotNull().collect { id ->
                targetName.value = NameResolver.getDisplayName(id)
            }
        }
        viewModelScope.launch {
            lastErrorFlow.filterNotNull().collect { error -> toastEvents.tryEmit(error) }
        }
        viewModelScope.launch {
            // Any return to IDLE re-enables endCall, which returns early while busy is true.
            callStateFlow.collect { state ->
                if (state == CallFlowState.IDLE) busy.value = false
                // The call that markCallActive marked as in progress is over.
                if (state == CallFlowState.IDLE) ChatScreens.inviteReady = false
            }
        }
    }

    /**
     * The mutex keeps two callers from building overlapping sessions. The previous session is torn
     * down and its connection watcher cancelled before the new one replaces it.
     */
    private suspend fun createSession(): WebRtcSessionManager {
        sessionMutex.withLock {
            connectJob?.cancel()
            connectJob = null
            rtcSession?.destroy()

            // The session manager is constructed off the main thread.
            val session = withContext(Dispatchers.Default) {
                WebRtcSessionManager(getApplication<Application>())
            }
            rtcSession = session

            val connectedLabel = getApplication<Application>().getString(RtcConnectionState.CONNECTED.stringRes)
            connectJob = viewModelScope.launch {
                session.callStatus.collect { status ->
                    if (status == connectedLabel && callState.value == CallFlowState.ACTIVE) {
                        startCallTimer()
                    }
                }
            }
            return session
        }
    }

    /**
     * Acts only while still OUTGOING. The no-answer message stays visible for 1.5 s before the
     * call is ended.
     */
    private suspend fun handleNoAnswer() {
        if (callState.value != CallFlowState.OUTGOING) {
            return
        }

        uiState.update { it.copy(errorMessage = "Pas de réponse") }
        delay(1500L)

        val application = getApplication<Application>()
        endCall(application)
    }

    /**
     * Does nothing while a ticker is running, so repeated CONNECTED or ACTIVE signals keep the
     * original start time.
     */
    internal fun startCallTimer() {
        if (durationJob?.isActive == true) return
        callStartTime = System.currentTimeMillis()
        // Stored in the holder so a recreated view model shows the same elapsed time.
        ActiveCallHolder.startedAt = callStartTime
        durationJob = viewModelScope.launch {
            while (isActive) {
                val now = System.currentTimeMillis()
                uiState.update { state ->
                    state.copy(
                        callDuration = now - callStartTime,
                        isConnected = true
                    )
                }
                delay(1000L)
            }
        }
    }

    /**
     * While ActiveCallHolder reports an active call, only local references are dropped and the
     * session keeps running.
     */
    override fun onCleared() {
        // While a call is in progress the session is left running so the
        // call stays connected.
        if (ActiveCallHolder.isInProgress()) {
            connectJob?.cancel()
            connectJob = null
            rtcSession = null
        } else {
            AdhocCallRepo.scope.launch(Dispatchers.IO) {
                rtcSession?.destroy()
                remoteSenderId?.let { callId ->
                    AdhocCallRepo.forceTerminate(callId)
                }
            }
        }
    }

    /**
     * The microphone is enabled exactly when not muted.
     */
    fun setMuted(muted: Boolean) {
        viewModelScope.launch {
            isMuted.value = muted
            uiState.update { it.copy(isMuted = muted) }
            rtcSession?.setMicEnabled(!muted)
        }
    }

    /** Answers the ringing call (as a video call with [isVideo]) on the view model's scope, so the answer outlives the screen that asked for it. */
    fun acceptCall(isVideo: Boolean) {
        viewModelScope.launch { acceptCallRoutine(isVideo) }
    }

    fun cancelPollJob() {
        pollJob?.cancel()
        pollJob = null
    }

    fun startListening(context: Context) {
        viewModelScope.launch {
            AdhocCallRepo.initializeListeners(context.applicationContext)
        }
    }

    /**
     * Serialized by endCallMutex, so concurrent callers run one after another and a later caller
     * finds IDLE. When already IDLE it only emits an end request and returns.
     */
    suspend fun endCall(context: Context) {
        endCallMutex.withLock {
            if (busy.value) {
                return
            }
            if (callState.value == CallFlowState.IDLE) {
                endRequests.tryEmit(Unit)
                return
            }
            // ENDING is set before any teardown, and IDLE only at the very end, so observers never
            // see IDLE while cleanup is still running.
            setCallState(CallFlowState.ENDING)
            ActiveCallHolder.clear()
            durationJob?.cancel()
            durationJob = null
            callStartTime = 0L
            cancelPollJob()
            cancelRingTimeout()
            sessionJob?.cancel()
            sessionJob = null
            targetName.value = null
            connectJob?.cancel()
            connectJob = null
            lastError.value = null
            incomingOffer = null
            val activeCallId = AdhocCallRepo.activeAdhocId.value
            if (activeCallId != null) {
                // Launched without waiting, so the hang-up flow does not block on remote
                // termination.
                viewModelScope.launch(Dispatchers.IO) {
                    AdhocCallRepo.forceTerminate(activeCallId)
                }
                statusMessage.value = null
            }
            remoteSenderId?.let { CallRepository.clearOffer(it) }
            remoteSenderId = null
            callerId.value = null
            incomingError.value = null
            val session = rtcSession
            // The field is cleared before hangUp, so code running during the teardown no longer
            // reaches this session.
            rtcSession = null
            // Errors from hangUp or teardown are logged and swallowed, so the UI reset, the
            // hang-up intent and the move to IDLE still happen.
            try {
                session?.hangUp()
                delay(100L)
                session?.destroy()
            } catch (e: Exception) {
                Log.e("CallViewModel", "Erreur pendant le nettoyage WebRTC", e)
            }
            uiState.value = CallUiState()
            CallTracker.reset()
            CallRepository.clearCurrentOffer()
            CallIntentSender.send(context, "ACTION_HANGUP_CALL", null, true)
            setCallState(CallFlowState.IDLE)
            // With no buffer, emit suspends until every current collector has taken the event,
            // while endCallMutex is still held.
            hangupEvents.emit(Unit)
        }
    }

    fun setCallState(state: CallFlowState) {
        callState.value = state
    }

    /** [uiState] under the name the decompiled call routines use. */
    internal val _uiState: MutableStateFlow<CallUiState> get() = uiState

    /**
     * Calls [number] from the chat or the calls tab: [OutgoingCallStarter] sets the call up and
     * dials it in this view model's scope.
     */
    fun startCall(context: Context, number: String, isVideo: Boolean) {
        viewModelScope.launch { OutgoingCallStarter(this@CallViewModel, number, isVideo, context).run(this) }
    }

    /**
     * An offer from [IncomingOffer.senderId] rings while no call is under way: CallService rings
     * with the caller's name, the call screen shows it and the call waits to be answered or
     * declined. During a call it waits beside it ([waitingOffer]).
     */
    private fun onOffer(offer: IncomingOffer) {
        if (callState.value != CallFlowState.IDLE) {
            if (offer.senderId != remoteSenderId) waitingOffer.value = offer
            return
        }
        incomingOffer = offer
        remoteSenderId = offer.senderId
        // The ring's notification answers the call as the offer's kind (audio or video).
        CallIntentSender.send(getApplication(), "ACTION_INCOMING_CALL", offer.senderId, offer.isVideoCall)
        setCallState(CallFlowState.INCOMING)
        uiState.update {
            it.copy(
                targetId = offer.senderId,
                targetName = NameResolver.getDisplayName(offer.senderId),
                isVideoCall = offer.isVideoCall
            )
        }
        resolveCallerName(offer.senderId)
        // A pre-connected offer (the server's callPreconnect) is answered while the phone rings, with
        // the camera and microphone set up but off; answering then only turns them on. A failure is
        // only logged: the call still rings and is answered from its offer.
        if (offer.preconnect) {
            viewModelScope.launch {
                runCatching { (openSession() as WebRtcSessionManager).preNegotiate(offer) }
                    .exceptionOrNull()?.let { Log.w("CallViewModel", "Pré-négociation impossible: " + it.message) }
            }
        }
    }

    /**
     * A caller not yet known here shows as "..." while the name is looked up: the name found (the
     * contacts, else the server) replaces it while the call from [callerId] is still the one here.
     */
    private fun resolveCallerName(callerId: String) {
        viewModelScope.launch {
            val name = NameResolver.resolveDisplayName(callerId, false)
            if (remoteSenderId == callerId) targetName.value = name
        }
    }

    /**
     * The peer hung up: a call still ringing here is dropped as the caller gave up; a call under
     * way ends as a local hang-up would.
     */
    private suspend fun onPeerHangup(senderId: String) {
        if (senderId != remoteSenderId) return
        when (callState.value) {
            CallFlowState.INCOMING -> {
                // The phone stops ringing, as for a cancellation pushed by the server.
                CallIntentSender.sendServiceAction(getApplication(), "ACTION_STOP_LOCAL_CALL", null, true)
                CallRepository.clearOffer(senderId)
                incomingOffer = null
                remoteSenderId = null
                uiState.value = CallUiState()
                setCallState(CallFlowState.IDLE)
            }
            CallFlowState.IDLE, CallFlowState.ENDING -> Unit
            else -> endCall(getApplication())
        }
    }

    /** The callee is in another call: the call ends with the busy notice. */
    private suspend fun onBusy() {
        if (callState.value != CallFlowState.OUTGOING) return
        endCall(getApplication())
        toastEvents.tryEmit(BUSY_TEXT)
    }

    /**
     * Another device of the account answered the call from [callerId] (CallStateCollector's
     * CALL_TAKEN): while that very call still rings here, the phone stops ringing, a connection
     * pre-negotiated with that caller is released, and the call shows as taken on another device
     * for 2 s, then goes idle unless another state was set meanwhile.
     */
    private fun onCallTaken(callerId: String) {
        val offerId = incomingOffer?.senderId ?: CallRepository.getActiveOffer()?.senderId
        if (callState.value != CallFlowState.INCOMING || offerId != callerId) return
        CallIntentSender.sendServiceAction(getApplication(), "ACTION_STOP_LOCAL_CALL", null, true)
        PendingCallHolder.clear()
        CallRepository.clearOffer(callerId)
        incomingOffer = null
        remoteSenderId = null
        (rtcSession as? WebRtcSessionManager)?.takeIf { it.isPreNegotiatedFor(callerId) }?.let { rtc ->
            connectJob?.cancel()
            connectJob = null
            rtcSession = null
            rtc.cancelPreNegotiation()
            rtc.destroy()
        }
        setCallState(CallFlowState.TAKEN_ON_OTHER_DEVICE)
        val coordinatorCall = CallCoordinator.state.value
        if (coordinatorCall is IncomingCall && coordinatorCall.pair == callerId) {
            CallCoordinator.onCallEnded(coordinatorCall.callId, "pris sur un autre appareil")
        }
        viewModelScope.launch {
            delay(2000L)
            if (callState.value == CallFlowState.TAKEN_ON_OTHER_DEVICE) {
                uiState.value = CallUiState()
                setCallState(CallFlowState.IDLE)
            }
        }
    }

    companion object {
        /** The notice of a callee in another call, as the call code words it (CallStateCollector). */
        const val BUSY_TEXT = "Correspondant occupé"
    }

    /**
     * On failure the error is logged and shown, and the call is ended.
     */
    fun startOutgoingCall(context: Context, targetId: String, isVideo: Boolean) {
        viewModelScope.launch {
            setCallState(CallFlowState.OUTGOING)
            uiState.update { it.copy(isConnecting = true, isVideoCall = isVideo) }
            targetName.value = NameResolver.getDisplayName(targetId)
            lastError.value = null

            try {
                CallRepository.postCallOffer(context, targetId, isVideo)
                Log.d("CallViewModel", "Appel sortant lancé vers $targetId")
            } catch (e: Exception) {
                Log.e("CallViewModel", "Erreur démarrage appel sortant", e)
                endCall(context)
                lastError.value = e.message ?: "Erreur démarrage appel sortant"
            }
        }
    }

    fun cancelRingTimeout() {
        ringTimeoutJob?.cancel()
        ringTimeoutJob = null
    }

    /**
     * API 31 and later go through VibratorManager, older versions use the legacy vibrator service.
     * Any failure is logged and not thrown.
     */
    fun vibrate() {
        try {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = getApplication<android.app.Application>()
                    .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                manager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getApplication<android.app.Application>()
                    .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // A single 200 ms pulse at the device's default strength.
            val effect = VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } catch (e: Exception) {
            Log.e("CallViewModel", "Vibration error", e)
        }
    }

    /** Waiting group calls the user took up during this call; the app shell joins each one. */
    val callEvents = MutableSharedFlow<WaitingGroupCall>(extraBufferCapacity = 1)

    /** "Waiting for ..." text shown while an ad hoc call rings its members; null when none. */
    val waitingMessage = MutableStateFlow<String?>(null)

    /** [rtcSession] under the name the session tasks use; set and released under [engineMutex]. */
    var roomClient: CallSession?
        get() = rtcSession
        set(value) { rtcSession = value }

    /** [sessionMutex], which serializes the set-up and release of the session. */
    val engineMutex: Mutex get() = sessionMutex

    /**
     * A group call that is still waiting after 30 s is dropped, as the group call screen does with
     * its own waiting calls.
     */
    suspend fun expireWaitingGroupCall() {
        delay(30000L)
        waitingGroupCall.value = null
        waitingCallJob = null
    }

    /**
     * Declines the ringing one-to-one call: CallService stops ringing and tells the caller, the
     * stored offer is dropped and the call state goes back to IDLE.
     */
    suspend fun rejectCall(context: Context) {
        cancelRingTimeout()
        val callerId = remoteSenderId ?: incomingOffer?.senderId
        callerId?.let { CallRepository.clearOffer(it) }
        (rtcSession as? WebRtcSessionManager)?.takeIf { callerId != null && it.isPreNegotiatedFor(callerId) }?.let { rtc ->
            connectJob?.cancel()
            connectJob = null
            rtcSession = null
            rtc.cancelPreNegotiation()
            rtc.destroy()
        }
        (rtcSession as? WebRtcSessionManager)?.cancelPreNegotiation()
        incomingOffer = null
        remoteSenderId = null
        CallIntentSender.declineCall(context)
        uiState.value = CallUiState()
        setCallState(CallFlowState.IDLE)
    }

    /** Stops the call in progress, as [endCall] does. */
    suspend fun stopCall(app: Application) {
        endCall(app)
    }

    /** The call state, as the chat screen reads it. */
    val callFlowState: StateFlow<CallFlowState> get() = callStateFlow

    /** The call screen state, as the chat screen reads it. */
    val callUiState: StateFlow<CallUiState> get() = uiStateFlow

    /** Serializes the handling of incoming offers. */
    val offerLock = Mutex()

    /** An offer from another caller that arrived during this call, held until answered or dropped. */
    val waitingOffer = MutableStateFlow<IncomingOffer?>(null)

    /** The job that drops [waitingOffer] when it has waited too long. */
    var waitingJob: Job? = null

    fun cancelWaitingJob() {
        waitingJob?.cancel()
        waitingJob = null
    }

    /** The peer of the one-to-one call, kept in [remoteSenderId]. */
    var peerId: String?
        get() = remoteSenderId
        set(value) { remoteSenderId = value }

    /** The WebRTC session of the call, if any. */
    val session: CallSession? get() = rtcSession

    /** Start and end of a call are serialized by the same lock as [endCall]. */
    val cleanupLock: Mutex get() = endCallMutex

    /** A new WebRTC session, replacing any earlier one (see [createSession]). */
    suspend fun openSession(): CallSession = createSession()

    /** The session of the call: the one already held, else a new one. */
    suspend fun startRtcSession(): CallSession = rtcSession ?: createSession()

    /** The ring of an outgoing call timed out: handled as no answer (see [handleNoAnswer]). */
    suspend fun handleOutgoingTimeout() = handleNoAnswer()

    /** Whether the dialog to invite someone into the call is shown. */
    val isInviteDialogVisible = MutableStateFlow(false)

    fun openInviteDialog() {
        isInviteDialogVisible.value = true
    }

    fun closeInviteDialog() {
        isInviteDialogVisible.value = false
    }

    /** The incoming offer this view model holds, if any. */
    val pendingOffer: IncomingOffer? get() = incomingOffer

    /** The own camera's video track of the session in progress; null while there is none. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val localTrack: StateFlow<VideoTrack?> = sessionFlow
        .flatMapLatest { it?.localVideoTrack ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The peer's video track; null while there is none or the call is audio only. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val remoteTrack: StateFlow<VideoTrack?> = sessionFlow
        .flatMapLatest { it?.remoteVideoTrack21 ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** [remoteTrack] under the name the chat screen reads. */
    val remoteVideoTrack: StateFlow<VideoTrack?> get() = remoteTrack

    /** Whether the peer sends video ([CallUiState.isRemoteVideoEnabled]). */
    val remoteVideoEnabled: StateFlow<Boolean> = uiState
        .map { it.isRemoteVideoEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * True while a connected call has lost its link and tries to get it back: the session reports
     * the connection lost (ICE disconnected) or checking again. The status is compared by its
     * localized text, as in [createSession].
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val isReconnecting: StateFlow<Boolean> = combine(
        sessionFlow.flatMapLatest { it?.callStatus ?: flowOf("") },
        uiState,
    ) { status, state ->
        val app = getApplication<Application>()
        state.isConnected && (status == app.getString(RtcConnectionState.DISCONNECTED.stringRes) ||
            status == app.getString(RtcConnectionState.CHECKING.stringRes))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The camera of the session in progress; null without a session. */
    val cameraController: CameraController?
        get() = (rtcSession as? WebRtcSessionManager)?.cameraController

    /** The "waiting for ..." line shown under the status ([waitingMessage]). */
    val subtitle: StateFlow<String?> = waitingMessage.asStateFlow()

    fun toggleMicrophone() {
        setMuted(!isMuted.value)
    }

    /** Turns the own video on or off: the track is enabled or disabled, and the state follows. */
    fun toggleCamera() {
        val enabled = !uiState.value.isLocalVideoEnabled
        rtcSession?.localVideoTrack?.value?.setEnabled(enabled)
        uiState.update { it.copy(isLocalVideoEnabled = enabled) }
    }

    /** Moves the call's sound between the loudspeaker and the earpiece. */
    fun toggleSpeaker() {
        val on = !isSpeakerOn.value
        isSpeakerOn.value = on
        val handler = (rtcSession as? WebRtcSessionManager)?.audioHandler ?: return
        handler.runOnMainThread { handler.audioManager.isSpeakerphoneOn = on }
    }

    fun switchCamera() {
        cameraController?.switchCamera()
    }

    /**
     * Invites [userId] into the call, which then goes on as an ad hoc group call with the peer
     * ([MultiCaseSuspendLambda] case 14). The invite dialog closes first.
     */
    fun inviteParticipant(userId: String) {
        closeInviteDialog()
        val peerId = remoteSenderId ?: uiState.value.targetId
        viewModelScope.launch {
            MultiCaseSuspendLambda(listOf(userId), this@CallViewModel, peerId, 14).invoke(this)
        }
    }
}
