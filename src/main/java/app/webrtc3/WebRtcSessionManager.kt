/*
 * Runs one peer-to-peer WebRTC call at a time: a direct outgoing call, an outgoing call that
 * probes each of the callee's devices, a normal incoming answer, or an incoming call
 * pre-negotiated before the user picks up. The constructor starts collecting signalling events.
 * Camera and microphone objects are built once by initMedia and kept across calls until destroy.
 * Each start path sets the call fields, builds media and the connection in `transport`, applies
 * media state and then exchanges SDP. ICE state changes from the active connection go through
 * onIceStateChanged, which drives status text, connection events, audio tones and the
 * restart-or-end decision. endCall resets per-call state but keeps media, while destroy releases
 * everything.
 */
package app.webrtc3

import android.content.Context
import android.util.Log
import app.call3.CallCoordinator
import app.call3.CallLatencyTimer
import app.call3.CallManager
import app.call6.ActiveCallHolder
import app.callsupport.P2pCallController
import app.compose.SignalingClient
import app.messaging3.CallRepository
import app.messaging3.WebSocketManager
import app.webrtc2.StreamPeerConnection
import audio.CallAudioManager
import audio.InterruptionState
import com.cyvofen.govchat.core.model.IncomingOffer
import com.cyvofen.govchat.core.model.RtcConnectionState
import com.cyvofen.govchat.core.model.SignalType
import factory.PeerConnectionFactoryHolder
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import media.AudioHandler
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import threads.ThreadHolder

/**
 * Implements CallSession: the UI reads the exposed StateFlows and SharedFlow and calls hangUp,
 * setMicEnabled and destroy, while the call flow calls the start, answer and pre-negotiation
 * methods.
 */
class WebRtcSessionManager : CallSession {

    /**
     * Assigned in the constructor. Kotlin runs property initializers such as sessionScope and
     * eventsJob = null before a secondary constructor body, so the launch there sees a live scope
     * and its Job is not overwritten.
     */
    lateinit var context: Context

    /**
     * Provides the `factory` used to build every source and track, and is handed to each
     * StreamPeerConnection.
     */
    lateinit var streamFactory: PeerConnectionFactoryHolder

    lateinit var signalingClient: SignalingClient

    /**
     * Handles audio focus, speakerphone and the system microphone mute, mostly through
     * runOnMainThread.
     */
    lateinit var audioHandler: AudioHandler

    /**
     * Obtained through getInstance, so it is not owned by this session. It plays ringback and
     * hang-up tones and tracks whether a call is in progress.
     */
    lateinit var callAudioManager: CallAudioManager

    /** A session with its own signalling, audio routing and factory, made for [context]. */
    constructor(context: Context) {
        this.context = context
        streamFactory = PeerConnectionFactoryHolder()
        signalingClient = SignalingClient()
        audioHandler = AudioHandler(context)
        callAudioManager = CallAudioManager.getInstance(context)
        // The peer's signals reach the session for as long as it lives (its scope ends in destroy).
        eventsJob = sessionScope.launch { signalingClient.events.collect(CallEventCollector(this@WebRtcSessionManager, 0)) }
    }

    /** Hands the peer's signals to the session until [destroy]. */
    private var eventsJob: Job? = null

    /** Transport WebRTC unique */
    internal var transport: StreamPeerConnection? = null

    /**
     * Front camera, or the first camera found, created by initMedia or recreateCapturer. It is
     * null on a device with no camera, and then no local video track exists. cameraController
     * reads it on each access.
     */
    private var cameraCapturer: CameraVideoCapturer? = null

    /**
     * Created only when a capturer exists; its capturerObserver receives the camera frames.
     */
    private var videoSource: VideoSource? = null

    /**
     * Microphone source created with empty constraints; destroy releases it.
     */
    private var audioSource: AudioSource? = null

    /**
     * Created disabled. applyMicrophoneState alone turns it on or off, from audioActive and the
     * interruption state.
     */
    private var audioTrack: AudioTrack? = null

    /**
     * Latest remote video track, from onTrack or from an adopted probe. updateRemoteVideo
     * publishes it only for video calls.
     */
    private var remoteVideoTrack: VideoTrack? = null

    /** Target communication context */
    internal var remoteTargetId: String? = null

    /**
     * Device id of the caller, recorded by preNegotiate and used as the target device of
     * CALL_ACCEPT. It goes back to 0 when a pre-negotiation is cancelled.
     */
    private var remoteDeviceId: Int = 0

    /**
     * Whether the call is a video call. It decides if the remote video track is published, and on
     * a pre-negotiated accept it is combined with the answer's choice by OR.
     */
    internal var videoCall = false

    /**
     * Whether this side sends camera video. It is passed to notifyConnected on each CONNECTED
     * state.
     */
    private var localVideo = false

    /**
     * Selects the ICE failure policy: the caller restarts once and then ends the call, while the
     * callee only waits.
     */
    private var outgoing = false

    private var multiDevice = false

    /**
     * Makes endCall run once per call. While true it also blocks preNegotiate and the ICE restart;
     * each start or answer path sets it back to false.
     */
    internal var callEnded = false

    /**
     * Call-log id returned by CallManager. It is handed to CallCoordinator.onCallEnded and then
     * cleared, both in endCall and in destroy.
     */
    @Volatile
    private var currentCallLogId: String? = null

    // ================= MEDIA STATES =================

    private val mediaInitialized = AtomicBoolean(false)

    private val mediaRecreating = AtomicBoolean(false)

    /**
     * True only after startCapture returned without throwing, so stopCapture is called only on a
     * running camera. It is reset once destroy's background release completes.
     */
    private var cameraStarted = false

    /**
     * The user's microphone choice from setMicEnabled. applyMediaState sets it back to true at
     * each call start.
     */
    private var audioActive = true

    /**
     * Runs collectors, event emissions and disposals off the main thread on the IO dispatcher.
     * SupervisorJob keeps one failing child from cancelling the others, such as the signal
     * collector.
     */
    internal val sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Coroutine emitting CONNECTED; it is cancelled before each new emission and in endCall and
     * destroy.
     */
    private var connectionWatchJob: Job? = null

    /**
     * Collector that reapplies the microphone state on every interruption change. applyMediaState
     * replaces it and destroy cancels it.
     */
    private var trackJob: Job? = null

    /**
     * Allows one ICE restart between two successful connections. It is set when the caller
     * restarts and cleared on CONNECTED.
     */
    @Volatile
    private var restartTriggered = false

    /**
     * Makes sendCallConnected go out at most once per call; endCall clears it for the next call.
     */
    private var callStartedNotified = false

    // ================= OBSERVABLE STATES =================

    internal val localVideoTrackState = MutableStateFlow<VideoTrack?>(null)
    /**
     * Read-only view of the local camera track. It is null until initMedia finds a camera, and
     * null again after destroy.
     */
    override val localVideoTrack: StateFlow<VideoTrack?> = localVideoTrackState

    internal val remoteVideoTrackState = MutableStateFlow<VideoTrack?>(null)
    /**
     * Remote video as seen by the UI: the remote track during video calls, null otherwise and
     * after the call ends.
     */
    override val remoteVideoTrack21: StateFlow<VideoTrack?> = remoteVideoTrackState

    internal val videoCallState = MutableStateFlow(false)
    /**
     * Set from the call type by answerCall. Outgoing starts, endCall and destroy set it to false.
     */
    override val isVideoCall: StateFlow<Boolean> = videoCallState

    private val statusText = MutableStateFlow("")
    /**
     * Localized text of the current RtcConnectionState, resolved through context.getString.
     */
    override val callStatus: StateFlow<String> = statusText

    /**
     * Carries CONNECTED, ENDED and pre-negotiated IncomingOffer values. With no replay or buffer,
     * emit suspends until current collectors take the value, and a value emitted with no collector
     * is dropped.
     */
    internal val connectionEvents = MutableSharedFlow<Any>()

    override val connectionEvent: SharedFlow<Any> = connectionEvents.asSharedFlow()

    private val callIdleState = MutableStateFlow(true)
    /**
     * Set back to true by destroy.
     */
    override val callIdle: StateFlow<Boolean> = callIdleState.asStateFlow()

    @Volatile
    internal var sessionState: P2pCallController = P2pCallController()

    // ================= PRÉ-NÉGOCIATION =================

    /** true quand l'appel entrant a été pré-négocié avant le décroché. */
    @Volatile
    internal var preNegotiated = false

    /** État ICE reçu pendant la pré-négociation, appliqué au décroché. */
    private var pendingIceState: PeerConnection.IceConnectionState? = null

    /** Candidats ICE reçus avant que la connexion soit prête. */
    val pendingCandidates = ArrayList<IceCandidate>()

    // ================= APPEL MULTI-APPAREILS =================

    /**
     * Flotte pré-négociée vers un destinataire multi-appareils.
     *
     * L'appelant crée une connexion de sonde par appareil.
     *
     * Le premier appareil qui répond convertit sa connexion de sonde en connexion réelle.
     *
     * Les autres connexions sondées sont libérées.
     */

    /** true quand l'appel sortant sonde la flotte de l'appelé. */
    @Volatile
    internal var multiDeviceActive = false

    /** Identifiant de l'appareil dont la connexion a été adoptée (0 sinon). */
    internal var adoptedDeviceId: Int = 0

    /** Connexions de sonde par identifiant d'appareil. */
    internal val probeConnections = LinkedHashMap<Int, StreamPeerConnection>()

    /**
     * Cleared when a multi-device call starts and in discardExtraConnections; renegotiateDevice
     * removes the device it is retrying.
     */
    internal val failedDeviceIds = LinkedHashSet<Int>()
    /**
     * Device whose probe is being renegotiated, or 0. It is reset when a probe is adopted or the
     * probes are discarded.
     */
    internal var probeDeviceId: Int = 0

    /**
     * Maps an ICE state to a status string and its side effects. It is called by the active
     * connection's callback, replayed from pendingIceState when a pre-negotiated call is accepted,
     * and called once with the current state after a probe is adopted.
     */
    private fun onIceStateChanged(state: PeerConnection.IceConnectionState) {

        val status =
            when (state) {

                // CHECKING and the unlisted states only change the status text.
                PeerConnection.IceConnectionState.CHECKING ->
                    RtcConnectionState.CHECKING.stringRes

                PeerConnection.IceConnectionState.CONNECTED -> {
                    // Logs the call's set-up latency once: startTimeMs is reset to 0 after
                    // logging, so later CONNECTED states skip it. For example, a start stamped 850
                    // ms earlier logs a total of 850 ms followed by the marked steps.
                    synchronized(CallLatencyTimer) {
                        if (CallLatencyTimer.startTimeMs != 0L) {
                            CallLatencyTimer.markStep("connecté")
                            val total = System.currentTimeMillis() - CallLatencyTimer.startTimeMs
                            val steps = CallLatencyTimer.events.joinToString(" | ") { it.toString() }
                            val kind = CallLatencyTimer.currentCall?.name?.lowercase(Locale.ROOT) ?: "?"
                            Log.i("CallLatency", "── $kind : $total ms au total — $steps ──")
                            CallLatencyTimer.startTimeMs = 0L
                        }
                    }
                    // A local copy so the lock and the writes hit the same controller even if
                    // sessionState is replaced meanwhile.
                    val callState = sessionState
                    synchronized(callState) {
                        // The bridge is told only on the first CONNECTED of this controller, not
                        // after an ICE restart reconnects.
                        if (!callState.connected) {
                            callState.connected = true
                            callState.bridge.invoke("call_p2p_connectes")
                        }
                    }

                    // Connexion réussie : réinitialise le flag de restart ICE
                    // Le prochain échec pourra déclencher un nouveau restart
                    restartTriggered = false

                    // Once connected, the ringback and the call tone stop.
                    callAudioManager.stopRingback()
                    callAudioManager.stopCall()

                    // Appel réellement établi : notification à l'interlocuteur
                    if (!callStartedNotified) {
                        // acceptPreconnectedCall also sets this flag, so a pre-negotiated call
                        // does not send it a second time here.
                        callStartedNotified = true
                        remoteTargetId?.let {
                            CallRepository.sendCallConnected(it)
                        }
                    }
                    // Sent on every CONNECTED, including a reconnection after an ICE restart, with
                    // this side's video flag.
                    remoteTargetId?.let {
                        signalingClient.notifyConnected(it, localVideo)
                    }

                    // The emission runs in a coroutine because emit suspends while collectors
                    // handle the value.
                    connectionWatchJob?.cancel()
                    connectionWatchJob = sessionScope.launch {
                        connectionEvents.emit(RtcConnectionState.CONNECTED)
                    }
                    RtcConnectionState.CONNECTED.stringRes
                }

                PeerConnection.IceConnectionState.FAILED -> {
                    Log.e("WebRtcSessionManager", "ICE FAILED - connectivity checks exhausted, no valid candidate pair found")
                    val callState = sessionState
                    synchronized(callState) {
                        // Only marks the failure; the restart-or-end decision follows after the
                        // status text is set.
                        callState.failed = true
                    }
                    RtcConnectionState.FAILED.stringRes
                }

                PeerConnection.IceConnectionState.DISCONNECTED -> {
                    // No recovery step is taken here; only the status text changes.
                    Log.w("WebRtcSessionManager", "ICE DISCONNECTED - may recover automatically")
                    RtcConnectionState.DISCONNECTED.stringRes
                }

                else ->
                    RtcConnectionState.INITIALIZING.stringRes
            }

        // Every branch yields a string resource id, resolved here into the observable status.
        statusText.value = context.getString(status)

        // Caller side: the first FAILED with a live connection tries restartIce. If it returns
        // true, the flag is set and nothing else happens. A second FAILED before CONNECTED, a
        // false result or a null transport ends the call. Callee side: only a log entry is made.
        if (state == PeerConnection.IceConnectionState.FAILED) {
            val transport = transport

            // Côté appelant : un seul restart ICE par session
            if (outgoing && !restartTriggered && !callEnded && transport != null && transport.restartIce()) {
                restartTriggered = true
                Log.w("WebRtcSessionManager", "ICE FAILED — restart unique déclenché par l'appelant")
                return
            }

            if (outgoing) {
                Log.e("WebRtcSessionManager", "Connection failed")
                endCall()
                return
            }

            // Côté appelé : attendre le restart de l'appelant
            Log.w("WebRtcSessionManager", "ICE FAILED côté appelé — en attente du restart de l'appelant")
        }
    }

    /**
     * Audio tracks are ignored here. A new video track replaces the previous one and is published
     * through updateRemoteVideo.
     */
    private fun onTrack(track: MediaStreamTrack) {
        if (track.kind() == "video") {
            remoteVideoTrack = track as VideoTrack
            updateRemoteVideo()
        }
    }

    // ================= MEDIA MANAGEMENT =================

    private fun initMedia() {
        // compareAndSet lets only one caller build media, even if two start concurrently. Later
        // calls reuse the objects until destroy's release sets the flag back to false.
        if (!mediaInitialized.compareAndSet(false, true)) {
            Log.w("WebRtcSessionManager", "Media already initialized, skipped")
            return
        }

        try {
            // Without any camera, only the audio objects are built and localVideoTrack stays null.
            cameraCapturer = createFrontCamera()

            cameraCapturer?.let { capturer ->
                videoSource = streamFactory.factory.createVideoSource(false)

                // Capture frames are delivered on a helper created with the captureExecutor from
                // ThreadHolder.
                val surfaceTextureHelper =
                    SurfaceTextureHelper.create(
                        "CaptureThread",
                        ThreadHolder.captureExecutor()
                    )

                capturer.initialize(
                    surfaceTextureHelper,
                    context,
                    videoSource!!.capturerObserver
                )

                // The track starts disabled; applyMediaState enables it only for video calls.
                localVideoTrackState.value = (streamFactory.factory.createVideoTrack(
                    "ARDAMSv0",
                    videoSource!!
                ).apply { this.setEnabled(false) })
            }

            audioSource = streamFactory
                .factory
                .createAudioSource(MediaConstraints())

            audioTrack = streamFactory
                .factory
                .createAudioTrack("ARDAMSa0", audioSource)
                .apply { this.setEnabled(false) }
        } catch (e: Exception) {
            Log.e("WebRtcSessionManager", "Media initialization error", e)
            // Clearing the flag lets a later initMedia try again after a failure.
            mediaInitialized.set(false)
        }
    }

    /** Abandonne la pré-négociation en cours et libère sa connexion. */
    fun cancelPreNegotiation() {
        // A no-op unless a pre-negotiation is pending, so it does not touch a call that was
        // already accepted or started.
        if (!preNegotiated) return
        preNegotiated = false
        remoteDeviceId = 0
        pendingIceState = null
        remoteTargetId = null
        CallRepository.activePartnerId = null
        synchronized(pendingCandidates) { pendingCandidates.clear() }
        // The field is cleared first, so isPreNegotiatedFor and createConnection see no
        // connection; the old one is disposed in the background.
        val oldTransport = transport
        transport = null
        sessionScope.launch {
            oldTransport?.dispose()
        }
    }

    /** Applique les candidats ICE reçus avant la création de la connexion. */
    private fun flushPendingCandidates() {
        // Runs under the list's lock. If transport is null the candidates are still cleared, so
        // each queued candidate is handled at most once.
        synchronized(pendingCandidates) {
            if (pendingCandidates.isEmpty()) return
            pendingCandidates.size
            for (candidate in pendingCandidates) {
                transport?.addIceCandidate(candidate)
            }
            pendingCandidates.clear()
        }
    }

    /**
     * Crée la connexion unique et branche ses callbacks.
     *
     * [withVideo] dit si la piste vidéo locale est ajoutée dès la création.
     */
    private fun createConnection(targetId: String, deviceId: Int, withVideo: Boolean) {
        // Only one connection exists: a second call keeps the existing one, with its target,
        // device id and callbacks.
        if (transport != null) return
        val connection = StreamPeerConnection(streamFactory)
        // Pre-negotiation passes false and leaves out the local video; acceptPreconnectedCall adds
        // the camera track later.
        connection.initialize(if (withVideo) localVideoTrackState.value else null, audioTrack)
        connection.onIceCandidate = { candidate ->
            signalingClient.sendIceCandidate(targetId, deviceId, candidate)
        }
        connection.onLocalDescription = { sdp ->
            signalingClient.sendSdp(targetId, deviceId, sdp)
        }
        // While pre-negotiated, states are stored instead of acted on, so no tones, notifications
        // or failure handling happen before the user accepts.
        connection.onIceStateChange = { state ->
            if (preNegotiated) pendingIceState = state else onIceStateChanged(state)
        }
        connection.onTrack = { track -> onTrack(track) }
        transport = connection
    }

    /**
     * Crée une connexion de sonde vers un appareil, sans vidéo locale.
     *
     * [renegotiation] dit si l'offre est une re-négociation ciblée.
     */
    private fun createProbeConnection(
        targetId: String,
        deviceId: Int,
        video: Boolean,
        renegotiation: Boolean
    ): StreamPeerConnection {
        // Multi-device calls do not go through answerCall or startOutgoingCall, so media are built
        // here; repeated calls return early.
        initMedia()
        val connection = StreamPeerConnection(streamFactory)
        // Probes carry only audio; onDeviceAnswered adds the camera track to the connection it
        // adopts.
        connection.initialize(null, audioTrack)
        connection.onIceCandidate = { candidate ->
            signalingClient.sendIceCandidate(targetId, deviceId, candidate)
        }
        // A probe's SDP goes out as a probe offer flagged with the call type and with whether it
        // is a targeted renegotiation.
        connection.onLocalDescription = { sdp ->
            signalingClient.sendProbeOffer(targetId, deviceId, sdp, video, renegotiation)
        }
        // Remote tracks are ignored during probing. No ICE-state handler is set, so a probe's
        // state matters only after adoption, when onDeviceAnswered reads iceState.
        connection.onTrack = { }
        return connection
    }

    /** Répond à un appel entrant : applique l'offre reçue et crée la réponse. */
    fun answerCall(targetId: String, sdp: String, video: Boolean) {
        // Resets the per-call fields for an incoming call answered without pre-negotiation.
        remoteTargetId = targetId
        videoCall = video
        callEnded = false
        localVideo = video
        outgoing = false
        multiDevice = false

        videoCallState.value = video
        CallRepository.activePartnerId = targetId
        currentCallLogId = CallManager.answerCall(targetId, video)
        // The new controller is marked answered before it is published to sessionState.
        val callState = P2pCallController()
        callState.start()
        synchronized(callState) {
            callState.answered = true
        }
        sessionState = callState

        callAudioManager.resetAudioState()
        audioHandler.runOnMainThread { audioHandler.requestAudioFocus() }
        // A failure to unmute the system microphone is ignored; the call goes on.
        try {
            audioHandler.audioManager.isMicrophoneMute = false
        } catch (e: Exception) {
        }
        callAudioManager.requestFocus()
        callAudioManager.stopCall()
        audioHandler.runOnMainThread { audioHandler.enableSpeakerForVideo(video) }

        // Order: media exist before the connection so its tracks can be added. Queued candidates
        // are then flushed, the media state applied, the offer set and the answer created.
        initMedia()
        createConnection(targetId, 0, true)
        flushPendingCandidates()
        applyMediaState(video)
        transport?.setRemoteSdp(SessionDescription.Type.OFFER, sdp)
        transport?.createAnswer()
    }

    /** Décroche un appel dont la connexion a été pré-négociée. */
    fun acceptPreconnectedCall(targetId: String, video: Boolean) {
        // Needs a pending pre-negotiation for this same target with a live connection; otherwise
        // it only logs.
        if (!isPreNegotiatedFor(targetId)) {
            Log.w(
                "WebRtcSessionManager",
                "acceptPreconnectedCall sans pré-négociation prête — repli impossible ici"
            )
            return
        }
        Log.i(
            "WebRtcSessionManager",
            "Décroché d'un appel pré-négocié (transport=${transport?.iceState})"
        )
        currentCallLogId = CallManager.answerCall(targetId, video)
        val callState = P2pCallController()
        callState.start()
        synchronized(callState) {
            callState.answered = true
        }
        sessionState = callState
        preNegotiated = false
        callEnded = false
        // A video offer stays a video call even when the user accepts with audio only, while
        // localVideo follows the accept choice.
        videoCall = video || videoCall
        localVideo = video
        CallRepository.activePartnerId = targetId

        // CALL_ACCEPT goes to the caller's device recorded by preNegotiate; it is not sent when
        // the target is blank.
        val deviceId = remoteDeviceId
        if (!targetId.isBlank()) {
            WebSocketManager.sendSignaling(targetId, SignalType.CALL_ACCEPT.value, "", false, false, deviceId)
        }

        callAudioManager.requestFocus()
        callAudioManager.stopCall()
        audioHandler.runOnMainThread { audioHandler.enableSpeakerForVideo(video) }
        // The connection was built without local video, so the camera track, if any, is added now.
        transport?.let { connection ->
            val localTrack = localVideoTrackState.value
            val streamIds = listOf("ARDAMS")
            if (localTrack != null) {
                connection.peerConnection?.addTrack(localTrack, streamIds)
            }
        }
        applyMediaState(video)
        // Sent here because the CONNECTED state may already have been reached, and stashed, during
        // pre-negotiation.
        if (!callStartedNotified) {
            callStartedNotified = true
            CallRepository.sendCallConnected(targetId)
        }
        // Replays the last stashed ICE state now that preNegotiated is false. For example, a
        // stored CONNECTED runs its tones, notifications and event here.
        pendingIceState?.let { onIceStateChanged(it) }
        pendingIceState = null
    }

    /** Un appareil sondé a décroché : sa connexion devient la connexion réelle. */
    fun onDeviceAnswered(deviceId: Int) {
        // Ignored when no call target is set. A device without a probe gets a fresh targeted offer
        // instead.
        val targetId = remoteTargetId ?: return
        val connection = probeConnections.remove(deviceId)
        if (connection == null) {
            renegotiateDevice(deviceId, targetId)
            return
        }
        Log.i(
            "WebRtcSessionManager",
            "Décroché sur l'appareil $deviceId — adoption de sa connexion (état=${connection.iceState})"
        )
        // Probing ends: the other devices' probes are removed from the map and disposed in the
        // background.
        multiDeviceActive = false
        adoptedDeviceId = deviceId
        probeDeviceId = 0
        val losers = probeConnections.values.toList()
        probeConnections.clear()
        sessionScope.launch {
            for (loser in losers) {
                loser.dispose()
            }
        }
        // The winning probe becomes the call's connection, and its callbacks are switched to plain
        // SDP and normal ICE handling for that device.
        transport = connection
        connection.onIceCandidate = { candidate ->
            signalingClient.sendIceCandidate(targetId, deviceId, candidate)
        }
        connection.onLocalDescription = { sdp ->
            signalingClient.sendSdp(targetId, deviceId, sdp)
        }
        connection.onIceStateChange = { state -> onIceStateChanged(state) }

        // A remote video track that arrived while probing went to the no-op onTrack, so it is
        // looked up among the transceivers.
        val track = connection.peerConnection?.transceivers
            ?.asSequence()
            ?.mapNotNull { it.receiver.track() as? VideoTrack }
            ?.firstOrNull()
        if (track != null) {
            remoteVideoTrack = track
            updateRemoteVideo()
        }
        connection.onTrack = { remote -> onTrack(remote) }

        val callState = sessionState
        synchronized(callState) {
            callState.answered = true
        }
        callAudioManager.stopRingback()
        callAudioManager.stopCall()

        // The camera track is added and a new offer created, so the adopted connection
        // renegotiates with this side's video.
        val localTrack = localVideoTrackState.value
        val streamIds = listOf("ARDAMS")
        if (localTrack != null) {
            connection.peerConnection?.addTrack(localTrack, streamIds)
        }
        applyMediaState(videoCall)
        connection.createOffer()
        // The probe had no ICE handler, so its current state, such as an already CONNECTED link,
        // is applied once now.
        connection.iceState?.let { onIceStateChanged(it) }
    }

    /**
     * True only while a pre-negotiation for this target is pending and its connection exists.
     */
    fun isPreNegotiatedFor(targetId: String): Boolean =
        preNegotiated && remoteTargetId == targetId && transport != null

    /** Pré-négocie un appel entrant avant que l'utilisateur ne décroche. */
    fun preNegotiate(offer: IncomingOffer) {
        // Skipped after the current call has ended, while a connection exists, or while probing a
        // multi-device call.
        if (callEnded || transport != null || multiDeviceActive) return
        Log.i(
            "WebRtcSessionManager",
            "Pré-négociation de l'appel entrant de ${offer.senderId} (device appelant=${offer.senderDeviceId})"
        )
        preNegotiated = true
        remoteDeviceId = offer.senderDeviceId
        pendingIceState = null
        remoteTargetId = offer.senderId
        outgoing = false
        videoCall = offer.isVideoCall
        multiDevice = true
        initMedia()
        // Built without local video, and addressed to the caller's device for SDP and candidates.
        createConnection(offer.senderId, offer.senderDeviceId, false)
        flushPendingCandidates()
        transport?.setRemoteSdp(SessionDescription.Type.OFFER, offer.sdp)
        transport?.createAnswer()
        // The offer is emitted so collectors can present the incoming call while the connection
        // negotiates.
        sessionScope.launch {
            connectionEvents.emit(offer)
        }
    }

    /** Appareil ayant décroché sans connexion de sonde : nouvelle offre ciblée. */
    internal fun renegotiateDevice(deviceId: Int, targetId: String) {
        Log.w(
            "WebRtcSessionManager",
            "Appareil $deviceId sans sonde exploitable — re-négociation ciblée"
        )
        // The device is marked as being renegotiated and cleared from the failed set before its
        // new probe is created.
        probeDeviceId = deviceId
        failedDeviceIds.remove(deviceId)
        val connection = createProbeConnection(targetId, deviceId, videoCall, true)
        probeConnections[deviceId] = connection
        connection.createOffer()
    }

    /**
     * Initie un appel direct : cree la connexion et envoie l'offre.
     */
    fun startOutgoingCall(targetId: String, video: Boolean) {
        // Resets the per-call fields for a direct outgoing call.
        remoteTargetId = targetId
        videoCall = video
        callEnded = false
        localVideo = video
        outgoing = true
        multiDevice = false

        // Stays false while ringing; answerCall is the only start path shown that sets it to the
        // call type.
        videoCallState.value = false
        // Appel sortant en cours : refuser tout autre appel entrant
        CallRepository.activePartnerId = targetId
        currentCallLogId = CallManager.startOutgoingCall(targetId, video)
        val callState = P2pCallController()
        callState.start()
        sessionState = callState

        callAudioManager.resetAudioState()
        audioHandler.runOnMainThread { audioHandler.requestAudioFocus() }
        try {
            audioHandler.audioManager.isMicrophoneMute = false
        } catch (e: Exception) {
        }
        callAudioManager.requestFocus()
        audioHandler.runOnMainThread { audioHandler.enableSpeakerForVideo(video) }

        // Tonalité de retour d'appel
        val audio = callAudioManager
        audio.stopRingback()
        if (!audio.hasAudioFocus) {
            audio.requestFocus()
        }
        audio.ringbackPlayer.start()
        audio.activeTone = audio.ringbackPlayer.tone
        CallLatencyTimer.markStep("tonalité")

        // Order: media, then the connection with local video, then the media state, then the
        // offer, whose SDP goes out through onLocalDescription.
        initMedia()
        createConnection(targetId, 0, true)
        applyMediaState(video)

        // Crée l'offre SDP
        transport?.createOffer()
    }

    /** Appel sortant vers plusieurs appareils : une connexion de sonde par appareil. */
    fun startMultiDeviceCall(targetId: String, deviceIds: List<Int>, video: Boolean) {
        // An empty device list falls back to a direct call.
        if (deviceIds.isEmpty()) {
            startOutgoingCall(targetId, video)
            return
        }
        remoteTargetId = targetId
        videoCall = video
        callEnded = false
        localVideo = video
        outgoing = true
        multiDevice = true

        videoCallState.value = false
        CallRepository.activePartnerId = targetId
        // No main connection is created here; transport stays null until a device answers and its
        // probe is adopted.
        multiDeviceActive = true
        adoptedDeviceId = 0
        probeDeviceId = 0
        failedDeviceIds.clear()
        Log.i(
            "WebRtcSessionManager",
            "Appel sortant pré-négocié vers $targetId (${deviceIds.size} appareil(s))"
        )
        currentCallLogId = CallManager.startOutgoingCall(targetId, video)
        val callState = P2pCallController()
        callState.start()
        sessionState = callState

        callAudioManager.resetAudioState()
        audioHandler.runOnMainThread { audioHandler.requestAudioFocus() }
        try {
            audioHandler.audioManager.isMicrophoneMute = false
        } catch (e: Exception) {
        }
        callAudioManager.requestFocus()
        audioHandler.runOnMainThread { audioHandler.enableSpeakerForVideo(video) }

        val audio = callAudioManager
        audio.stopRingback()
        if (!audio.hasAudioFocus) {
            audio.requestFocus()
        }
        audio.ringbackPlayer.start()
        audio.activeTone = audio.ringbackPlayer.tone

        // All probes are stored before any offer starts, so early answers find them in the map.
        for (deviceId in deviceIds) {
            probeConnections[deviceId] = createProbeConnection(targetId, deviceId, video, false)
        }
        for (connection in probeConnections.values) {
            connection.createOffer()
        }
    }

    /**
     * Prefers a front-facing camera, then the first listed one. It returns null when there is no
     * camera at all.
     */
    private fun createFrontCamera(): CameraVideoCapturer? {
        val enumerator = Camera2Enumerator(context)
        var deviceName: String? = null

        // Chercher caméra frontale
        for (name in enumerator.deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                deviceName = name
                break
            }
        }

        // Si pas de caméra frontale, prendre première disponible
        if (deviceName == null && enumerator.deviceNames.isNotEmpty()) {
            deviceName = enumerator.deviceNames[0]
        }

        return deviceName?.let { enumerator.createCapturer(it, null) }
    }

    /**
     * Rebuilds only the camera part of initMedia and leaves mediaInitialized unchanged. Errors are
     * logged, and the capturer may stay null.
     */
    private fun recreateCapturer() {
        try {
            cameraCapturer = createFrontCamera()

            cameraCapturer?.let { capturer ->
                videoSource = streamFactory.factory.createVideoSource(false)

                val surfaceTextureHelper =
                    SurfaceTextureHelper.create(
                        "CaptureThread",
                        ThreadHolder.captureExecutor()
                    )

                capturer.initialize(
                    surfaceTextureHelper,
                    context,
                    videoSource!!.capturerObserver
                )

                localVideoTrackState.value = streamFactory.factory.createVideoTrack(
                    "ARDAMSv0",
                    videoSource!!
                ).apply { this.setEnabled(false) }
            }
        } catch (e: Exception) {
            Log.e("WebRtcSessionManager", "Capturer recreation error", e)
        }
    }

    /** Micro actif seulement si l'audio est actif et non interrompu. */
    internal fun applyMicrophoneState() {
        // For example, the user has the mic on but an interruption is active: the track is
        // disabled and the system microphone muted.
        val enabled = audioActive && !InterruptionState.interrupted.value
        audioTrack?.setEnabled(enabled)
        val muted = !enabled
        try {
            audioHandler.audioManager.isMicrophoneMute = muted
        } catch (e: Exception) {
        }
    }

    /**
     * Called at each call start or adoption. It turns audio recording on, resets the mic choice to
     * on and restarts the interruption collector, then starts or stops the camera for [video].
     */
    private fun applyMediaState(video: Boolean) {
        transport?.peerConnection?.setAudioRecording(true)
        audioActive = true
        applyMicrophoneState()
        trackJob?.cancel()
        // Any earlier collector is cancelled first, so only one reacts to interruption changes.
        trackJob = sessionScope.launch {
            InterruptionState.interrupted.collect { applyMicrophoneState() }
        }
        audioHandler.runOnMainThread { audioHandler.applyCommunicationMode() }

        if (video) {
            localVideoTrackState.value?.setEnabled(true)
            if (!cameraStarted) {
                try {
                    // A lost capturer is rebuilt only when media were already initialized.
                    if (cameraCapturer == null && mediaInitialized.get()) {
                        Log.w("WebRtcSessionManager", "Capturer null but media initialized - recreating")
                        recreateCapturer()
                    }
                    // Capture runs at 1280x720 and 30 fps. cameraStarted is set only if
                    // startCapture does not throw, so a failed start is retried at the next call.
                    cameraCapturer?.startCapture(1280, 720, 30)
                    cameraStarted = true
                } catch (e: Exception) {
                    Log.e("WebRtcSessionManager", "Camera start error", e)
                }
            }
        } else {
            localVideoTrackState.value?.setEnabled(false)
            // The camera is stopped only when it was started, and the flag is kept if stopping
            // throws.
            if (cameraStarted) {
                try {
                    cameraCapturer?.stopCapture()
                    cameraStarted = false
                } catch (e: Exception) {
                    Log.e("WebRtcSessionManager", "Camera stop error", e)
                }
            }
        }
    }

    internal fun updateRemoteVideo() {
        // Audio calls always publish null, even if the peer sent a video track.
        remoteVideoTrackState.value = if (videoCall) remoteVideoTrack else null
    }

    /**
     * Termine l'appel en cours, mais garde l'instance du manager
     * réutilisable pour un futur appel WebRTC.
     */
    fun endCall() {
        // Runs once per call: callEnded makes later calls, for example hangUp after an ICE
        // failure, return at once.
        if (callEnded) return

        callEnded = true
        CallRepository.activePartnerId = null
        // The holder is cleared only if it still points at this session, so a newer session is
        // left alone.
        if (ActiveCallHolder.session === this) {
            ActiveCallHolder.clear()
        }
        CallCoordinator.onCallEnded(currentCallLogId, "fin de session")
        currentCallLogId = null
        sessionState.end()

        connectionWatchJob?.cancel()
        callStartedNotified = false
        preNegotiated = false
        pendingIceState = null
        adoptedDeviceId = 0
        // Frees any probes still pending from a multi-device call.
        discardExtraConnections()
        synchronized(pendingCandidates) { pendingCandidates.clear() }

        callAudioManager.stopRingback()
        val audio = callAudioManager
        // The hang-up tone plays only if a call was in progress. The audio mode is restored 200 ms
        // later on the audio handler.
        val wasInCall = audio.inCall
        audio.stopRingback()
        if (wasInCall) {
            audio.handler.post { audio.playHangupTone() }
        }
        audio.handler.postDelayed({ audio.restoreAudioMode() }, 200L)
        audio.inCall = false

        audioHandler.runOnMainThread { audioHandler.abandonAudioFocus() }
        try {
            audioHandler.audioManager.isMicrophoneMute = false
        } catch (e: Exception) {
        }
        // The peer is told about the hangup before the target is forgotten.
        remoteTargetId?.let { CallRepository.hangUp(it) }
        remoteTargetId = null
        localVideoTrackState.value?.setEnabled(false)
        if (cameraStarted) {
            try {
                cameraCapturer?.stopCapture()
                cameraStarted = false
            } catch (e: Exception) {
                Log.e("WebRtcSessionManager", "Camera stop error", e)
            }
        }
        remoteVideoTrackState.value = null
        videoCallState.value = false
        remoteVideoTrack = null

        // The field is cleared at once and the old connection disposed off the calling thread.
        // Media objects and mediaInitialized are kept for the next call.
        val oldPeerConnection = transport
        transport = null

        // Dispose hors Main Thread
        sessionScope.launch {
            oldPeerConnection?.dispose()
        }

        remoteVideoTrackState.value = null
        videoCallState.value = false
        remoteVideoTrack = null
        statusText.value = context.getString(RtcConnectionState.ENDED.stringRes)

        sessionScope.launch {
            connectionEvents.emit(RtcConnectionState.ENDED)
        }
    }

    /**
     * Releases this 1:1 session after the call moved to another engine (upgrade to a group call):
     * the peer connection is closed without a HANGUP, since the peer moves on too, and the media
     * are released as [destroy] does.
     */
    fun cleanup() {
        // The connection is taken out before destroy, so destroy's own copy is null and the
        // disposal here runs once.
        val oldPeerConnection = transport
        transport = null
        remoteTargetId = null
        destroy()
        sessionScope.launch {
            oldPeerConnection?.dispose()
        }
    }

    override fun destroy() {
        // Stops signal collection; this session then no longer reacts to the peer.
        eventsJob?.cancel()
        CallCoordinator.onCallEnded(currentCallLogId, "session demontee")
        currentCallLogId = null
        sessionState.end()
        callEnded = true
        CallRepository.activePartnerId = null
        if (ActiveCallHolder.session === this) {
            ActiveCallHolder.clear()
        }
        connectionWatchJob?.cancel()
        trackJob?.cancel()
        trackJob = null
        preNegotiated = false
        pendingIceState = null
        adoptedDeviceId = 0
        discardExtraConnections()
        synchronized(pendingCandidates) { pendingCandidates.clear() }
        callAudioManager.stopRingback()
        callAudioManager.resetAudioState()
        audioHandler.runOnMainThread { audioHandler.abandonAudioFocus() }
        try {
            audioHandler.audioManager.isMicrophoneMute = false
        } catch (e: Exception) {
        }

        // References are taken before the fields are cleared, so the background release acts on
        // the old objects while the fields read null at once.
        val capturer = cameraCapturer
        val source = videoSource
        val micSource = audioSource
        val micTrack = audioTrack
        val oldTransport = transport
        val localTrack = localVideoTrackState.value
        val remoteTrack = remoteVideoTrackState.value

        // Cleanup immédiat des références
        localVideoTrackState.value = null
        remoteVideoTrackState.value = null
        videoCallState.value = false
        callIdleState.value = true
        cameraCapturer = null
        videoSource = null
        audioSource = null
        audioTrack = null
        transport = null
        remoteVideoTrack = null

        // Libérer les ressources WebRTC de manière asynchrone
        sessionScope.launch {
            try { oldTransport?.dispose() } catch (e: Exception) { /* Silencieux */ }
            try { micTrack?.dispose() } catch (e: Exception) { /* Silencieux */ }
            destroyCallResources(localTrack, remoteTrack, capturer, source, micSource)
        }.invokeOnCompletion {
            mediaInitialized.set(false)
            cameraStarted = false
        }
    }

    /**
     * Libère les composants média de cet appel.
     *
     * La PeerConnectionFactory reste vivante.
     */
    private fun destroyCallResources(
        localTrack: VideoTrack?,
        remoteTrack: VideoTrack?,
        capturer: CameraVideoCapturer?,
        source: VideoSource?,
        micSource: AudioSource?
    ) {
        // Capture is stopped before the capturer is disposed, and each step has its own try so one
        // failure does not skip the rest.
        try { capturer?.stopCapture() } catch (e: Exception) { /* Silencieux */ }
        try { capturer?.dispose() } catch (e: Exception) { /* Silencieux */ }
        try { localTrack?.dispose() } catch (e: Exception) { /* Silencieux */ }
        try { remoteTrack?.dispose() } catch (e: Exception) { /* Silencieux */ }
        try { source?.dispose() } catch (e: Exception) { /* Silencieux */ }
        try { micSource?.dispose() } catch (e: Exception) { /* Silencieux */ }
    }

    /** Libère les connexions sondées qui ne décrocheront plus. */
    private fun discardExtraConnections() {
        // Clears the failed set even with no probes. Otherwise it ends probing and disposes every
        // remaining probe in the background.
        failedDeviceIds.clear()
        if (probeConnections.isEmpty()) return
        val abandoned = probeConnections.values.toList()
        probeConnections.clear()
        multiDeviceActive = false
        probeDeviceId = 0
        sessionScope.launch {
            for (connection in abandoned) {
                connection.dispose()
            }
        }
    }

    /** The camera of this session: which side films, and the switch between the two. */
    val cameraController = CameraController { cameraCapturer }

    /** Ends the call as [endCall] does; the manager stays usable until [destroy]. */
    override fun hangUp() = endCall()

    /** The microphone follows [enabled], and stays off while the audio is interrupted. */
    override fun setMicEnabled(enabled: Boolean) {
        // The choice lasts until the next applyMediaState, which turns the microphone back on at
        // each call start.
        audioActive = enabled
        applyMicrophoneState()
    }
}
