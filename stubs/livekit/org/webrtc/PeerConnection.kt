// Stand-in for livekit.org.webrtc (LiveKit's build of Google WebRTC under the "livekit." prefix),
// whose native engine cannot load on the JVM. The classes LiveKit's own code uses are the same as
// Google's, so Kotlin callers reach the org.webrtc stand-ins under these names.
package livekit.org.webrtc

typealias PeerConnection = org.webrtc.PeerConnection
typealias MediaConstraints = org.webrtc.MediaConstraints
typealias SdpObserver = org.webrtc.SdpObserver
typealias SessionDescription = org.webrtc.SessionDescription
