/*
 * Reacts to LiveKit room events by updating shared state in LiveKitSessionManager: participant
 * refreshes, connection state, the local participant's main-speaker, cut-off and publish-revoked
 * flags, removal by the initiator read from room metadata, and the active speaker list. It also
 * keeps an end-to-end encryption watchdog, held in LiveKitSessionManager.actionQueue, up to date.
 * Tracks that cannot be decrypted are recorded as "identity:sid" keys, and a recovery job starts
 * when the first one appears. The job is cancelled once the set empties through recovery,
 * unsubscription or the participant leaving. Every watchdog read and write happens under its lock
 * and is checked against the session manager's current room name.
 */
package app.call.manager

import android.util.Log

import com.cyvofen.govchat.core.model.ConnectionState

import app.tasks3.BackgroundTask

import app.tasks3.BgTasks

import app.fling.E2eeKeyWatchdog

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import app.call3.CallStateReducer

import org.json.JSONObject

import io.livekit.android.room.participant.Participant

import io.livekit.android.events.RoomEvent.TrackPublished as a0_2
import io.livekit.android.events.RoomEvent.TrackSubscribed as b0_2
import io.livekit.android.events.RoomEvent.TrackUnpublished as d0_2
import io.livekit.android.events.RoomEvent.TrackUnsubscribed as e0_2
import io.livekit.android.events.RoomEvent as f0_2
import io.livekit.android.events.ParticipantEvent.TrackUnpublished as m_2
import io.livekit.android.events.ParticipantEvent as n
import io.livekit.android.events.RoomEvent.ActiveSpeakersChanged as o_2
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.ParticipantEvent
import io.livekit.android.events.RoomEvent.ParticipantAttributesChanged as r_2
import io.livekit.android.events.RoomEvent.ParticipantConnected as s_2
import io.livekit.android.events.RoomEvent.ParticipantDisconnected as t_2
import io.livekit.android.events.RoomEvent.ParticipantPermissionsChanged as u_2
import io.livekit.android.events.RoomEvent.Reconnected as v_2
import io.livekit.android.events.RoomEvent.Reconnecting as w_2
import io.livekit.android.events.RoomEvent.RoomMetadataChanged as x_2
import io.livekit.android.events.RoomEvent.TrackE2EEStateEvent as y_2
import io.livekit.android.events.RoomEvent.TrackMuted as z_2

import io.livekit.android.room.Room as c1_2
import io.livekit.android.room.Room.State as z0_2

/**
 * The mode is fixed at construction, and mode 0 is the room event handler. In that mode, emit
 * casts each value to RoomEvent, so a value of any other type throws ClassCastException.
 */
public final class RoomEventCollector(private val room: c1_2, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Room events forwarded to the session manager
                when (val event = value as f0_2) {
                    is s_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        // Connect, track publish, subscribe, unpublish, unsubscribe, mute and
                        // unmute all end with this call, so the session manager is asked to
                        // refresh its participants after each such change.
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is t_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        // Without a current room name the watchdog is left untouched, but the
                        // participant list is still refreshed.
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            // A leaving participant with no identity cannot be matched to any key,
                            // so no keys are removed.
                            val identity = event.participant.identity?.value
                            if (identity != null) {
                                val watchdog = LiveKitSessionManager.actionQueue
                                // This is the same lock the E2EE branch below uses, so checking
                                // roomId, changing failingTracks and cancelling happen as one
                                // step.
                                synchronized(watchdog.lock) {
                                    // Forget the failing tracks of the participant that left
                                    if (watchdog.roomId == roomName &&
                                        (watchdog.failingTracks.removeAll(CallStateReducer(identity, 9) as (Any) -> Boolean) &&
                                            watchdog.failingTracks.isEmpty())
                                    ) {
                                        // Recovery is cancelled only when removeAll actually
                                        // removed keys of the leaving participant and left the set
                                        // empty. A participant with no failing tracks, or other
                                        // participants still failing, keeps recovery running. The
                                        // predicate is CallStateReducer(identity, 9) cast to a
                                        // function.
                                        watchdog.cancelRecovery()
                                    }
                                }
                            }
                        }
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is b0_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is e0_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            val watchdog = LiveKitSessionManager.actionQueue
                            // The key is built the same way as the key added on an E2EE failure,
                            // so removal matches it. For example, identity u1 and publication sid
                            // TR1 give "u1:TR1", and a missing identity becomes "?".
                            val key = "${event.participant.identity?.value ?: "?"}:${event.publications.sid}"
                            synchronized(watchdog.lock) {
                                // A watchdog still tied to an earlier room is not changed here;
                                // only the E2EE branch resets it.
                                if (watchdog.roomId == roomName &&
                                    (watchdog.failingTracks.remove(key) && watchdog.failingTracks.isEmpty())
                                ) {
                                    watchdog.cancelRecovery()
                                }
                            }
                        }
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is a0_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is d0_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is z_2 -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is RoomEvent.TrackUnmuted -> {
                        val sid = event.participant.identity?.value
                        if (sid != null) Participant.Identity(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is r_2 -> {
                        // Only the local participant's attributes drive these flags. Attribute
                        // changes of remote participants just refresh participants.
                        if (event.participant.identity == room.localParticipant.identity) {
                            // This is true only when the attribute exists and is not blank, so a
                            // missing attribute, "" or " " all give false.
                            LiveKitSessionManager.mainSpeakerSource.value =
                                !(event.participant.attributes["omniia.main"] == null || event.participant.attributes["omniia.main"]!!.isBlank())

                            // The participant is cut off exactly when the attribute equals "1";
                            // any other value, or none, clears the cut-off.
                            LiveKitSessionManager.setCutOff(event.participant.attributes["omniia.coupe"] == "1")
                        }
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is u_2 -> {
                        // Permission changes of remote participants are ignored, and this branch
                        // does not refresh participants.
                        if (event.participant.identity == room.localParticipant.identity) {
                            val permissions = event.newPermissions
                            // Null permissions count as not revoked.
                            val isRevoked = permissions != null && !permissions.canPublish
                            LiveKitSessionManager.publishRevokedSource.value = isRevoked

                            if (isRevoked) {
                                LiveKitSessionManager.setCutOff(true)
                            } else if (event.participant.attributes["omniia.coupe"] != "1") {
                                LiveKitSessionManager.setCutOff(false)
                            }
                        }
                    }
                    is x_2 -> {
                        // The flag starts false, so null, blank or unparsable metadata, or JSON
                        // without a moderation object, all clear it rather than keep an earlier
                        // value. For example, {"moderation":{"initiateurRetiree":true}} sets it
                        // true.
                        var isRemoved = false
                        val meta = event.newMetadata
                        if (meta != null && !meta.isBlank()) {
                            try {
                                val moderation = JSONObject(meta).optJSONObject("moderation")
                                if (moderation != null) {
                                    isRemoved = moderation.optBoolean("initiateurRetiree", false)
                                }
                            } catch (e: Exception) {
                                // Metadata is not valid JSON
                            }
                        }
                        LiveKitSessionManager.removedByInitiatorSource.value = isRemoved
                    }
                    is o_2 -> {
                        // This holds the current speakers' identities in event order; speakers
                        // without an identity are dropped.
                        LiveKitSessionManager.remoteParticipantsSource.value = event.speakers.mapNotNull { it.identity?.value }
                    }
                    is RoomEvent.Disconnected -> {
                        // State and the connected flag are updated before onRoomDisconnected runs,
                        // and the background task is launched on the manager's scope, so emit
                        // returns without waiting for it.
                        LiveKitSessionManager.connectionStateSource.value = ConnectionState.DISCONNECTED
                        LiveKitSessionManager.connected = false
                        LiveKitSessionManager.onRoomDisconnected(room)
                        LiveKitSessionManager.scope.launch { BgTasks.run(BackgroundTask.EMIT_UPDATE) }
                    }
                    is w_2 -> LiveKitSessionManager.connectionStateSource.value = ConnectionState.RECONNECTING
                    is v_2 -> LiveKitSessionManager.connectionStateSource.value = ConnectionState.CONNECTED

                    is y_2 -> {
                        // With no current room name, E2EE state changes are ignored entirely.
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            val watchdog = LiveKitSessionManager.actionQueue
                            val trackKey = "${event.participant.identity?.value ?: "?"}:${event.publication.sid}"
                            val state = event.state
                            synchronized(watchdog.lock) {
                                // A new room resets the watchdog
                                if (watchdog.roomId != roomName) {
                                    // On the first E2EE event from a different room, all keys and
                                    // any recovery job are dropped before this event is recorded.
                                    // Keys from the old room therefore cannot keep recovery armed
                                    // or block its cancellation.
                                    watchdog.failingTracks.clear()
                                    watchdog.cancelRecovery()
                                    watchdog.roomId = roomName
                                }
                                // Ordinal 0 is ignored, 1 and 2 remove the track's key, 3, 5 and 6
                                // record the track as failing, and 4 is only logged. Any other
                                // ordinal throws.
                                when (state.ordinal) {
                                    0 -> {}
                                    1, 2 -> {
                                        // Cancelling happens only on the change to empty. Removing
                                        // a key that was never recorded, or leaving other tracks
                                        // failing, changes nothing.
                                        if (watchdog.failingTracks.remove(trackKey) && watchdog.failingTracks.isEmpty()) {
                                            Log.i(
                                                "E2EEWatchdog",
                                                "Toutes les tracks redevenues d\u00e9chiffrables dans " +
                                                    roomName.take(12)
                                            )
                                            watchdog.cancelRecovery()
                                        }
                                    }
                                    3, 5, 6 -> {
                                        // Undecryptable track: arm the recovery job
                                        val wasEmpty = watchdog.failingTracks.isEmpty()
                                        watchdog.failingTracks.add(trackKey)
                                        if (wasEmpty) {
                                            val shortName = roomName.take(12)
                                            Log.w(
                                                "E2EEWatchdog",
                                                "Track ind\u00e9chiffrable (" + state + ") dans " + shortName +
                                                    " \u2014 r\u00e9cup\u00e9ration arm\u00e9e"
                                            )
                                        }
                                        // At most one recovery job is kept. A new one starts only
                                        // when none exists or the last one is no longer active, so
                                        // later failing tracks rely on the job already running.
                                        // The job gets the watchdog and the room name.
                                        val job = watchdog.recoveryJob
                                        if (job == null || !job.isActive) {
                                            watchdog.recoveryJob =
                                                watchdog.scope.launch { E2eeKeyWatchdog(watchdog, roomName, null).invoke(this) }
                                        }
                                    }
                                    // A local encryption failure is only logged. It neither adds a
                                    // key nor arms recovery.
                                    4 -> {
                                        Log.e(
                                            "E2EEWatchdog",
                                            "\u00c9chec de CHIFFREMENT local dans " + roomName.take(12)
                                        )
                                    }
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                // Participant events turned into room events
                val eventBus = room.p
                when (val event = value as n) {
                    is vi.j_2 -> {
                        // This event is forwarded only while the room is CONNECTED and is dropped
                        // in every other state.
                        if (room.l() == z0_2.CONNECTED) {
                            eventBus.s(a0_2(room, event.c, event.b))
                        }
                    }
                    is vi.k -> eventBus.s(p_2())
                    is vi.l_2 -> eventBus.s(p_2())
                    is vi.f_2 -> c1_2.f(room, p_2())
                    is vi.c_2 -> c1_2.f(room, r_2(room, event.a, event.b, event.c))
                    is vi.g_2 -> c1_2.f(room, p_2())
                    is vi.h_2 -> eventBus.s(u_2(room, event.b, event.c))
                    is vi.i -> eventBus.s(p_2())
                }
                */
            }
            else -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                // Local participant events turned into room events
                when (val event = value as n) {
                    is vi.j_2 -> c1_2.f(room, a0_2(room, event.c, event.b))
                    is vi.e_2 -> c1_2.f(room, p_2())
                    is m_2 -> c1_2.f(room, d0_2(room, event.c, event.b))
                    is vi.h_2 -> c1_2.f(room, u_2(room, event.b, event.c))
                    is vi.f_2 -> c1_2.f(room, p_2())
                    is vi.c_2 -> c1_2.f(room, r_2(room, event.a, event.b, event.c))
                    is vi.g_2 -> c1_2.f(room, p_2())
                }
                */
            }
        }
    }
}
