// Stand-in for LiveKit's io.livekit.android.room.track.Track (io.livekit:livekit-android), whose
// media lives in the native WebRTC engine. Only what the app's code uses is here: a track can be
// enabled or disabled, and its Source names where it comes from.
package io.livekit.android.room.track

abstract class Track(val name: String) {
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, SCREEN_SHARE_AUDIO, UNKNOWN }

    var enabled: Boolean = true
}
