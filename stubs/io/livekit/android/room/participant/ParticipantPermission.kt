// Stand-in for LiveKit's io.livekit.android.room.participant.ParticipantPermission
// (io.livekit:livekit-android): what the server lets a participant do. Only canPublish is read.
package io.livekit.android.room.participant

data class ParticipantPermission(val canPublish: Boolean = true)
