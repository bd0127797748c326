// Stand-in for LiveKit's io.livekit.android.room.Room (io.livekit:livekit-android), whose media and
// signalling run in the native WebRTC engine. This Room connects at once to the stand-in SFU (Sfu,
// process-wide): it joins the room that its token names, as the identity the token names, and holds
// the local participant and the others as remote participants, which the SFU keeps up to date
// (joins and leaves, tracks published and muted, speaking, attributes, permissions, and whether each
// remote track decrypts with this room's end-to-end key). Its event bus carries the RoomEvents;
// eventBus, emitWhenConnected and regionUrlProvider are private in the library and internal here,
// because the room's own code merged into the app's classes reads them.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioHandler
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.e2ee.E2EEManager
import io.livekit.android.e2ee.E2EEState
import io.livekit.android.events.BroadcastEventBus
import io.livekit.android.events.DisconnectReason
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.ParticipantPermission
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.yield

class Room(val context: Context, val options: RoomOptions = RoomOptions()) {
    enum class State { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING }

    internal val engine = RTCEngine()
    internal val eventBus = BroadcastEventBus<RoomEvent>()
    val events = eventBus.readOnly()
    var enableMetrics: Boolean = true
    internal var regionUrlProvider: RegionUrlProvider? = null

    internal suspend fun emitWhenConnected(event: RoomEvent) {
        if (state == State.CONNECTED) eventBus.postEvent(event)
    }

    var state: State = State.DISCONNECTED
        private set
    var url: String? = null
        private set
    var token: String? = null
        private set
    var name: String? = null
    var metadata: String? = null
    var audioHandler: AudioHandler = AudioSwitchHandler()
    var e2eeManager: E2EEManager? = options.e2eeOptions?.let { E2EEManager(it.keyProvider) }

    val localParticipant = LocalParticipant().also { it.room = this }
    private val mutableRemoteParticipants = LinkedHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant> get() = synchronized(mutableRemoteParticipants) { LinkedHashMap(mutableRemoteParticipants) }

    suspend fun connect(url: String, token: String) {
        check(state != State.CONNECTED) { "Room is already connected" }
        state = State.CONNECTING
        this.url = url
        this.token = token
        val (identity, roomName) = Sfu.grant(token)
        name = roomName
        localParticipant.identity = Participant.Identity(identity)
        localParticipant.permissions = ParticipantPermission(true)
        audioHandler.start()
        // Joining the SFU is a round trip on the network: the caller's other coroutines (its event collectors) run meanwhile.
        yield()
        state = State.CONNECTED
        Sfu.join(roomName, identity, this, localKey())
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        val roomName = name
        val identity = localParticipant.identity?.value
        if (roomName != null && identity != null) Sfu.leave(roomName, identity, this)
        audioHandler.stop()
        synchronized(mutableRemoteParticipants) { mutableRemoteParticipants.clear() }
        state = State.DISCONNECTED
    }

    /** The shared end-to-end key that this room's frame cryptor holds, null without end-to-end encryption. */
    internal fun localKey(): ByteArray? = e2eeManager?.keyProvider()?.rtcKeyProvider?.sharedKey(0)

    /** The SFU gave this identity to a newer connection: this one ends. */
    internal fun dropConnection() {
        if (state == State.DISCONNECTED) return
        audioHandler.stop()
        synchronized(mutableRemoteParticipants) { mutableRemoteParticipants.clear() }
        state = State.DISCONNECTED
        eventBus.tryPostEvent(RoomEvent.Disconnected(this, null, DisconnectReason.DUPLICATE_IDENTITY))
    }

    internal fun addRemote(member: Sfu.Member) {
        if (state != State.CONNECTED) return
        val participant = RemoteParticipant(Participant.Identity(member.identity))
        synchronized(mutableRemoteParticipants) { mutableRemoteParticipants[participant.identity!!] = participant }
        participant.apply(member)
        eventBus.tryPostEvent(RoomEvent.ParticipantConnected(this, participant))
        trackEvents(participant, member)
    }

    internal fun removeRemote(identity: String) {
        val participant = synchronized(mutableRemoteParticipants) { mutableRemoteParticipants.remove(Participant.Identity(identity)) } ?: return
        eventBus.tryPostEvent(RoomEvent.ParticipantDisconnected(this, participant))
        speakersChanged()
    }

    internal fun updateRemote(member: Sfu.Member) {
        val participant = synchronized(mutableRemoteParticipants) { mutableRemoteParticipants[Participant.Identity(member.identity)] }
            ?: return addRemote(member)
        val oldAttributes = participant.attributes
        val oldPermissions = participant.permissions
        participant.apply(member)
        if (oldAttributes != participant.attributes) {
            eventBus.tryPostEvent(RoomEvent.ParticipantAttributesChanged(this, participant, participant.attributes, oldAttributes))
        }
        if (oldPermissions != participant.permissions) {
            eventBus.tryPostEvent(RoomEvent.ParticipantPermissionsChanged(this, participant, participant.permissions, oldPermissions))
        }
        trackEvents(participant, member)
    }

    /** The server changed the local participant's attributes or permissions. */
    internal fun updateLocal(member: Sfu.Member) {
        val oldAttributes = localParticipant.attributes
        val oldPermissions = localParticipant.permissions
        localParticipant.attributes = member.attributes
        localParticipant.permissions = ParticipantPermission(member.canPublish)
        if (oldAttributes != member.attributes) {
            eventBus.tryPostEvent(RoomEvent.ParticipantAttributesChanged(this, localParticipant, member.attributes, oldAttributes))
        }
        if (oldPermissions != localParticipant.permissions) {
            eventBus.tryPostEvent(RoomEvent.ParticipantPermissionsChanged(this, localParticipant, localParticipant.permissions, oldPermissions))
        }
    }

    /** The server changed the room's metadata. */
    internal fun metadataChanged(json: String) {
        val previous = metadata
        metadata = json
        eventBus.tryPostEvent(RoomEvent.RoomMetadataChanged(this, json, previous))
    }

    /** Each of [participant]'s tracks: published or muted as it is, and whether it decrypts here. */
    private fun trackEvents(participant: RemoteParticipant, member: Sfu.Member) {
        val localKey = localKey()
        val remoteKey = member.room?.localKey() ?: member.key
        for (publication in participant.trackPublications) {
            val track = publication.track ?: continue
            eventBus.tryPostEvent(if (publication.muted) RoomEvent.TrackMuted(this, publication, participant) else RoomEvent.TrackUnmuted(this, publication, participant))
            if (localKey != null) {
                val state = if (remoteKey != null && remoteKey.contentEquals(localKey)) E2EEState.OK else E2EEState.DECRYPTION_FAILED
                eventBus.tryPostEvent(RoomEvent.TrackE2EEStateEvent(this, track, publication, participant, state))
            }
        }
        speakersChanged()
    }

    private fun speakersChanged() {
        val speakers = synchronized(mutableRemoteParticipants) { mutableRemoteParticipants.values.filter { it.isSpeaking } }
        eventBus.tryPostEvent(RoomEvent.ActiveSpeakersChanged(this, speakers))
    }

    fun release() {
        disconnect()
    }
}
