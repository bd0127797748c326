package app.call.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import io.livekit.android.room.Room as c1_2
import io.livekit.android.room.metrics.collectMetrics
import io.livekit.android.util.LKLog
import io.livekit.android.util.LoggingLevel

/**
 * The mode selects the body: 0 collects room events, 1 fetches region settings, 2 runs ci.j_2 and
 * any other value collects local participant events.
 */
public final class RoomEventsLauncher(private val room: c1_2, private val mode: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            // Room events collector
            0 -> room.events.events.collect(RoomEventCollector(room, 0))

            // Region settings fetch; failures are only logged
            1 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                try {
                    // A null provider ends this body quietly, with no fetch and no log.
                    val provider = room.regionUrlProvider ?: return
                    provider.fetchRegionSettings()
                } catch (e: Exception) {
                    // No exception escapes this branch, so a failed fetch never cancels the
                    // caller's scope.
                    if (LoggingLevel.WARN >= LKLog.loggingLevel) {
                        LKLog.w(e) { "could not fetch region settings" }
                    }
                }
                */
            }

            2 -> {
                /* Library code that R8 merged here, not built (the library's own copy runs):
                if (room.enableMetrics) {
                    // This runs only when room.w is set, and it suspends until every child of the
                    // scope finishes.
                    collectMetrics(room, room.engine)
                }
                */
            }

            // Local participant events collector
            else -> room.localParticipant.events.events.collect(RoomEventCollector(room, 2))
        }
    }
}
