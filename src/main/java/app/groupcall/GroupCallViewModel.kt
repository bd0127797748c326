package app.groupcall

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Base64
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.call3.ActiveCall
import app.call3.GroupCall
import app.call3.CallCoordinator
import app.call3.CallManager
import app.callservice.CallIntentSender
import app.calls.coroutines.CallJoinMessage
import app.contacts.NameResolver
import app.call.manager.LiveKitSessionManager
import app.messaging3.GroupCallRepository
import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository
import app.security3.SessionManager
import call.CallIncoming

import com.cyvofen.govchat.core.model.ConnectionState
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import com.sylisec.omniiasec.R

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * ViewModel pour la gestion des appels de groupe avec LiveKit.
 */
class GroupCallViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        // ==============================================================================
        // Helpers — Rôles et rangs
        // ==============================================================================

        /** Convertit un userId au format "identity#ctx" en nom humain via NameResolver. */
        fun displayName(userId: String): String {
            // Only the part before the first '#' is compared and resolved, so "alice#tab2" becomes
            // "alice". A string with no '#' is used whole.
            val id = userId.substringBefore('#')
            if (id == SessionManager.userId) return "Vous"
            return NameResolver.getDisplayName(id)
        }

        /** Retourne le rang numérique d'un utilisateur (plus haut = plus fort). */
        fun roleRank(
            userId: String,
            ownerId: String?,
            memberRoles: Map<String, String>,
            initiatorId: String?
        ): Int {
            // A match on ownerId wins before memberRoles is consulted, so the owner ranks 3 even
            // with no "owner" entry in the map.
            if (userId == ownerId) return 3
            // A role found in memberRoles outranks initiator status. An initiator listed as
            // "admin" gets 2, not 1. Any unknown role string falls through to the initiator check
            // and then to 0.
            return when (memberRoles[userId]) {
                "owner" -> 3
                "admin" -> 2
                else    -> if (userId == initiatorId) 1
                else             0
            }
        }

        // ==============================================================================
        // Static state — état actif persisté entre instances du ViewModel
        // ==============================================================================

        internal val inCall = MutableStateFlow(false)
        val inCallFlow = inCall.asStateFlow()

        internal val activeGroupId_ = MutableStateFlow<String?>(null)
        val activeGroupIdFlow = activeGroupId_.asStateFlow()

        internal val activeGroupName_ = MutableStateFlow("")
        val activeGroupNameFlow = activeGroupName_.asStateFlow()

        /**
         * One buffered slot lets a single event be taken without suspending the sender. With no
         * subscriber the event is dropped, since nothing is replayed.
         */
        private val _eventChannel = MutableSharedFlow<GroupCallEvent.ConnectionErrorFatal>(extraBufferCapacity = 1)
        val events: SharedFlow<GroupCallEvent.ConnectionErrorFatal> = _eventChannel.asSharedFlow()

        /**
         * This scope lives as long as the process, not the ViewModel. SupervisorJob keeps one
         * failed child from cancelling the others.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        private val _rejoinEvents = MutableSharedFlow<GroupCallEvent.ConnectionErrorFatal>(extraBufferCapacity = 1)
        val rejoinEventsFlow = _rejoinEvents.asSharedFlow()

        /**
         * Appels qui attendent pendant un appel de groupe en cours (un autre groupe qui sonne, un
         * appel direct). Un emplacement tampon laisse tryEmit poster sans attendre le collecteur.
         */
        val incomingCalls = MutableSharedFlow<WaitingCallInfo>(extraBufferCapacity = 1)

        /** [incomingCalls] sous le nom que lisent les tâches d'appel direct. */
        val waitingCalls get() = incomingCalls

        /** [GroupCallViewModel.emitAfterDelay] pour [viewModel]. */
        suspend fun emitAfterDelay(viewModel: GroupCallViewModel) = viewModel.emitAfterDelay()
    }

    /** Appels en attente que l'utilisateur a acceptés ([acceptWaitingCall]) ; l'écran principal les rejoint. */
    private val acceptedCalls = MutableSharedFlow<WaitingCallInfo>(extraBufferCapacity = 1)

    /** Les appels en attente acceptés, que l'écran principal suit pendant l'appel de groupe. */
    val groupCallEvents: SharedFlow<WaitingCallInfo> = acceptedCalls.asSharedFlow()

    private var callJob: Job? = null
    private var leaving = false
    private var hasJoined = false

    private var encryptionKeyId: String? = null

    private var leaveJob: Job? = null
    private var callTimerJob: Job? = null
    private var callStartTime = 0L

    internal val callManager = LiveKitSessionManager

    private val _isServerMuted = MutableStateFlow(false)
    val isServerMuted: StateFlow<Boolean> = _isServerMuted.asStateFlow()

    internal val _uiState = MutableStateFlow(GroupCallUiState())
    val uiState: StateFlow<GroupCallUiState> = _uiState.asStateFlow()

    private val _activeSpeaker = MutableStateFlow<String?>(null)
    val activeSpeaker: StateFlow<String?> = _activeSpeaker.asStateFlow()

    private val _isProcessing = MutableStateFlow(false)
    val isProcessing: StateFlow<Boolean> = _isProcessing.asStateFlow()

    /**
     * Four slots let both effects from ConnectionLost emit without suspending while collectors are
     * slow.
     */
    private val _sideEffects = MutableSharedFlow<GroupCallUiEffect>(extraBufferCapacity = 4)
    val sideEffects: SharedFlow<GroupCallUiEffect> = _sideEffects.asSharedFlow()

    private val _rejoinInProgress = MutableStateFlow(false)
    val rejoinInProgress: StateFlow<Boolean> = _rejoinInProgress.asStateFlow()

    /**
     * There is no buffer here, so emit suspends until every current collector takes the value.
     * With no collector the event is lost.
     */
    private val _callLeft = MutableSharedFlow<Unit>()
    val callLeft: SharedFlow<Unit> = _callLeft.asSharedFlow()

    private val _pendingInvite = MutableStateFlow<IncomingCallEvent.GroupCall?>(null)
    val pendingInvite: StateFlow<IncomingCallEvent.GroupCall?> = _pendingInvite.asStateFlow()

    private val _toastEvents = MutableSharedFlow<GroupCallEvent.ShowToast>(extraBufferCapacity = 1)
    val toastEvents: SharedFlow<GroupCallEvent.ShowToast> = _toastEvents.asSharedFlow()

    /**
     * Short notices of the moderation actions (a string resource and its count), shown one after
     * another in the call screen's snackbar. The buffer lets the moderation tasks post with
     * tryEmit without waiting for the screen.
     */
    val noticeEvents = MutableSharedFlow<ToastEvent>(extraBufferCapacity = 4)

    init {
        // Stocker uniquement l'applicationContext (pas le Context d'Activity)
        // dans le singleton statique.
        val applicationContext = application.applicationContext
        // The Application context is kept in the singleton so no Activity is retained past its
        // lifetime.
        LiveKitSessionManager.appContext =
            WeakReference(applicationContext.applicationContext)

        // Surveille l'état de connexion
        viewModelScope.launch {
            callManager.connectedFlow.collect { connected ->
                if (connected) {
                    _rejoinInProgress.value = false
                    _uiState.update {
                        it.copy(
                            confirmedJoined         = true,
                            isLoading               = false,
                            showReconnectionOverlay = false,
                            connectionState         = ConnectionState.CONNECTED
                        )
                    }
                }
            }
        }
        viewModelScope.launch {
            callManager.participantCount.collect { count ->
                _uiState.update { it.copy(participantCount = count) }
            }
        }
        viewModelScope.launch { callManager.activeSpeaker.collect { _activeSpeaker.value = it } }
        // The room's speakers (ActiveSpeakersChanged, kept as the session's remoteParticipants) ring their tiles.
        viewModelScope.launch { callManager.remoteParticipants.collect { _uiState.update { s -> s.copy(activeSpeakers = it) } } }
        viewModelScope.launch { callManager.bluetoothDevices.collect { _uiState.update { s -> s.copy(bluetoothDevices = it) } } }
        viewModelScope.launch { callManager.selectedAudioDevice.collect { _uiState.update { s -> s.copy(selectedAudioDevice = it) } } }
        viewModelScope.launch { callManager.isSpeakerphoneOn.collect { _uiState.update { s -> s.copy(isSpeakerOn = it) } } }
        viewModelScope.launch { callManager.isServerMuted.collect { _isServerMuted.value = it } }
        viewModelScope.launch { callManager.isProcessing.collect { _isProcessing.value = it } }
        viewModelScope.launch { callManager.participantNames.collect { _uiState.update { s -> s.copy(participantNames = it) } } }
        viewModelScope.launch { callManager.participants.collect { _uiState.update { s -> s.copy(participants = it) } } }
        viewModelScope.launch { callManager.mainSpeaker.collect { _uiState.update { s -> s.copy(maMainLevee = it) } } }
        // A name resolved later redraws the tiles that showed it unresolved.
        viewModelScope.launch { NameResolver.updatesFlow.collect { _uiState.update { s -> s.copy(nameTick = s.nameTick + 1) } } }
        // A moderator's cut follows the session; the floor given back is told once it comes.
        viewModelScope.launch {
            callManager.cutOff.collect { coupe ->
                val before = _uiState.value.coupeParModerateur
                _uiState.update { it.copy(coupeParModerateur = coupe) }
                if (before && !coupe) noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_parole_rendue, 0))
            }
        }
        // The owner took moderation from the initiator (the room's metadata): the rights are worked out again.
        viewModelScope.launch {
            callManager.removedByInitiator.collect { retiree ->
                if (_uiState.value.moderationInitiateurRetiree != retiree) {
                    refreshMembership(_uiState.value, SessionManager.userId, _uiState.value.initiatorId, this@GroupCallViewModel, retiree)
                }
            }
        }
        viewModelScope.launch {
            callManager.toastEventStream.collect { event ->
                when (event) {
                    is GroupCallEvent.ShowToast -> _toastEvents.emit(event)
                }
            }
        }
        viewModelScope.launch {
            callManager.connectionEventStream.collect { event ->
                val (state, overlayMessage) = when (event) {
                    is GroupCallEvent.ConnectionDegraded ->
                        ConnectionState.CONNECTED to getApplication<Application>().getString(R.string.group_call_toast_connection_degraded)
                    is GroupCallEvent.ConnectionRecovered ->
                        ConnectionState.RECONNECTED to getApplication<Application>().getString(R.string.group_call_toast_reconnected)
                    is GroupCallEvent.ConnectionLost ->
                        ConnectionState.RECONNECTING to getApplication<Application>().getString(R.string.group_call_toast_connection_lost)
                    is GroupCallEvent.ConnectionErrorFatal -> null to event.message
                }
                // A fatal error keeps the previous connectionState, because its state is null. It
                // also hides the reconnection overlay and its message.
                _uiState.update {
                    it.copy(
                        connectionState = state ?: it.connectionState,
                        errorMessage = event.message,
                        showReconnectionOverlay = event !is GroupCallEvent.ConnectionErrorFatal,
                        reconnectionMessage = overlayMessage.takeUnless { event is GroupCallEvent.ConnectionErrorFatal }
                    )
                }
                when (event) {
                    is GroupCallEvent.ConnectionLost -> {
                        _sideEffects.emit(GroupCallUiEffect.Vibrate)
                        _sideEffects.emit(GroupCallUiEffect.PlayReconnectSound)
                    }
                    is GroupCallEvent.ConnectionDegraded ->
                        _sideEffects.emit(GroupCallUiEffect.Vibrate)
                    is GroupCallEvent.ConnectionErrorFatal -> {
                        _sideEffects.emit(GroupCallUiEffect.StopReconnectSound)
                        _sideEffects.emit(GroupCallUiEffect.Vibrate)
                        // The state is reset and leaving is cleared so that a later leaveCall or
                        // join is not blocked by a stale flag.
                        resetCallState()
                        leaving = false
                    }
                    is GroupCallEvent.ConnectionRecovered ->
                        _sideEffects.emit(GroupCallUiEffect.StopReconnectSound)
                }
            }
        }
        viewModelScope.launch {
            callManager.remoteTrackEventStream.collect { event ->
                _uiState.update {
                    it.copy(
                        remoteHasVideo = event.hasVideo,
                        isScreenSharing = event.isScreenShare
                    )
                }
            }
        }

        // Écoute les appels entrants groupe
        viewModelScope.launch {
            IncomingCallBus.events
                .filterIsInstance<IncomingCallEvent.GroupCall>()
                .collect { groupInvite ->
                    // N'affiche l'overlay que si on n'est pas déjà dans ce groupe
                    if (!inCall.value || activeGroupId_.value != groupInvite.groupId) {
                        _pendingInvite.value = groupInvite
                        _uiState.update { it.copy(isRinging = true) }
                    }
                }
        }

        // Signaux Direct (1-to-1)
        viewModelScope.launch {
            // This collects every event on the bus. GroupCall invites fall into else here because
            // they are handled by the collector above.
            IncomingCallBus.events.collect { event ->
                when (event) {
                    // Le receveur a rejoint
                    is IncomingCallEvent.CallAccepted -> {
                        _sideEffects.emit(GroupCallUiEffect.Vibrate)
                        callJob?.cancel()
                        callJob = null
                    }
                    // Le receveur a refusé ou raccroché → terminer proprement
                    is IncomingCallEvent.CallEnded,
                    is IncomingCallEvent.CallRejected -> {
                        _sideEffects.emit(GroupCallUiEffect.Vibrate)
                        callJob?.cancel()
                        callJob = null
                        leaving = false
                        resetCallState()
                    }
                    else -> {}
                }
            }
        }
        // The hang-up of the ongoing call's notification (CallService's ACTION_GROUP_HANGUP) leaves the call.
        viewModelScope.launch { CallService.hangupEvents.collect { groupId -> if (groupId == _uiState.value.groupId) leaveCall() } }
        // The server's GROUP_CALL_END: the call is over, and a participant still in it leaves it.
        viewModelScope.launch { GroupCallRepository.statusEventsFlow.collect { groupId -> if (groupId == _uiState.value.groupId) leaveCall() } }
        viewModelScope.launch {
            callManager.rejoinRequired
                .collect {
                    _rejoinInProgress.value = true
                    // The rejoin flag is raised even when no call is active. Only the call state
                    // reset depends on inCall.
                    if (inCall.value) resetCallState()
                }
        }
    }

    override fun onCleared() {
        callJob?.cancel()
        callJob = null
        callTimerJob?.cancel()
        callTimerJob = null
        // When leaving is set, leaveCall's job is responsible for disconnecting. Otherwise the
        // session is closed here.
        if (!leaving) {
            if (callManager.isConnected()) {
                callManager.disconnect()
            }
        }
        // The shared call state is reset only once the session is no longer connected. A
        // connection still open keeps inCall and the active group in place.
        if (!callManager.isConnected()) {
            resetCallState()
        }
    }

    /** Retourne l'URL LiveKit et le token, ou signale l'échec si la réponse est incomplète. */
    private suspend fun extractCredentials(groupId: String, info: GroupCallInfoDTO): Pair<String, String>? {
        val lkUrl = info.lkUrl
        val token = info.token
        // Both values must be non-null and non-empty. An empty token is treated like a missing
        // one.
        if (!lkUrl.isNullOrEmpty() && !token.isNullOrEmpty()) {
            return Pair(lkUrl, token)
        }
        Log.e("GroupCallVM", "Reponse serveur sans lkUrl/token pour " + groupId)
        // The failure is reported here, so callers only need to stop when null is returned.
        onJoinFailed(groupId)
        return null
    }

    /**
     * The call's end-to-end key, which the server hands with the room to each participant: the
     * participants become the room's roster and CallE2EEKeyManager keeps the key for the room (the
     * first key accepted for a room stays its key), which the session then encrypts with. Without a
     * key from the server, the one already kept for the room is used, if any.
     */
    private fun roomKey(info: GroupCallInfoDTO): ByteArray? = roomKey(info.roomName, info.participants, info.e2eKey)

    /** As [roomKey] for a group call, from the room, participants and key of a call (an ad hoc call's too). */
    private fun roomKey(roomName: String, participants: List<String>, e2eKey: String?): ByteArray? {
        encryptionKeyId = roomName
        CallE2EEKeyManager.setAuthorizedMembers(roomName, participants)
        e2eKey?.let { CallE2EEKeyManager.onKeyReceived(roomName, SessionManager.userId, Base64.decode(it, Base64.NO_WRAP)) }
        return CallE2EEKeyManager.getCachedKey(roomName)
    }

    /** Déconnecte hors annulation, puis notifie la sortie de l'appel. */
    private suspend fun disconnectAndNotify() {
        // NonCancellable lets the disconnect finish even if leaveJob is cancelled, for example by
        // a new join.
        withContext(NonCancellable) {
            callManager.leave()
        }
        // The emit waits 350 ms after disconnecting. A cancellation during this delay skips the
        // callLeft event.
        delay(350L)
        _callLeft.emit(Unit)
    }

    private suspend fun connectToCall(
        serverUrl: String,
        accessToken: String,
        isVideo: Boolean,
        encryptionKey: ByteArray?
    ) {
        // roomName is set before connect. It is empty when no encryptionKeyId has been set.
        callManager.roomName = encryptionKeyId ?: ""
        callManager.connect(serverUrl, accessToken, isVideo, encryptionKey)
    }

    private fun sendModerationAction(userId: String, enabled: Boolean) {
        // The state is read now, so the groupId sent is the one current at call time, not at
        // launch time.
        val state = _uiState.value
        val myId = SessionManager.userId
        viewModelScope.launch {
            callManager.sendModeration(state.groupId, myId, userId, enabled)
        }
    }

    /** Signale l'échec de connexion au serveur puis réinitialise l'état d'appel. */
    suspend fun onJoinFailed(groupId: String) {
        // A failing server-side leave is ignored, so the local reset below always runs.
        runCatching { GroupCallRepository.leaveCall(groupId) }
        _uiState.value = _uiState.value.copy(
            connectionState = ConnectionState.DISCONNECTED,
            errorMessage = getApplication<Application>().getString(R.string.group_call_join_failed)
        )
        resetCallState()
    }

    /** Réinitialise tous les états d'appel. */
    private fun resetCallState() {
        callTimerJob?.cancel()
        callTimerJob = null
        _uiState.update { it.copy(callDuration = 0L) }
        inCall.value = false
        activeGroupId_.value = null
        activeGroupName_.value = ""
        hasJoined = false
        // The call gate no longer shows the group call screen.
        of.g_2.state.value = of.i
        kg.o_2.active.value = false
        _isServerMuted.value = false
        _activeSpeaker.value = null
        _isProcessing.value = false
        val callState = CallCoordinator.state.value
        // The coordinator's call is ended if it is this group call (or a call in progress). Other
        // states keep the reset local.
        if (callState !is ActiveCall && callState !is GroupCall) {
            return
        }
        CallCoordinator.onCallEnded(callState.callId, "sortie de l'appel de groupe")
    }

    // Returns false when no leave is under way; else [retry] runs once it has finished.
    private fun runAfterPendingLeave(retry: () -> Unit): Boolean {
        val pendingLeave = leaveJob
        if (pendingLeave == null || !pendingLeave.isActive) return false
        viewModelScope.launch {
            pendingLeave.join()
            retry()
        }
        return true
    }

    fun joinAdhocCall(info: AdhocCallInfoDTO) {
        // A leave still under way (server leave and disconnect) finishes before this join starts.
        if (runAfterPendingLeave { joinAdhocCall(info) }) return
        leaveJob?.cancel()
        val lkUrl = info.lkUrl
        // Only null is rejected here. An empty URL or token passes through to connect.
        if (lkUrl == null) {
            Log.e("GroupCallVM", "joinAdhocCall: lkUrl manquant dans la réponse serveur")
            _uiState.value = _uiState.value.copy(errorMessage = "URL LiveKit manquante")
            return
        }
        val token = info.token
        if (token == null) {
            Log.e("GroupCallVM", "joinAdhocCall: token manquant dans la réponse serveur")
            _uiState.value = _uiState.value.copy(errorMessage = "Token LiveKit manquant")
            return
        }
        // If already connected, the call returns after the checks without touching any state.
        if (callManager.isConnected()) {
            return
        }
        leaving = false
        // hasJoined makes later joinGroupCall calls return early until resetCallState clears it.
        hasJoined = true
        _uiState.value = _uiState.value.copy(
            groupId = info.adhocId,
            groupName = "Appel de groupe",
            isVideo = info.isVideo,
            isAdhoc = true,
            connectionState = ConnectionState.CONNECTING,
            errorMessage = null,
            isLeaving = false
        )
        announceJoin(info.adhocId, "Appel de groupe")
        viewModelScope.launch {
            connectToCall(lkUrl, token, info.isVideo, roomKey(info.roomName, info.participants, info.e2eKey))
        }
    }

    fun joinGroupCall(groupId: String, groupName: String) {
        // A leave still under way (server leave and disconnect) finishes before this join starts.
        if (runAfterPendingLeave { joinGroupCall(groupId, groupName) }) return
        leaveJob?.cancel()
        // The early return happens before leaving or any UI state is touched.
        if (hasJoined) {
            return
        }
        val connected = callManager.isConnected()
        // With a live session, only the group identity is updated and announced. No server join or
        // new connection is made.
        if (connected) {
            leaving = false
            _uiState.value = _uiState.value.copy(
                groupId = groupId,
                groupName = groupName,
                isLeaving = false
            )
            announceJoin(groupId, groupName)
            return
        }
        leaving = false
        _uiState.value = _uiState.value.copy(
            groupId = groupId,
            groupName = groupName,
            connectionState = ConnectionState.CONNECTING,
            errorMessage = null,
            isLeaving = false
        )
        announceJoin(groupId, groupName)
        // Failures from getOrThrow end up here. The handler runs outside the failed coroutine, so
        // onJoinFailed needs a new launch.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Log.e("GroupCallVM", "joinGroupCall: échec pour $groupId", throwable)
            viewModelScope.launch { onJoinFailed(groupId) }
        }
        viewModelScope.launch(handler) {
            val info = GroupCallRepository.joinCall(groupId).getOrThrow()
            val (serverUrl, accessToken) = extractCredentials(groupId, info) ?: return@launch
            // isVideo is whatever the UI state already holds, because this method never sets it.
            connectToCall(serverUrl, accessToken, _uiState.value.isVideo, roomKey(info))
            // Joined, the call runs in CallService: its ongoing notification returns to the call or hangs up.
            CallIntentSender.startGroupCall(getApplication(), groupId, _uiState.value.groupName, _uiState.value.isVideo)
            refreshMembership(_uiState.value, SessionManager.userId, info.initiatorId, this@GroupCallViewModel, info.initiatorModerationRevoked)
        }
    }

    fun leaveCall() {
        // Repeated calls are ignored until leaving is cleared again, either by a join, a fatal
        // error, or a CallEnded or CallRejected event.
        if (leaving) {
            return
        }
        leaving = true
        _uiState.value = _uiState.value.copy(isLeaving = true)
        val groupId = _uiState.value.groupId
        val adhoc = _uiState.value.isAdhoc
        // The E2EE key is cleared before any network call, so it is gone even if the leave fails.
        encryptionKeyId?.let { CallE2EEKeyManager.clearKey(it) }
        encryptionKeyId = null
        // The leave runs in the process-wide scope so it still completes once the ViewModel is cleared.
        leaveJob = scope.launch {
            // Adhoc calls have no server-side leave. They only disconnect.
            if (!adhoc && groupId != null) {
                GroupCallRepository.leaveCall(groupId)
            }
            // The ongoing call's notification goes with the call.
            CallIntentSender.stopCallService(getApplication())
            disconnectAndNotify()
            resetCallState()
        }
    }

    /** Indique si l'utilisateur courant a un rang supérieur à celui de [userId]. */
    fun canModerate(userId: String): Boolean {
        val state = _uiState.value
        // The comparison is strict, so equal ranks cannot moderate each other. An admin (2) facing
        // another admin (2) gives 2 < 2, which is false.
        return roleRank(userId, state.ownerId, state.memberRoles, state.initiatorId) <
            state.monRangModeration
    }

    private fun announceJoin(groupId: String, groupName: String) {
        // The static flows are set before the coordinator update so observers see the active group
        // first.
        inCall.value          = true
        activeGroupId_.value   = groupId
        activeGroupName_.value = groupName

        val video  = _uiState.value.isVideo
        // The call gate shows the group call screen over the app.
        of.g_2.state.value = CallIncoming(groupId, groupName, video)
        kg.o_2.active.value = true
        // video is read from the current UI state. Callers that change isVideo must do so before
        // announcing.
        val callId = CallManager.newCallId(groupId)

        CallCoordinator.updateState(
            "appelGroupeRejoint($groupId)",
            CallJoinMessage(
                callId    = callId,
                conv      = groupId,
                groupName = groupName,
                video     = video
            )
        )

        // Le résultat de la comparaison n'est pas utilisé.
        CallCoordinator.state.value.callId == callId
    }

    // ==============================================================================
    // Vibrateur
    // ==============================================================================
    private fun vibrate() {
        try {
            // VibratorManager is used on API 31 and above. Older releases use the deprecated
            // VIBRATOR_SERVICE.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = getApplication<Application>()
                    .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vm.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getApplication<Application>()
                    .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // This is a single 200 ms pulse at the device's default strength.
            vibrator.vibrate(
                VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } catch (e: Exception) {
            // Vibration errors are logged and swallowed so they never break call handling.
            Log.e("GroupCallVM", "Vibration error", e)
        }
    }

    /**
     * Lance l'appel du groupe [groupId] depuis sa conversation : le serveur crée l'appel (ou rend
     * celui en cours) et la salle LiveKit est rejointe. Sans groupe, rien ne se passe.
     */
    fun startGroupCall(groupId: String?, isVideo: Boolean) {
        if (groupId == null) return
        // A leave still under way (server leave and disconnect) finishes before this call starts.
        if (runAfterPendingLeave { startGroupCall(groupId, isVideo) }) return
        leaveJob?.cancel()
        // Same guards as joinGroupCall: a joined call or a live session is not started again.
        if (hasJoined || callManager.isConnected()) return
        leaving = false
        // The name shown falls back to the screen's own argument while this one is empty.
        val groupName = if (_uiState.value.groupId == groupId) _uiState.value.groupName else ""
        _uiState.value = _uiState.value.copy(
            groupId = groupId,
            groupName = groupName,
            isVideo = isVideo,
            isAdhoc = false,
            connectionState = ConnectionState.CONNECTING,
            errorMessage = null,
            isLeaving = false
        )
        announceJoin(groupId, groupName)
        val handler = CoroutineExceptionHandler { _, throwable ->
            Log.e("GroupCallVM", "startGroupCall: échec pour $groupId", throwable)
            viewModelScope.launch { onJoinFailed(groupId) }
        }
        viewModelScope.launch(handler) {
            val info = GroupCallRepository.startCall(groupId, isVideo).getOrThrow()
            val (serverUrl, accessToken) = extractCredentials(groupId, info) ?: return@launch
            connectToCall(serverUrl, accessToken, isVideo, roomKey(info))
            // The ongoing call's notification, and the return to the call it opens, name the group.
            CallIntentSender.startGroupCall(getApplication(), groupId, _uiState.value.groupName.ifEmpty { NameResolver.resolveDisplayName(groupId, true) }, isVideo)
            // The caller's rights in the call (owner, admins, the initiator) decide who moderates.
            refreshMembership(_uiState.value, SessionManager.userId, info.initiatorId, this@GroupCallViewModel, info.initiatorModerationRevoked)
        }
    }

    /** Accepte l'invitation à l'appel ad hoc [adhocId] : le serveur l'ajoute, puis la salle est rejointe. */
    suspend fun acceptAdHocInvitation(adhocId: String) {
        AdhocCallRepo.joinCall(adhocId)
            .onSuccess { info -> joinAdhocCall(info) }
            .onFailure { error ->
                Log.e("GroupCallVM", "acceptAdHocInvitation: échec pour $adhocId", error)
                _uiState.value = _uiState.value.copy(
                    errorMessage = getApplication<Application>().getString(R.string.group_call_join_failed)
                )
            }
    }

    /**
     * Signale la sortie de l'appel une fois la salle quittée : même attente de 350 ms que
     * [disconnectAndNotify] avant l'évènement [callLeft].
     */
    internal suspend fun emitAfterDelay() {
        delay(350L)
        _callLeft.emit(Unit)
    }

    /**
     * (Re)connecte à l'appel du groupe [groupId] : le serveur rend l'URL LiveKit et le jeton, puis
     * la salle est rejointe. Un échec est signalé comme pour joinGroupCall, sans exception.
     */
    suspend fun connectCall(groupId: String) {
        val info = GroupCallRepository.joinCall(groupId).getOrElse { error ->
            Log.e("GroupCallVM", "connectCall: échec pour $groupId", error)
            onJoinFailed(groupId)
            return
        }
        val (serverUrl, accessToken) = extractCredentials(groupId, info) ?: return
        connectToCall(serverUrl, accessToken, _uiState.value.isVideo, roomKey(info))
    }

    // ==============================================================================
    // Écran d'appel : dialogues, feuille de modération, appel en attente
    // ==============================================================================

    private val _showInviteDialog = MutableStateFlow(false)
    /** Whether the sheet to invite contacts into the ad hoc call is shown. */
    val showInviteDialog: StateFlow<Boolean> = _showInviteDialog.asStateFlow()

    private val _showMuteAllDialog = MutableStateFlow(false)
    /** Whether the dialog confirming that every microphone is cut is shown. */
    val showMuteAllDialog: StateFlow<Boolean> = _showMuteAllDialog.asStateFlow()

    private val _showRestoreDialog = MutableStateFlow(false)
    /** Whether the dialog confirming that the floor goes back to everyone is shown. */
    val showRestoreDialog: StateFlow<Boolean> = _showRestoreDialog.asStateFlow()

    private val _moderationSheet = MutableStateFlow<GroupCallEffect?>(null)
    /** The moderation sheet the screen shows; null while none is open. */
    val moderationSheet: StateFlow<GroupCallEffect?> = _moderationSheet.asStateFlow()

    /** A call that rang during this group call and waits for an answer; null when none. */
    val waitingCall = MutableStateFlow<WaitingCallInfo?>(null)
    val waitingCallInfo: StateFlow<WaitingCallInfo?> = waitingCall.asStateFlow()

    /** Drops [waitingCall] once it has waited too long. */
    var waitingCallJob: Job? = null

    init {
        // Each call that rings during the group call replaces the one waiting before it. It is
        // dropped after 30 s without an answer.
        viewModelScope.launch {
            incomingCalls.collect { info ->
                waitingCall.value = info
                vibrate()
                waitingCallJob?.cancel()
                waitingCallJob = viewModelScope.launch {
                    delay(30000L)
                    waitingCall.value = null
                    waitingCallJob = null
                }
            }
        }
    }

    /**
     * Follows the call the screen shows: [onCallEnded] runs once the call is left. A group call
     * that is not joined yet, nor being started or joined (connecting), is joined here: a second
     * join could reach the server before the start and fail; an ad hoc call is joined by whoever
     * accepted it.
     */
    fun joinCall(onCallEnded: () -> Unit) {
        viewModelScope.launch {
            callLeft.first()
            onCallEnded()
        }
        val state = _uiState.value
        if (!state.isAdhoc && state.groupId.isNotEmpty() && state.connectionState != ConnectionState.CONNECTING) {
            joinGroupCall(state.groupId, state.groupName)
        }
    }

    /** The ad hoc call goes on as a text conversation: the call is left and the screen closes. */
    fun switchToText() {
        leaveCall()
    }

    fun openInviteDialog() {
        _showInviteDialog.value = true
    }

    fun dismissInviteDialog() {
        _showInviteDialog.value = false
    }

    /** Invites [userIds] into the ad hoc call; the sheet closes before the request is sent. */
    fun inviteToCall(userIds: List<String>) {
        _showInviteDialog.value = false
        val adhocId = _uiState.value.groupId
        if (userIds.isEmpty() || adhocId.isEmpty()) return
        viewModelScope.launch {
            AdhocCallRepo.inviteToCall(adhocId, userIds).onFailure {
                Log.e("GroupCallVM", "inviteToCall: échec pour $adhocId", it)
            }
        }
    }

    fun openModerationSheet(sheet: GroupCallEffect) {
        _moderationSheet.value = sheet
    }

    fun closeModerationSheet() {
        _moderationSheet.value = null
    }

    /** Cuts everyone except the participants picked in the sheet ([ModerationCoroutine] action 0). */
    fun selectAll(userIds: Set<String>) {
        _moderationSheet.value = null
        val groupId = _uiState.value.groupId
        viewModelScope.launch { ModerationCoroutine(groupId, this@GroupCallViewModel, userIds.toList(), 0).run() }
    }

    /** Gives the floor to the participants picked in the sheet ([ModerationCoroutine] action 1). */
    fun selectParole(userIds: Set<String>) {
        _moderationSheet.value = null
        val groupId = _uiState.value.groupId
        viewModelScope.launch { ModerationCoroutine(groupId, this@GroupCallViewModel, userIds.toList(), 1).run() }
    }

    fun openRestoreDialog() {
        _showRestoreDialog.value = true
    }

    fun dismissRestoreDialog() {
        _showRestoreDialog.value = false
    }

    /** Gives the floor back to everyone ([CallActionCoroutine] action 0); the dialog closes first. */
    fun confirmRestoreAll() {
        _showRestoreDialog.value = false
        val groupId = _uiState.value.groupId
        viewModelScope.launch { rendreLaParoleATous(groupId) }
    }

    fun openMuteAllDialog() {
        _showMuteAllDialog.value = true
    }

    fun dismissMuteAllDialog() {
        _showMuteAllDialog.value = false
    }

    /** Cuts every microphone: nobody is kept ([ModerationCoroutine] action 0 with no one picked). */
    fun confirmMuteAll() {
        _showMuteAllDialog.value = false
        val groupId = _uiState.value.groupId
        viewModelScope.launch { ModerationCoroutine(groupId, this@GroupCallViewModel, emptyList(), 0).run() }
    }

    /**
     * Takes up [info]: the group call is left, then the app shell joins the waiting call through
     * [groupCallEvents].
     */
    suspend fun acceptWaitingCall(info: WaitingCallInfo) {
        leaveCall()
        leaveJob?.join()
        resetCallState()
        acceptedCalls.emit(info)
    }

    /**
     * Turns down the waiting call. A one-to-one caller is told that the line is busy and its offer
     * is dropped; a group call simply goes on ringing for the others.
     */
    fun declineWaitingCall(info: WaitingCallInfo) {
        if (waitingCall.value == info) waitingCall.value = null
        waitingCallJob?.cancel()
        waitingCallJob = null
        if (!info.isGroup) {
            CallRepository.sendBusy(info.targetId)
            CallRepository.clearOffer(info.targetId)
        }
    }

    // Sous les noms que lisent les actions de la barre de contrôles (app.call.ui.CallControlAction).

    /** [showRestoreDialog], which the control bar opens and closes. */
    val showRendreLaParoleATousConfirm: MutableStateFlow<Boolean> get() = _showRestoreDialog

    /** [showInviteDialog], the one sheet of the call screen, which the control bar opens and closes. */
    val showSheet: MutableStateFlow<Boolean> get() = _showInviteDialog

    /** [moderationSheet]: the control bar opens the sheet of a moderation action or closes it (null). */
    val moderationConfirmation: MutableStateFlow<GroupCallEffect?> get() = _moderationSheet

    /** Gives the floor back to everyone in [groupId] ([CallActionCoroutine] action 0). */
    suspend fun rendreLaParoleATous(groupId: String) {
        CallActionCoroutine(groupId, this, 0).run()
    }

    /** Whether the dialog confirming that the initiator loses moderation is shown. */
    val showRetirerInitiateurConfirm = MutableStateFlow(false)

    /** Takes moderation away from the call's initiator ([CallActionCoroutine] action 1). */
    suspend fun retirerInitiateur(groupId: String) {
        CallActionCoroutine(groupId, this, 1).run()
    }

    /** Hangs up: the group call is left ([leaveCall]). */
    fun hangUp() {
        leaveCall()
    }

    fun appContext(): Context = getApplication<Application>()
}
