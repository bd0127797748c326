// Stand-in for LiveKit's io.livekit.android.room.track.TrackPublication
// (io.livekit:livekit-android): a participant's published track. Only the members that the app's
// code reads are here; the sid is made up once, as the stand-in has no server to assign it.
package io.livekit.android.room.track

import java.util.UUID

open class TrackPublication(var source: Track.Source, open var track: Track?) {
    var sid: String = "TR_" + UUID.randomUUID().toString().replace("-", "").take(12)
    open var muted: Boolean = false
    open val subscribed: Boolean get() = track != null
}
