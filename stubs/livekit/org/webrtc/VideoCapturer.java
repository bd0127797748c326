// Stand-in for livekit.org.webrtc.VideoCapturer (LiveKit's build of Google WebRTC under the
// "livekit." prefix), whose native engine cannot load on the JVM: the same interface as the
// org.webrtc stand-in.
package livekit.org.webrtc;

public interface VideoCapturer extends org.webrtc.VideoCapturer {
}
