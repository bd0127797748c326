// Stand-in for LiveKit's io.livekit.android.room.track.VideoTrack (io.livekit:livekit-android),
// whose WebRTC media engine cannot load on the JVM. Only what the app's code uses is here: the type
// itself, held by core.model.ParticipantState.
package io.livekit.android.room.track

abstract class VideoTrack(name: String) : Track(name)
