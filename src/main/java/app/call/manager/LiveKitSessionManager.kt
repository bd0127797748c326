package app.call.manager

import android.content.Context
import android.util.Base64
import android.util.Log
import io.livekit.android.LiveKit
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioDeviceChangeListener
import io.livekit.android.e2ee.BaseKeyProvider
import io.livekit.android.e2ee.E2EEOptions
import io.livekit.android.audio.AudioSwitchHandler as AudioDeviceController
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track.Source as DeviceKind
import io.livekit.android.room.track.VideoTrack
import app.callsupport.DailyLog
import app.coroutines.TtlCleanupJob
import app.messaging3.DispatchFunction
import app.messaging.MaintenanceJob
import io.livekit.android.room.Room as CallSession
import audio.AudioFocusListener
import audio.InterruptionState
import com.cyvofen.govchat.core.model.ConnectionState
import com.cyvofen.govchat.core.model.ParticipantState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.contacts.NameResolver
import app.groupcall.GroupCallEvent
import app.messaging3.GroupCallRepository
import com.sylisec.omniiasec.R
import com.twilio.audioswitch.AudioDevice
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.lang.ref.WeakReference

object LiveKitSessionManager {
    @JvmField var session: CallSession? = null
    var connected: Boolean
        get() = _connected.value
        set(value) { _connected.value = value }
    private val _connected = MutableStateFlow(false)
    /** [connected] as a flow, for the screens that follow it. */
    val connectedFlow: StateFlow<Boolean> = _connected.asStateFlow()
    var roomName: String? = null

    private var cameraJob:       Job?  = null
    private var participantsJob: Job?  = null
    /**
     * SupervisorJob keeps one failing task from cancelling the other session coroutines, and all
     * of them start on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // File d'actions STRICTEMENT SERIALISEES.
    internal val actionQueue = CallJobHolder(scope, TtlCleanupJob())

    private var currentRoom: AudioDeviceController? = null
    @JvmField var appContext: WeakReference<Context>? = null

    // Protection contre les appels concurrents à connect().
    private val connectLock = Mutex()

    // Si leave() est appelé pendant un connect() en cours, la Room qui vient d'être
    // établie doit être nettoyée immédiatement plutôt que de continuer à tourner en fond.
    @Volatile private var leaving = false

    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    private val _participants = MutableStateFlow<List<ParticipantState>>(emptyList())
    val participants: StateFlow<List<ParticipantState>> = _participants.asStateFlow()
    private val _remoteParticipants = MutableStateFlow<List<String>>(emptyList())
    val remoteParticipants: StateFlow<List<String>> = _remoteParticipants.asStateFlow()

    private val _micEnabled = MutableStateFlow(true)
    val micEnabled: StateFlow<Boolean> = _micEnabled.asStateFlow()

    // Préférence de l'utilisateur pour son micro (true = micro actif, false = micro coupé).
    var micAutoStart = true

    private val _cameraEnabled = MutableStateFlow(false)
    val cameraEnabled: StateFlow<Boolean> = _cameraEnabled.asStateFlow()

    sealed class ManagerEvent {
        data class Disconnected(val reason: String) : ManagerEvent()
        object InitiatorLeft : ManagerEvent()
    }
    private val _events = MutableSharedFlow<ManagerEvent>()
    val events: SharedFlow<ManagerEvent> = _events.asSharedFlow()

    private val _videoEnabled = MutableStateFlow(true)
    val videoEnabled: StateFlow<Boolean> = _videoEnabled.asStateFlow()

    private val _screenSharing = MutableStateFlow(false)
    val screenSharing: StateFlow<Boolean> = _screenSharing.asStateFlow()

    // True quand l'attribut omniia.coupe du participant local vaut "1"
    // ou que ses permissions interdisent la publication (_remoteMuted).
    private val _cutOff = MutableStateFlow(false)
    val cutOff: StateFlow<Boolean> = _cutOff.asStateFlow()

    // True quand les permissions du participant local interdisent la publication.
    private val _remoteMuted = MutableStateFlow(false)
    val remoteMuted: StateFlow<Boolean> = _remoteMuted.asStateFlow()

    // True quand l'attribut omniia.main du participant local est renseigné.
    private val _mainSpeaker = MutableStateFlow(false)
    val mainSpeaker: StateFlow<Boolean> = _mainSpeaker.asStateFlow()

    // Lu dans moderation.initiateurRetiree des métadonnées de la salle.
    // Positionné une fois dans doConnect().
    private val _removedByInitiator = MutableStateFlow(false)
    val removedByInitiator: StateFlow<Boolean> = _removedByInitiator.asStateFlow()

    /**
     * Every audio device change sets isSpeakerphoneOn from the selected device.
     */
    @Suppress("UNCHECKED_CAST")
    private val roomListener = DispatchFunction(16) as AudioDeviceChangeListener

    private val trackListener = AudioFocusListener(1)

    // Met à jour l'état de coupure ; si la valeur change, lance MicrophoneResetTask
    // et republie immédiatement les participants.
    fun setCutOff(value: Boolean) {
        // No-op when the value is unchanged, so MicrophoneResetTask runs only on a real transition
        // and receives both the old and new values.
        val previous = _cutOff.value
        if (previous == value) return
        _cutOff.value = value
        scope.launch { MicrophoneResetTask(previous, value).run() }
        publishParticipants()
    }

    fun init(context: Context) {
        appContext = WeakReference(context.applicationContext)
    }

    suspend fun connect(url: String, token: String, withCamera: Boolean, e2eeKey: ByteArray?) {
        // Sérialise les connexions concurrentes : le premier appel bloque jusqu'à la fin
        // de doConnect(), les suivants attendent puis sortent immédiatement de la
        // garde (isConnected() == true après le premier).
        connectLock.withLock {
            // leaving is reset inside the lock, so a leave() aimed at an earlier attempt cannot
            // tear down this one. A leave() that arrives during doConnect() is still caught by the
            // check below.
            leaving = false
            doConnect(url, token, withCamera, e2eeKey)
            // Si leave() a été appelé pendant que doConnect() était en cours :
            if (leaving) {
                Log.i("LiveKitSession", "Depart demande pendant l'etablissement \u2014 la salle est demontee aussitot")
                // disconnect() resets all state and hands back the session. That session is then
                // closed here, still under the lock, before a waiting connect() can start.
                val previousSession = disconnect()
                if (previousSession != null) {
                    runCatching { previousSession.disconnect() }
                    runCatching { previousSession.disconnect(); previousSession.release() }
                }
            }
        }
    }

    suspend fun doConnect(url: String, token: String, withCamera: Boolean, e2eeKey: ByteArray?) {
        DailyLog.logEvent("call_groupe_tentes")
        // This throw comes before the try, so it reaches the caller and connectionState keeps its
        // previous value.
        val ctx = appContext?.get() ?: throw IllegalStateException("LiveKitSessionManager.init() non appel\u00e9 ou context GC'd")

        // Once a live session exists this returns early, so connect() calls queued behind the lock
        // do nothing.
        if (isConnected() && session != null) return

        try {
            _connectionState.value = ConnectionState.CONNECTING

            // Nettoyage de la session précédente si elle existe encore
            session?.let { old ->
                try {
                    old.disconnect()
                    old.disconnect()
                    old.release()
                } catch (e: Exception) { }
                session = null
            }

            // Création de la session via LiveKit.create
            val callSession = withContext(Dispatchers.Default) {
                LiveKit.create(ctx, RoomOptions(e2eeOptions = e2eeKey?.let { key -> E2EEOptions(BaseKeyProvider().apply { setSharedKey(Base64.encodeToString(key, Base64.NO_WRAP), 0) }) }))
            }
            session = callSession

            // connected becomes true before the room is joined. isConnected() stays false until
            // the state reaches CONNECTED further down, because it needs both.
            connected = true
            // Extraction de l'audio controller si disponible
            currentRoom = (callSession.audioHandler as? AudioDeviceController)?.also { audio ->
                audio.audioDeviceChangeListener = roomListener
                audio.onAudioFocusChangeListener = trackListener
                // The devices offered and the one selected are kept for the call screen before the
                // room listener sees them.
                audio.audioDeviceChangeListener = { devices, selected ->
                    _bluetoothDevices.value = devices.filterIsInstance<AudioDevice.BluetoothHeadset>()
                    _selectedAudioDevice.value = selected
                    roomListener(devices, selected)
                }
            }

            // Écoute les events de la room dans une coroutine dédiée
            participantsJob?.cancel()
            participantsJob = scope.launch {
                RoomEventsLauncher(callSession, 0).invoke(this)
            }

            // The room's metadata and the local participant's attributes come with the join.
            callSession.connect(url, token)

            // Lecture du flag initiateurRetiree depuis les métadonnées de la salle.
            _removedByInitiator.value = callSession.metadata?.let { json ->
                if (json.isBlank()) false
                else try { JSONObject(json).optJSONObject("moderation")?.optBoolean("initiateurRetiree", false) ?: false }
                catch (_: Exception) { false }
            } ?: false

            // Calcul de l'état initial du bouton micro côté UI.
            val local = callSession.localParticipant
            // When permissions are null, the local participant is treated as allowed to publish.
            _remoteMuted.value = local.permissions?.let { !it.canPublish } ?: false
            // This is set directly rather than through setCutOff(), so MicrophoneResetTask is not
            // launched for the initial value.
            _cutOff.value      = local.attributes["omniia.coupe"] == "1" || _remoteMuted.value
            _mainSpeaker.value = !local.attributes["omniia.main"].isNullOrBlank()

            scope.launch { CoupeWatcherTask().run() }

            scope.launch { RemoteRolesObserverTask() }

            // Every join starts from the mic-on preference. The real mic state is still limited by
            // syncMicrophone().
            micAutoStart = true
            syncMicrophone()

            cameraJob?.cancel()
            cameraJob = scope.launch {
                CameraSyncJob()
            }

            if (withCamera) {
                local.setCameraEnabled(true)
                _cameraEnabled.value = true
            }

            _connectionState.value = ConnectionState.CONNECTED
            publishParticipants()
            DailyLog.logEvent("call_groupe_joints")

        } catch (e: Exception) {
            // On failure the state becomes FAILED and connected becomes false. isConnected() is
            // then false, so the next connect() tries again.
            Log.e("LiveKitSession", "Erreur connexion LiveKit: ${e.message}", e)
            DailyLog.logEvent("call_groupe_echecs")
            lastError = e.message
            _connectionState.value = ConnectionState.FAILED
            connected = false
        }
    }

    // Déconnecte, puis libère l'ancienne session en arrière-plan.
    fun leave() {
        // Signale à connect() qu'il doit nettoyer dès que sa Room est prête
        leaving = true

        // With no session to release, only the leaving flag remains, and an ongoing connect() acts
        // on it.
        val oldSession = disconnect() ?: return
        // Release runs after the state reset, so observers already see DISCONNECTED before the old
        // session closes.
        scope.launch {
            runCatching { oldSession.disconnect() }
            runCatching { oldSession.disconnect(); oldSession.release() }
        }
    }

    /**
     * The previous session is returned without being closed, and the caller must release it.
     * Returns null when there was no session or when resetting threw.
     */
    fun disconnect(): CallSession? {
        try {
            participantsJob?.cancel()
            participantsJob = null

            // Vide la file d'actions en attente et annule celle en cours.
            synchronized(actionQueue.lock) {
                actionQueue.failingTracks.clear()
                actionQueue.cancelRecovery()
                actionQueue.roomId = null
            }

            currentRoom?.apply {
                audioDeviceChangeListener = null
                onAudioFocusChangeListener = null
            }
            currentRoom = null
            _bluetoothDevices.value = emptyList()
            _selectedAudioDevice.value = null

            _screenSharing.value = false

            val previousSession = session
            session = null
            connected = false
            roomName = null
            _connectionState.value = ConnectionState.DISCONNECTED
            _participants.value = emptyList()
            _remoteParticipants.value = emptyList()
            _cameraEnabled.value = false
            cameraJob?.cancel()
            cameraJob = null
            // Réinitialisation pour la prochaine session — l'utilisateur repart de "micro actif".
            micAutoStart = true
            // micEnabled is restored to true to match micAutoStart for the next session.
            _micEnabled.value = true
            _cutOff.value       = false
            _remoteMuted.value   = false
            _mainSpeaker.value = false
            _removedByInitiator.value = false
            _videoEnabled.value = true
            return previousSession
        } catch (e: Exception) {
            Log.e("LiveKitSession", "Erreur d\u00e9connexion: ${e.message}")
            return null
        }
    }

    /**
     * RECONNECTING still counts as connected, so a brief drop does not let a second connect()
     * build another session.
     */
    fun isConnected(): Boolean = connected && (_connectionState.value == ConnectionState.CONNECTED || _connectionState.value == ConnectionState.RECONNECTING)

    suspend fun syncMicrophone() {
        // Micro actif uniquement s'il n'est pas coupé, que l'utilisateur le souhaite
        // et qu'aucune interruption n'est en cours.
        val actuallyOn = !_cutOff.value && micAutoStart && !InterruptionState.interrupted.value
        // Example: with cutOff false, micAutoStart true and an interruption active, the mic is
        // turned off. Without a session, only the UI flow changes.
        session?.localParticipant?.setMicrophoneEnabled(actuallyOn)
        _micEnabled.value = actuallyOn
    }

    /**
     * Bascule l'attribut omniia.main du participant local puis republie les participants.
     */
    fun setMainSpeaker(enabled: Boolean) {
        val local = session?.localParticipant ?: return
        // Readers treat a blank value as "not main speaker". Enabling writes the current time in
        // milliseconds, and disabling writes an empty value.
        val ts = if (enabled) System.currentTimeMillis().toString() else ""
        local.updateAttributes(mapOf("omniia.main" to ts))
        // The flag is set locally and does not wait for the attribute update to come back.
        _mainSpeaker.value = enabled
        publishParticipants()
    }

    /**
     * The microphone button of the group call: the mic-on preference flips and syncMicrophone
     * applies it; a participant cut off by a moderator takes the floor back only when the SFU lets
     * them publish ([SessionBootstrap] step 0).
     */
    suspend fun toggleMicrophone() {
        SessionBootstrap(0).run()
    }

    /** The camera button: the local camera is turned off when on and on when off. */
    suspend fun toggleCamera() {
        val local = session?.localParticipant ?: return
        val enable = !_cameraEnabled.value
        local.setCameraEnabled(enable)
        _cameraEnabled.value = enable
        publishParticipants()
    }

    /** Switches the local camera between front and back ([MaintenanceJob] step 6). */
    suspend fun switchCamera() {
        @Suppress("UNCHECKED_CAST")
        (MaintenanceJob(2, null, 6) as suspend CoroutineScope.() -> Unit)(scope)
    }

    fun publishParticipants() {
        val callSession = session ?: return
        val localParticipant = callSession.localParticipant
        // Local video is listed only while cameraEnabled is true, even if a camera publication is
        // still there.
        val localVideoTrack = if (_cameraEnabled.value) localParticipant.getTrackPublication(DeviceKind.CAMERA)?.track as? VideoTrack else null

        val result = mutableListOf<ParticipantState>()

        val localIdentity = localParticipant.identity?.value ?: "me"

        // Local mute comes from micEnabled rather than from the track publication, so it matches
        // what syncMicrophone() applied.
        result.add(ParticipantState(
            localIdentity,
            true,
            localParticipant.isSpeaking,
            !_micEnabled.value,
            localVideoTrack,
            localParticipant.audioLevel,
            _cutOff.value,
            !localParticipant.attributes["omniia.main"].isNullOrBlank()
        ))

        for ((_, participant) in callSession.remoteParticipants) {
            val cameraPublication = participant.getTrackPublication(DeviceKind.CAMERA)
            // Remote video is shown only when the camera track is published, unmuted and
            // subscribed.
            val videoTrack = if (cameraPublication != null && !cameraPublication.muted && cameraPublication.subscribed) {
                cameraPublication.track as? VideoTrack
            } else {
                null
            }

            // A remote participant with no microphone publication is reported as muted. Remote
            // participants with no identity all share the id "unknown".
            result.add(ParticipantState(
                participant.identity?.value ?: "unknown",
                false,
                participant.isSpeaking,
                participant.getTrackPublication(DeviceKind.MICROPHONE)?.muted ?: true,
                videoTrack,
                participant.audioLevel,
                participant.attributes["omniia.coupe"] == "1",
                !participant.attributes["omniia.main"].isNullOrBlank()
            ))
        }

        result.count { it.videoTrack != null }

        _participants.value = result
    }

    // The names under which the other call files reach this manager and its state flows.
    val instance: LiveKitSessionManager get() = this
    val room: CallSession? get() = session
    val connectionStateSource get() = _connectionState
    val remoteParticipantsSource get() = _remoteParticipants
    val micEnabledSource get() = _micEnabled
    val cameraEnabledSource get() = _cameraEnabled
    val cutOffSource get() = _cutOff
    val remoteMutedSource get() = _remoteMuted
    val mainSpeakerSource get() = _mainSpeaker
    val removedByInitiatorSource get() = _removedByInitiator
    @JvmField val videoEnabledSource = _videoEnabled

    // True while the selected audio device is the speakerphone (set by the audio device listener).
    val isSpeakerphoneOn = MutableStateFlow(false)

    val publishRevokedSource get() = _remoteMuted

    // Emitted by the background task (EMIT_UPDATE).
    val updateTrigger = MutableSharedFlow<Unit>()

    fun refreshParticipants() = publishParticipants()

    // ---- State that the group call screen follows ----

    // Message of the last failed connection, given with the fatal connection event.
    @Volatile private var lastError: String? = null

    private val _bluetoothDevices = MutableStateFlow<List<AudioDevice>>(emptyList())
    /** Bluetooth headsets the audio switch offers (set by the audio device listener). */
    val bluetoothDevices: StateFlow<List<AudioDevice>> = _bluetoothDevices.asStateFlow()

    private val _selectedAudioDevice = MutableStateFlow<AudioDevice?>(null)
    /** Audio device the audio switch has selected. */
    val selectedAudioDevice: StateFlow<AudioDevice?> = _selectedAudioDevice.asStateFlow()

    /** Number of participants in the room, the local one included. */
    val participantCount: Flow<Int> = _participants.map { it.size }.distinctUntilChanged()

    /** Identity of the loudest active speaker (LiveKit lists the speakers loudest first). */
    val activeSpeaker: Flow<String?> = _remoteParticipants.map { it.firstOrNull() }.distinctUntilChanged()

    /** True while the server forbids the local participant to publish. */
    val isServerMuted: StateFlow<Boolean> get() = remoteMuted

    private val _isProcessing = MutableStateFlow(false)
    /** True while a moderation request is on its way to the server. */
    val isProcessing: StateFlow<Boolean> = _isProcessing.asStateFlow()

    /** Display name of each participant, by identity. */
    val participantNames: Flow<Map<String, String>> = _participants.map { list ->
        list.associate { it.identity to NameResolver.getDisplayName(it.identity.substringBefore('#')) }
    }.distinctUntilChanged()

    private val _toastEvents = MutableSharedFlow<GroupCallEvent.ShowToast>(extraBufferCapacity = 1)
    /** Short messages for the call screen (a moderation request that failed). */
    val toastEventStream: SharedFlow<GroupCallEvent.ShowToast> = _toastEvents.asSharedFlow()

    /**
     * Changes of the connection as events: the room reconnecting (lost), connected again after
     * that (recovered), or a connection that failed (fatal, with its message). The state the
     * collector finds on arrival is not an event.
     */
    val connectionEventStream: Flow<GroupCallEvent.ConnectionEvent> = flow {
        var previous = _connectionState.value
        _connectionState.collect { state ->
            if (state == previous) return@collect
            when {
                state == ConnectionState.RECONNECTING -> emit(GroupCallEvent.ConnectionLost())
                state == ConnectionState.CONNECTED && previous == ConnectionState.RECONNECTING ->
                    emit(GroupCallEvent.ConnectionRecovered())
                state == ConnectionState.FAILED -> emit(GroupCallEvent.ConnectionErrorFatal(lastError))
            }
            previous = state
        }
    }

    /** What the remote side shows: a camera video, a screen share. */
    data class RemoteTrackEvent(val hasVideo: Boolean, val isScreenShare: Boolean)

    val remoteTrackEventStream: Flow<RemoteTrackEvent> = _participants.map { list ->
        val screenShare = session?.remoteParticipants?.values?.any { participant ->
            val publication = participant.getTrackPublication(DeviceKind.SCREEN_SHARE)
            publication != null && !publication.muted && publication.subscribed
        } ?: false
        RemoteTrackEvent(list.any { !it.isLocal && it.videoTrack != null }, screenShare)
    }.distinctUntilChanged()

    private val _rejoinRequired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** The room dropped the session on its own: the call has to be joined again. */
    val rejoinRequired: SharedFlow<Unit> = _rejoinRequired.asSharedFlow()

    /** Called when [room] reports it is disconnected; only the current session counts. */
    internal fun onRoomDisconnected(room: CallSession) {
        if (session === room) _rejoinRequired.tryEmit(Unit)
    }

    /**
     * Gives [userId] the floor back ([enabled]) or cuts them off. The server only cuts "everyone
     * but" a list, so the list spared is the caller [myId] and every participant not cut off now,
     * [userId] left out.
     */
    suspend fun sendModeration(groupId: String, myId: String, userId: String, enabled: Boolean) {
        _isProcessing.value = true
        try {
            val result = if (enabled) {
                GroupCallRepository.grantSpeaking(groupId, listOf(userId))
            } else {
                val spared = _participants.value
                    .filter { !it.isLocal && !it.coupeParModerateur }
                    .map { it.userId }
                    .filter { it != userId } + myId
                GroupCallRepository.muteAllExcept(groupId, spared.distinct())
            }
            result.onFailure {
                val message = appContext?.get()?.getString(R.string.gc_mod_erreur) ?: it.message ?: ""
                _toastEvents.tryEmit(GroupCallEvent.ShowToast(message))
            }
        } finally {
            _isProcessing.value = false
        }
    }
}
