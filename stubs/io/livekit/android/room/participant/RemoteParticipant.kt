// Stand-in for LiveKit's io.livekit.android.room.participant.RemoteParticipant
// (io.livekit:livekit-android): another participant of the room, as the room reports it. The stand-in
// room sets it from what the stand-in SFU keeps of that participant: attributes, permission, the
// tracks it publishes (subscribed at once) and whether it speaks (an open microphone).
package io.livekit.android.room.participant

import io.livekit.android.room.Sfu
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

class RemoteParticipant(identity: Identity? = null) : Participant(identity) {
    private class RemoteTrack(name: String) : Track(name)

    internal fun apply(member: Sfu.Member) {
        attributes = member.attributes
        permissions = ParticipantPermission(member.canPublish)
        synchronized(publications) {
            publications.keys.retainAll(member.tracks.keys)
            for ((source, muted) in member.tracks) {
                val publication = publications.getOrPut(source) { TrackPublication(source, RemoteTrack(source.name.lowercase())) }
                publication.muted = muted
            }
        }
        isSpeaking = member.speaking
        audioLevel = if (isSpeaking) 0.5f else 0f
    }
}
