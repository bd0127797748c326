// Stand-in for livekit.org.webrtc.CameraVideoCapturer (LiveKit's build of Google WebRTC under the
// "livekit." prefix): a camera capturer that can switch between the device's cameras, as the
// org.webrtc stand-in does.
package livekit.org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer, org.webrtc.CameraVideoCapturer {
}
