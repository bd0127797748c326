// Stand-in for LiveKit's io.livekit.android.room.track.Track (io.livekit:livekit-android), whose
// media lives in the native WebRTC engine. Only what the app's code uses is here: a track can be
// enabled or disabled, its Source names where it comes from, and StreamState tells whether it flows.
package io.livekit.android.room.track

abstract class Track(val name: String) {
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, SCREEN_SHARE_AUDIO, UNKNOWN }

    enum class StreamState { ACTIVE, PAUSED, UNKNOWN }

    var enabled: Boolean = true
}
