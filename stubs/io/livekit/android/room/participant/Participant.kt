// Stand-in for LiveKit's io.livekit.android.room.participant.Participant
// (io.livekit:livekit-android). Only the members that the app's code reads are here: identity,
// attributes, permissions, speaking state and the track publications by source.
package io.livekit.android.room.participant

import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

open class Participant(identity: Identity? = null) {
    @JvmInline
    value class Identity(val value: String)

    var identity: Identity? = identity
    var attributes: Map<String, String> = emptyMap()
    var permissions: ParticipantPermission? = null
    var isSpeaking: Boolean = false
    var audioLevel: Float = 0f

    protected val publications = LinkedHashMap<Track.Source, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? =
        synchronized(publications) { publications[source] }
}
