// Stand-in for org.webrtc.PeerConnectionFactory (WebRTC's native media engine cannot load on the
// JVM): makes the stand-in peer connections, sources and tracks.
package org.webrtc;

public class PeerConnectionFactory {
    public static class Builder {
        /**
         * No initialize call is needed here, whereas the library throws if
         * PeerConnectionFactory.initialize has not run first.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public void dispose() {
    }
}
