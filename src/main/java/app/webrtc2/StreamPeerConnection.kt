package app.webrtc2

import android.util.Log
import factory.PeerConnectionFactoryHolder
import app.tasks3.IceCredentialsManager
import org.webrtc.AudioTrack
import org.webrtc.CryptoOptions
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

class StreamPeerConnection(
    val factory: PeerConnectionFactoryHolder
) : PeerConnection.Observer, SdpObserver {

    var peerConnection: PeerConnection? = null

    var onIceCandidate: ((IceCandidate) -> Unit)? = null
    var onTrack: ((MediaStreamTrack) -> Unit)? = null
    var onIceStateChange: ((PeerConnection.IceConnectionState) -> Unit)? = null
    var onLocalDescription: ((SessionDescription) -> Unit)? = null

    // Dernier état ICE connu. Volatile : muté depuis la callback WebRTC, lu depuis d'autres
    // threads. null = aucun état reçu.
    @Volatile
    var iceState: PeerConnection.IceConnectionState? = null

    // Les candidats reçus avant la remote SDP sont gardés en file et appliqués au succès
    // de setRemoteDescription.
    val pendingIceCandidates = mutableListOf<IceCandidate>()

    fun initialize(localVideoTrack: VideoTrack?, localAudioTrack: AudioTrack?) {
        // Utilisation de la donnée depuis le cache valide
        val cached = IceCredentialsManager.cachedIceServers
        // The cached list is used only while the cache is valid. Otherwise a refresh is started
        // but not awaited, so this connection keeps the fallback list below.
        val iceServers = cached?.takeIf { IceCredentialsManager.isCacheValid() }
            ?: run {
                // Cache absent ou expiré : on relance la récupération des identifiants.
                IceCredentialsManager.prefetch(null)
                // Repli : STUN public + cache périmé éventuel.
                if (!cached.isNullOrEmpty()) {
                    android.util.Log.w(
                        "WebRTCCredentials",
                        "Cache périmé réutilisé (${cached.size} serveurs) + repli — renouvellement en cours"
                    )
                    // Both public STUN servers come first and the stale cached entries are
                    // appended after them. A TURN entry with expired credentials can still be
                    // offered this way.
                    listOf(
                        PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
                            .createIceServer(),
                        PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302")
                            .createIceServer()
                    ) + cached
                } else {
                    android.util.Log.e(
                        "WebRTCCredentials",
                        "AUCUN serveur TURN disponible — repli STUN public. " +
                            "Un appel derrière un NAT symétrique n'aura pas de son."
                    )
                    listOf(
                        PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
                            .createIceServer(),
                        PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302")
                            .createIceServer()
                    )
                }
            }

        // MAXBUNDLE with rtcp-mux REQUIRE puts all media and RTCP on one transport. The receiving
        // timeout of 5000 and the backup ping interval of 2000 are in milliseconds.
        val config = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            iceCandidatePoolSize = 1
            iceConnectionReceivingTimeout = 5000
            iceBackupCandidatePairPingInterval = 2000
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            iceTransportsType = PeerConnection.IceTransportsType.ALL
            // Suites de chiffrement SRTP explicitement activées.
            cryptoOptions = CryptoOptions.builder()
                .setEnableGcmCryptoSuites(true)
                .setEnableAes128Sha1_32CryptoCipher(true)
                .createCryptoOptions()
            // Clé ECDSA explicite pour le certificat DTLS.
            keyType = PeerConnection.KeyType.ECDSA
        }

        // If createPeerConnection returns null, every later call on peerConnection is null-safe
        // and does nothing.
        peerConnection = factory.factory.createPeerConnection(config, this)

        val streamIds = listOf("ARDAMS")

        // Audio and video share one stream id, so the remote side groups them into a single
        // stream.
        localVideoTrack?.let { peerConnection?.addTrack(it, streamIds) }
        localAudioTrack?.let { peerConnection?.addTrack(it, streamIds) }

        peerConnection?.setAudioRecording(false)
    }

    /**
     * ICE restart : réémet un offer avec `IceRestart=true` sans recréer la PeerConnection.
     * Retourne false si aucune PeerConnection n'existe ou si la signalisation n'est pas STABLE.
     */
    fun restartIce(): Boolean {
        val pc = peerConnection ?: return false
        // Une négociation en cours (signalisation non STABLE) interdit un nouvel offer.
        val state = pc.signalingState()
        if (state != PeerConnection.SignalingState.STABLE) {
            android.util.Log.w(
                "StreamPeerConnection",
                "ICE restart refusé: négociation en vol (signaling=$state)"
            )
            return false
        }
        val c = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        }
        // The offer follows the same path as createOffer(): onCreateSuccess sets it locally and
        // onSetSuccess hands it to onLocalDescription.
        pc.createOffer(this, c)
        return true
    }

    fun setRemoteSdp(type: SessionDescription.Type, description: String) {
        // No-op si la PC a déjà été fermée.
        val pc = peerConnection ?: return
        val remoteSdp = SessionDescription(type, description)
        pc.setRemoteDescription(this, remoteSdp)
    }

    /**
     * When no PeerConnection exists, remoteDescription is also null, so the candidate is queued.
     * It stays queued until the next flush or dispose().
     */
    fun addIceCandidate(candidate: IceCandidate) {
        // Un candidat reçu avant la remote SDP est mis en file et appliqué par
        // flushPendingIceCandidates() au succès du setRemoteDescription (cf. onSetSuccess).
        if (peerConnection?.remoteDescription == null) {
            synchronized(pendingIceCandidates) { pendingIceCandidates.add(candidate) }
            // La remote SDP a pu passer entre le test et la mise en file.
            if (peerConnection?.remoteDescription != null) flushPendingIceCandidates()
        } else {
            peerConnection?.addIceCandidate(candidate)
        }
    }

    /**
     * The queue is emptied, then its candidates are applied in arrival order.
     */
    private fun flushPendingIceCandidates() {
        val queued = synchronized(pendingIceCandidates) {
            pendingIceCandidates.toList().also { pendingIceCandidates.clear() }
        }
        queued.forEach { peerConnection?.addIceCandidate(it) }
    }

    fun createOffer() {
        val mediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        peerConnection?.createOffer(this, mediaConstraints)
    }

    fun createAnswer() {
        val mediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        peerConnection?.createAnswer(this, mediaConstraints)
    }

    fun dispose() {
        peerConnection?.close()
        peerConnection = null
        // Clearing the queue keeps candidates from a closed session out of any later connection.
        synchronized(pendingIceCandidates) { pendingIceCandidates.clear() }
    }

    // Observer callbacks
    override fun onIceCandidate(candidate: IceCandidate?) {
        // Null candidates are dropped before the listener.
        candidate?.let { onIceCandidate?.invoke(it) }
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        transceiver?.receiver?.track()?.let { onTrack?.invoke(it) }
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        if (newState != null) {
            iceState = newState
            onIceStateChange?.invoke(newState)
        }
    }
    override fun onRenegotiationNeeded() {}
    override fun onIceConnectionReceivingChange(p0: Boolean) {}
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {}
    override fun onRemoveStream(p0: MediaStream?) {}
    override fun onAddStream(p0: MediaStream?) {}
    override fun onDataChannel(p0: DataChannel?) {}
    override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {}
    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {}

    // SDP Observer callbacks
    override fun onCreateSuccess(sdp: SessionDescription?) {
        if (sdp != null) {
            // La PC a pu être fermée entre createOffer/createAnswer et ce callback.
            peerConnection?.setLocalDescription(this, sdp)
        }
    }

    /**
     * This runs after both local and remote sets. Queued candidates are flushed by whichever
     * success first finds a remote description.
     */
    override fun onSetSuccess() {
        val state = peerConnection?.signalingState()
        val localDesc = peerConnection?.localDescription

        // La remote SDP vient de passer : on applique les candidats mis en file.
        if (peerConnection?.remoteDescription != null &&
            synchronized(pendingIceCandidates) { pendingIceCandidates.isNotEmpty() }) {
            flushPendingIceCandidates()
        }

        // Offer locale en attente ou answer appliquée : la description locale est transmise.
        if (localDesc != null && (
                (localDesc.type == SessionDescription.Type.OFFER && state == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) ||
                (localDesc.type == SessionDescription.Type.ANSWER && state == PeerConnection.SignalingState.STABLE)
            )) {
            onLocalDescription?.invoke(localDesc)
        }
    }
    /**
     * Failures are only logged. No listener is told, so a failed offer or answer never reaches
     * signalling.
     */
    override fun onCreateFailure(error: String?) {
        Log.e("StreamPeerConnection", "SDP Create Failure: $error")
    }

    override fun onSetFailure(error: String?) {
        Log.e("StreamPeerConnection", "SDP Set Failure: $error")
    }
}
