// Stand-in for LiveKit's io.livekit.android.room.participant.Participant
// (io.livekit:livekit-android). Only the members that the app's code reads are here: identity,
// attributes, permissions, speaking state, the track publications by source and the event stream.
package io.livekit.android.room.participant

import io.livekit.android.events.BroadcastEventBus
import io.livekit.android.events.ParticipantEvent
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

open class Participant(identity: Identity? = null) {
    @JvmInline
    value class Identity(val value: String)

    enum class State { UNKNOWN, JOINING, JOINED, ACTIVE, DISCONNECTED }

    protected val eventBus = BroadcastEventBus<ParticipantEvent>()
    val events = eventBus.readOnly()

    var identity: Identity? = identity
    var attributes: Map<String, String> = emptyMap()
    var permissions: ParticipantPermission? = null
    var isSpeaking: Boolean = false
    var audioLevel: Float = 0f

    protected val publications = LinkedHashMap<Track.Source, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? =
        synchronized(publications) { publications[source] }

    /** The participant's track publications (LiveKit's trackPublications map, by source here). */
    val trackPublications: List<TrackPublication> get() = synchronized(publications) { publications.values.toList() }
}
