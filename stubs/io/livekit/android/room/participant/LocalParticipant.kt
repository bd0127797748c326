// Stand-in for LiveKit's io.livekit.android.room.participant.LocalParticipant
// (io.livekit:livekit-android). Turning the microphone or camera on publishes a track of that source
// (unmuted); turning it off mutes and disables it. Attribute updates apply locally at once. Both go
// to the stand-in SFU once its room is connected, which tells the others.
package io.livekit.android.room.participant

import io.livekit.android.room.Room
import io.livekit.android.room.Sfu
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

class LocalParticipant(identity: Identity? = null) : Participant(identity) {
    private class LocalTrack(name: String) : Track(name)

    /** The room this participant belongs to (set by the room). */
    internal var room: Room? = null

    private fun sfuRoom(): String? = room?.takeIf { it.state == Room.State.CONNECTED }?.name

    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean = setSourceEnabled(Track.Source.MICROPHONE, enabled)

    suspend fun setCameraEnabled(enabled: Boolean): Boolean = setSourceEnabled(Track.Source.CAMERA, enabled)

    private fun setSourceEnabled(source: Track.Source, enabled: Boolean): Boolean {
        synchronized(publications) {
            val publication = publications[source]
                ?: if (enabled) TrackPublication(source, LocalTrack(source.name.lowercase())).also { publications[source] = it } else return true
            publication.track?.enabled = enabled
            publication.muted = !enabled
        }
        sfuRoom()?.let { Sfu.trackChanged(it, identity!!.value, source, !enabled) }
        return true
    }

    fun updateAttributes(attributes: Map<String, String>) {
        this.attributes = this.attributes + attributes
        sfuRoom()?.let { Sfu.attributesChanged(it, identity!!.value, this.attributes) }
    }
}
