// Stand-in for org.webrtc.RtpSender (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

public class RtpSender {
    private MediaStreamTrack track;

    public RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        return true;
    }
}
