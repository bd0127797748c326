// Stand-in for LiveKit's io.livekit.android.room.participant.RemoteParticipant
// (io.livekit:livekit-android): another participant of the room, as the room reports it.
package io.livekit.android.room.participant

class RemoteParticipant(identity: Identity? = null) : Participant(identity)
