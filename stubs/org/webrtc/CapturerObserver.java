// Stand-in for org.webrtc.CapturerObserver (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
