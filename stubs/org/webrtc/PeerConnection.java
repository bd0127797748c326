// Stand-in for org.webrtc.PeerConnection (WebRTC's native media engine cannot load on the JVM).
// It does the plain work of one: writes SDP offers and answers with one m-line per media kind,
// follows the signaling states, gathers one host ICE candidate per ICE credentials and, once
// both descriptions are set and the peer's candidates are known, goes CHECKING then CONNECTED
// and reports the peer's tracks. No media flows. Callbacks run on the connection's own
// signaling thread, as with the real library.
package org.webrtc;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum KeyType { RSA, ECDSA }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {}

        default void onConnectionChange(PeerConnectionState newState) {}

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onTrack(RtpTransceiver transceiver) {}
    }

    public static class IceServer {
        public final String uri;
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.uri = urls.get(0);
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public int iceCandidatePoolSize = 0;
        public int iceConnectionReceivingTimeout = -1;
        public int iceBackupCandidatePairPingInterval = -1;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public CryptoOptions cryptoOptions;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String fingerprint = newFingerprint();
    private final long sessionId = Math.abs(RANDOM.nextLong());
    private int sessionVersion = 1;
    private String iceUfrag = randomToken(4);
    private String icePwd = randomToken(24);
    private String gatheredUfrag;

    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private volatile IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;

    /**
     * The configuration is ignored, so ICE servers, policies and crypto options change nothing
     * here, while the library's factory applies them to the new connection.
     */
    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver t : transceivers) senders.add(t.getSender());
        return senders;
    }

    public synchronized List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (RtpTransceiver t : transceivers) receivers.add(t.getReceiver());
        return receivers;
    }

    /**
     * The library fires onRenegotiationNeeded after a track is added; this stub never calls it,
     * here or in removeTrack.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        RtpSender sender = new RtpSender(track);
        synchronized (this) {
            transceivers.add(new RtpTransceiver(typeOf(track.kind()), String.valueOf(transceivers.size()), sender, new RtpReceiver(newTrack(track.kind()))));
        }
        return sender;
    }

    public boolean removeTrack(RtpSender sender) {
        return sender.setTrack(null, false);
    }

    /**
     * Empty, as is setAudioRecording, whereas the library turns audio playout and recording on or
     * off.
     */
    public void setAudioPlayout(boolean playout) {
    }

    public void setAudioRecording(boolean recording) {
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            // IceRestart, OfferToReceiveAudio and OfferToReceiveVideo are the only constraints
            // read here. Each m-line offers one codec, Opus or VP8, where the library lists many.
            if (constraintSet(constraints, "IceRestart")) {
                iceUfrag = randomToken(4);
                icePwd = randomToken(24);
            }
            List<String> kinds = new ArrayList<>();
            for (RtpTransceiver t : getTransceivers()) {
                String kind = kindOf(t.getMediaType());
                if (!kinds.contains(kind)) kinds.add(kind);
            }
            if (constraintSet(constraints, "OfferToReceiveAudio") && !kinds.contains("audio")) kinds.add("audio");
            if (constraintSet(constraints, "OfferToReceiveVideo") && !kinds.contains("video")) kinds.add("video");
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp(kinds, "actpass")));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription offer = remoteDescription;
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER || offer == null) {
                sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
                return;
            }
            // Mids are renumbered from 0 instead of being copied from the offer's m-lines, as the
            // library does, and setup is always active.
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeSdp(mediaKinds(offer.description), "active")));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            SignalingState next = nextState(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            gatherCandidates(sdp.description);
            maybeConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            SignalingState next = nextState(sdp.type, false);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            boolean first = remoteDescription == null;
            remoteDescription = sdp;
            changeSignaling(next);
            // onTrack fires once per m-line of the first remote description, whatever its
            // direction, and never for later descriptions; the library follows the direction
            // attributes of each description.
            if (first) {
                for (String kind : mediaKinds(sdp.description)) {
                    RtpTransceiver transceiver = receiverFor(kind);
                    observer.onTrack(transceiver);
                }
            }
            sdpObserver.onSetSuccess();
            maybeConnect();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // The candidate is stored without being parsed or matched to an m-line, whereas the
        // library rejects a candidate it cannot apply.
        if (remoteDescription == null || signalingState == SignalingState.CLOSED) return false;
        synchronized (this) {
            remoteCandidates.add(candidate);
        }
        post(this::maybeConnect);
        return true;
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) return;
        signalingState = SignalingState.CLOSED;
        iceConnectionState = IceConnectionState.CLOSED;
        connectionState = PeerConnectionState.CLOSED;
        post(() -> {
            observer.onSignalingChange(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        });
    }

    public void dispose() {
        close();
        signalingThread.shutdown();
    }

    // Offer/answer states of JSEP: an offer moves away from STABLE, the answer to it back.
    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        SignalingState state = signalingState;
        if (type == SessionDescription.Type.OFFER) {
            if (state == SignalingState.STABLE || state == (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER)) {
                return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            }
            return null;
        }
        // A provisional answer goes straight to STABLE here and ROLLBACK is always refused,
        // whereas the library enters the PRANSWER states and can roll back.
        if (type == SessionDescription.Type.ANSWER || type == SessionDescription.Type.PRANSWER) {
            return state == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER) ? SignalingState.STABLE : null;
        }
        return null;
    }

    private void changeSignaling(SignalingState next) {
        if (signalingState != next) {
            signalingState = next;
            observer.onSignalingChange(next);
        }
    }

    private void gatherCandidates(String sdp) {
        if (iceUfrag.equals(gatheredUfrag)) return;
        gatheredUfrag = iceUfrag;
        iceGatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        // A single made-up loopback host candidate is reported and no port is opened, whereas the
        // library gathers from network interfaces and from the configured STUN and TURN servers.
        int port = 49152 + RANDOM.nextInt(16383);
        String line = "candidate:" + Math.abs(RANDOM.nextInt()) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + iceUfrag + " network-id 1";
        observer.onIceCandidate(new IceCandidate("0", 0, line));
        iceGatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void maybeConnect() {
        boolean haveCandidates;
        synchronized (this) {
            haveCandidates = !remoteCandidates.isEmpty();
        }
        // No connectivity checks run: any stored remote candidate suffices, and CHECKING,
        // CONNECTED and the connection states follow at once, without the
        // onStandardizedIceConnectionChange call the library also makes.
        if (signalingState != SignalingState.STABLE || localDescription == null || remoteDescription == null || !haveCandidates) return;
        if (iceConnectionState == IceConnectionState.CONNECTED || iceConnectionState == IceConnectionState.CLOSED) return;
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        connectionState = PeerConnectionState.CONNECTING;
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        connectionState = PeerConnectionState.CONNECTED;
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private synchronized RtpTransceiver receiverFor(String kind) {
        for (RtpTransceiver t : transceivers) {
            if (kindOf(t.getMediaType()).equals(kind)) return t;
        }
        RtpTransceiver t = new RtpTransceiver(typeOf(kind), String.valueOf(transceivers.size()), new RtpSender(null), new RtpReceiver(newTrack(kind)));
        transceivers.add(t);
        return t;
    }

    private String writeSdp(List<String> kinds, String setup) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n")
            .append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n")
            .append("s=-\r\nt=0 0\r\n")
            .append("a=group:BUNDLE");
        for (int i = 0; i < kinds.size(); i++) sb.append(' ').append(i);
        sb.append("\r\na=msid-semantic: WMS\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            boolean audio = kind.equals("audio");
            MediaStreamTrack track = null;
            for (RtpTransceiver t : getTransceivers()) {
                if (kindOf(t.getMediaType()).equals(kind) && t.getSender().track() != null) {
                    track = t.getSender().track();
                    break;
                }
            }
            sb.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                .append("a=ice-pwd:").append(icePwd).append("\r\n")
                .append("a=ice-options:trickle renomination\r\n")
                .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
                .append("a=setup:").append(setup).append("\r\n")
                .append("a=mid:").append(i).append("\r\n")
                .append(track != null ? "a=sendrecv\r\n" : "a=recvonly\r\n");
            if (track != null) sb.append("a=msid:- ").append(track.id()).append("\r\n");
            sb.append("a=rtcp-mux\r\n")
                .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
        }
        return sb.toString();
    }

    private static List<String> mediaKinds(String sdp) {
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                int space = line.indexOf(' ');
                kinds.add(line.substring(2, space < 0 ? line.length() : space));
            }
        }
        return kinds;
    }

    private static boolean constraintSet(MediaConstraints constraints, String key) {
        if (constraints == null) return false;
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
        }
        for (MediaConstraints.KeyValuePair pair : constraints.optional) {
            if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
        }
        return false;
    }

    private static MediaStreamTrack newTrack(String kind) {
        String id = randomToken(16);
        return kind.equals("audio") ? new AudioTrack(id) : new VideoTrack(id);
    }

    private static MediaStreamTrack.MediaType typeOf(String kind) {
        return kind.equals("audio") ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    }

    private static String kindOf(MediaStreamTrack.MediaType type) {
        return type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video";
    }

    private static String randomToken(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    // SHA-256 of a fresh random DTLS identity, written as SDP wants it (AB:CD:...).
    private static String newFingerprint() {
        byte[] identity = new byte[64];
        // Random bytes are hashed here, while the library's fingerprint is taken from a
        // certificate it generates.
        RANDOM.nextBytes(identity);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identity);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(Runnable task) {
        if (!signalingThread.isShutdown()) signalingThread.execute(task);
    }
}
