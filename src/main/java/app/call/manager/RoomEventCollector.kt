package app.call.manager

import android.util.Log

import com.cyvofen.govchat.core.model.ConnectionState

import app.tasks3.DisconnectTask

import app.call.flow.c0

import app.fling.E2eeKeyWatchdog

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import app.call3.CallStateReducer

import org.json.JSONObject

import pk.q_2

import vi.a0_2
import vi.b0_2
import vi.d0_2
import vi.e0_2
import vi.f0_2
import vi.m_2
import vi.n
import vi.o_2
import vi.p_2
import vi.r_2
import vi.s_2
import vi.t_2
import vi.u_2
import vi.v_2
import vi.w_2
import vi.x_2
import vi.y_2
import vi.z_2

import app.webrtc4.c1_2
import app.webrtc4.z0_2

/**
 * The mode picks the stream: 0 takes room events (f0_2), 1 participant events and any other value
 * local participant events. A value of the wrong type fails the cast and throws.
 */
public final class RoomEventCollector(private val room: c1_2, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Room events forwarded to the session manager
                when (val event = value as f0_2) {
                    is s_2 -> {
                        val sid = event.a.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is t_2 -> {
                        val sid = event.a.d()
                        if (sid != null) c0.a(sid)
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            val identity = event.a.d()
                            if (identity != null) {
                                val watchdog = LiveKitSessionManager.actionQueue
                                synchronized(watchdog.lock) {
                                    // Forget the failing tracks of the participant that left
                                    if (watchdog.roomId == roomName &&
                                        (tj.t_2.V(watchdog.failingTracks, CallStateReducer(identity, 9)) &&
                                            watchdog.failingTracks.isEmpty())
                                    ) {
                                        watchdog.cancelRecovery()
                                    }
                                }
                            }
                        }
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is b0_2 -> {
                        val sid = event.a.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is e0_2 -> {
                        val sid = event.b.d()
                        if (sid != null) c0.a(sid)
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            val watchdog = LiveKitSessionManager.actionQueue
                            // This key must be built the same way as in the y_2 branch, or the
                            // removal never matches the stored entry. A missing identity becomes
                            // "?".
                            val key = "${event.b.d() ?: "?"}:${event.a.c}"
                            synchronized(watchdog.lock) {
                                // isEmpty is checked only after a successful remove, so cancelling
                                // happens once, on the change to empty.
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
                        val sid = event.b.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is d0_2 -> {
                        val sid = event.b.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is z_2 -> {
                        val sid = event.a.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is vi.c0 -> {
                        val sid = event.a.d()
                        if (sid != null) c0.a(sid)
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is r_2 -> {
                        // Only the local participant's own attribute changes drive the main
                        // speaker and cut-off flags. Other participants only trigger a refresh.
                        if (event.a.d() == room.A.d()) {
                            LiveKitSessionManager.mainSpeakerSource.value =
                                !(event.a.b()["omniia.main"] == null || q_2.H0(event.a.b()["omniia.main"]))

                            LiveKitSessionManager.setCutOff(event.a.b()["omniia.coupe"] == "1")
                        }
                        LiveKitSessionManager.refreshParticipants()
                    }
                    is u_2 -> {
                        if (event.a.d() == room.A.d()) {
                            val permissions = event.b
                            // Null permissions count as not revoked.
                            val isRevoked = permissions != null && !permissions.a
                            LiveKitSessionManager.publishRevokedSource.value = isRevoked

                            if (isRevoked) {
                                LiveKitSessionManager.setCutOff(true)
                            } else if (event.a.b()["omniia.coupe"] != "1") {
                                LiveKitSessionManager.setCutOff(false)
                            }
                        }
                    }
                    is x_2 -> {
                        var isRemoved = false
                        val meta = event.a
                        if (meta != null && !q_2.H0(meta)) {
                            try {
                                val moderation = JSONObject(meta).optJSONObject("moderation")
                                if (moderation != null) {
                                    isRemoved = moderation.optBoolean("initiateurRetiree", false)
                                }
                            } catch (e: Exception) {
                                // Metadata is not valid JSON
                            }
                        }
                        // The flag is always written. Missing metadata, invalid JSON or no
                        // "moderation" object yield false and clear an earlier true.
                        LiveKitSessionManager.removedByInitiatorSource.value = isRemoved
                    }
                    is o_2 -> {
                        // This replaces the whole list. Participants whose d() is null are
                        // dropped.
                        LiveKitSessionManager.remoteParticipantsSource.value = event.a.mapNotNull { it.d() }
                    }
                    is vi.q_2 -> {
                        LiveKitSessionManager.connectionStateSource.value = ConnectionState.DISCONNECTED
                        LiveKitSessionManager.connected = false
                        // The state and the flag are updated before the disconnect task starts, so
                        // observers see DISCONNECTED first.
                        LiveKitSessionManager.scope.launch(block = DisconnectTask(2, null, 28))
                    }
                    is w_2 -> LiveKitSessionManager.connectionStateSource.value = ConnectionState.RECONNECTING
                    is v_2 -> LiveKitSessionManager.connectionStateSource.value = ConnectionState.CONNECTED

                    is y_2 -> {
                        val roomName = LiveKitSessionManager.roomName
                        if (roomName != null) {
                            val watchdog = LiveKitSessionManager.actionQueue
                            val trackKey = "${event.b.d() ?: "?"}:${event.a.c}"
                            val state = event.c
                            synchronized(watchdog.lock) {
                                // A new room resets the watchdog
                                if (watchdog.roomId != roomName) {
                                    watchdog.failingTracks.clear()
                                    watchdog.cancelRecovery()
                                    watchdog.roomId = roomName
                                }
                                // 0 is ignored, 1 and 2 mean the track recovered, and 3, 5 and 6
                                // mark it failing. 4 is a local encryption failure and is only
                                // logged, without arming recovery. Any other ordinal throws.
                                when (state.ordinal) {
                                    0 -> {}
                                    1, 2 -> {
                                        if (watchdog.failingTracks.remove(trackKey) && watchdog.failingTracks.isEmpty()) {
                                            Log.i(
                                                "E2EEWatchdog",
                                                "Toutes les tracks redevenues d\u00e9chiffrables dans " +
                                                    q_2.e1(12, roomName)
                                            )
                                            watchdog.cancelRecovery()
                                        }
                                    }
                                    3, 5, 6 -> {
                                        // Undecryptable track: arm the recovery job
                                        val wasEmpty = watchdog.failingTracks.isEmpty()
                                        watchdog.failingTracks.add(trackKey)
                                        if (wasEmpty) {
                                            val shortName = q_2.e1(12, roomName)
                                            Log.w(
                                                "E2EEWatchdog",
                                                "Track ind\u00e9chiffrable (" + state + ") dans " + shortName +
                                                    " \u2014 r\u00e9cup\u00e9ration arm\u00e9e"
                                            )
                                        }
                                        val job = watchdog.recoveryJob
                                        // A new job starts only when none is active, so repeated
                                        // failures never run parallel recovery jobs.
                                        if (job == null || !job.isActive) {
                                            watchdog.recoveryJob =
                                                watchdog.scope.launch(block = E2eeKeyWatchdog(watchdog, roomName, null))
                                        }
                                    }
                                    4 -> {
                                        Log.e(
                                            "E2EEWatchdog",
                                            "\u00c9chec de CHIFFREMENT local dans " + q_2.e1(12, roomName)
                                        )
                                    }
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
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
            }
            else -> {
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
            }
        }
    }
}
