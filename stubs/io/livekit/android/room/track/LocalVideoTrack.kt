// Stand-in for LiveKit's io.livekit.android.room.track.LocalVideoTrack (io.livekit:livekit-android):
// a video track of this device, fed by its capturer. Only the capturer is read by the app's code.
package io.livekit.android.room.track

import livekit.org.webrtc.VideoCapturer

open class LocalVideoTrack(name: String, val capturer: VideoCapturer) : VideoTrack(name)
