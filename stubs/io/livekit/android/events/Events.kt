// Stand-in for LiveKit's event classes in io.livekit.android.events (io.livekit:livekit-android):
// Event, EventListenable, BroadcastEventBus, RoomEvent, ParticipantEvent and DisconnectReason. Only
// the events and fields that the app's code (and the room internals merged into it) name are here.
package io.livekit.android.events

import io.livekit.android.e2ee.E2EEState
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.ParticipantPermission
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Events are plain classes that carry the room or participant they concern, and a
 * BroadcastEventBus hands each posted one to every collector subscribed at that moment: with no
 * replay, an event posted while nothing collects is lost, and with an unbounded extra buffer
 * postEvent never suspends and tryPostEvent never drops an event for a slow collector.
 */
abstract class Event

interface EventListenable<out T> {
    val events: SharedFlow<T>
}

/** Hands each posted event to every collector of [events]. */
class BroadcastEventBus<T> : EventListenable<T> {
    private val mutableEvents = MutableSharedFlow<T>(extraBufferCapacity = Int.MAX_VALUE)
    override val events: SharedFlow<T> = mutableEvents.asSharedFlow()

    suspend fun postEvent(event: T) {
        mutableEvents.emit(event)
    }

    fun tryPostEvent(event: T) {
        mutableEvents.tryEmit(event)
    }

    fun readOnly(): EventListenable<T> = this
}

enum class DisconnectReason {
    UNKNOWN_REASON,
    CLIENT_INITIATED,
    DUPLICATE_IDENTITY,
    SERVER_SHUTDOWN,
    PARTICIPANT_REMOVED,
    ROOM_DELETED,
    STATE_MISMATCH,
    JOIN_FAILURE,
}

sealed class RoomEvent(val room: Room) : Event() {
    class Reconnecting(room: Room) : RoomEvent(room)
    class Reconnected(room: Room) : RoomEvent(room)
    class Disconnected(room: Room, val error: Exception?, val reason: DisconnectReason) : RoomEvent(room)
    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ActiveSpeakersChanged(room: Room, val speakers: List<Participant>) : RoomEvent(room)
    class RoomMetadataChanged(room: Room, val newMetadata: String?, val prevMetadata: String?) : RoomEvent(room)
    class ParticipantMetadataChanged(room: Room, val participant: Participant, val prevMetadata: String?) : RoomEvent(room)
    class ParticipantAttributesChanged(
        room: Room,
        val participant: Participant,
        val changedAttributes: Map<String, String>,
        val oldAttributes: Map<String, String>,
    ) : RoomEvent(room)
    class ParticipantNameChanged(room: Room, val participant: Participant, val name: String?) : RoomEvent(room)
    class ParticipantStateChanged(
        room: Room,
        val participant: Participant,
        val newState: Participant.State,
        val oldState: Participant.State,
    ) : RoomEvent(room)
    class ParticipantPermissionsChanged(
        room: Room,
        val participant: Participant,
        val newPermissions: ParticipantPermission?,
        val oldPermissions: ParticipantPermission?,
    ) : RoomEvent(room)
    class TrackMuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackUnmuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackPublished(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackPublicationFailed(room: Room, val track: Track, val participant: LocalParticipant, val e: Exception?) : RoomEvent(room)
    class TrackUnpublished(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackSubscribed(
        room: Room,
        val track: Track,
        val publication: TrackPublication,
        val participant: RemoteParticipant,
    ) : RoomEvent(room)
    class TrackUnsubscribed(
        room: Room,
        val track: Track,
        val publications: TrackPublication,
        val participant: RemoteParticipant,
    ) : RoomEvent(room)
    class TrackStreamStateChanged(
        room: Room,
        val trackPublication: TrackPublication,
        val streamState: Track.StreamState,
    ) : RoomEvent(room)
    class TrackSubscriptionPermissionChanged(
        room: Room,
        val participant: RemoteParticipant,
        val trackPublication: TrackPublication,
        val subscriptionAllowed: Boolean,
    ) : RoomEvent(room)
    class TrackE2EEStateEvent(
        room: Room,
        val track: Track,
        val publication: TrackPublication,
        val participant: Participant,
        var state: E2EEState,
    ) : RoomEvent(room)
}

sealed class ParticipantEvent(open val participant: Participant) : Event() {
    class MetadataChanged(participant: Participant, val prevMetadata: String?) : ParticipantEvent(participant)
    class NameChanged(participant: Participant, val name: String?) : ParticipantEvent(participant)
    class AttributesChanged(
        participant: Participant,
        val changedAttributes: Map<String, String>,
        val oldAttributes: Map<String, String>,
    ) : ParticipantEvent(participant)
    class StateChanged(participant: Participant, val newState: Participant.State, val oldState: Participant.State) :
        ParticipantEvent(participant)
    class ParticipantPermissionsChanged(
        participant: Participant,
        val newPermissions: ParticipantPermission?,
        val oldPermissions: ParticipantPermission?,
    ) : ParticipantEvent(participant)
    class LocalTrackPublicationFailed(override val participant: LocalParticipant, val track: Track, val e: Exception?) :
        ParticipantEvent(participant)
    class TrackPublished(participant: Participant, val publication: TrackPublication) : ParticipantEvent(participant)
    class TrackUnpublished(participant: Participant, val publication: TrackPublication) : ParticipantEvent(participant)
    class TrackStreamStateChanged(
        participant: Participant,
        val trackPublication: TrackPublication,
        val streamState: Track.StreamState,
    ) : ParticipantEvent(participant)
    class TrackSubscriptionPermissionChanged(
        override val participant: RemoteParticipant,
        val trackPublication: TrackPublication,
        val subscriptionAllowed: Boolean,
    ) : ParticipantEvent(participant)
}
