package app.call.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import app.webrtc4.c1_2

/**
 * The mode selects the body: 0 collects room events, 1 fetches region settings, 2 runs ci.j_2 and
 * any other value collects local participant events.
 */
public final class RoomEventsLauncher(private val room: c1_2, private val mode: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            // Room events collector
            0 -> room.q.c.collect(RoomEventCollector(room, 0))

            // Region settings fetch; failures are only logged
            1 -> {
                try {
                    // A null provider ends this body quietly, with no fetch and no log.
                    val provider = room.H ?: return
                    provider.a()
                } catch (e: Exception) {
                    // No exception escapes this branch, so a failed fetch never cancels the
                    // caller's scope.
                    if (nj.h_2.WARN.compareTo(nj.g_2.a) >= 0 && hm.a_2.d() > 0) {
                        hm.a_2.f()
                    }
                }
            }

            2 -> {
                if (room.w) {
                    // This runs only when room.w is set, and it suspends until every child of the
                    // scope finishes.
                    coroutineScope(ci.j_2(room, room.a, null, 1))
                }
            }

            // Local participant events collector
            else -> room.A.f.c.collect(RoomEventCollector(room, 2))
        }
    }
}
