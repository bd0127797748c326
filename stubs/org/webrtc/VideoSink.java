// Stand-in for org.webrtc.VideoSink (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
