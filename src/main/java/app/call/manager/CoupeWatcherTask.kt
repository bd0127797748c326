package app.call.manager

import app.call.manager.LiveKitSessionManager as CallSessionManager
import kotlinx.coroutines.delay

internal class CoupeWatcherTask {
    // Checks up to 8 times, 250 ms apart, whether the local participant was cut off or lost publish rights
    suspend fun run() {
        delay(250)
        repeat(8) { attempt ->
            val local = CallSessionManager.session?.localParticipant ?: return
            // Absent permissions count as allowed to publish, so only the attribute can trigger
            // cut-off.
            val muted = local.permissions?.let { !it.canPublish } ?: false
            val attrs = local.attributes
            if (attrs["omniia.coupe"] == "1" || muted) {
                CallSessionManager.remoteMutedSource.value = muted
                CallSessionManager.setCutOff(true)
                return
            }
            // No wait after the last check, so the longest run is 250 + 7 × 250 = 2000 ms.
            if (attempt < 7) delay(250)
        }
    }
}
