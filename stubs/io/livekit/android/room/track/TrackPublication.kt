// Stand-in for LiveKit's io.livekit.android.room.track.TrackPublication
// (io.livekit:livekit-android): a participant's published track. Only the members that the app's
// code reads are here.
package io.livekit.android.room.track

open class TrackPublication(var source: Track.Source, open var track: Track?) {
    open var muted: Boolean = false
    open val subscribed: Boolean get() = track != null
}
