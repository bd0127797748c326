// Stand-in for LiveKit's io.livekit.android.room.Room (io.livekit:livekit-android), whose media and
// signalling run in the native WebRTC engine. This Room "connects" at once: it keeps the url and
// token, reports its state, and holds the local participant and the remote participants. Its event
// bus carries the RoomEvents; eventBus, emitWhenConnected and regionUrlProvider are private in the
// library and internal here, because the room's own code merged into the app's classes reads them.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioHandler
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.e2ee.E2EEManager
import io.livekit.android.events.BroadcastEventBus
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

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

    val localParticipant = LocalParticipant()
    private val mutableRemoteParticipants = LinkedHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant> get() = mutableRemoteParticipants

    suspend fun connect(url: String, token: String) {
        check(state != State.CONNECTED) { "Room is already connected" }
        state = State.CONNECTING
        this.url = url
        this.token = token
        audioHandler.start()
        state = State.CONNECTED
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        audioHandler.stop()
        mutableRemoteParticipants.clear()
        state = State.DISCONNECTED
    }

    fun release() {
        disconnect()
    }
}
