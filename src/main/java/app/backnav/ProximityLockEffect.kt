package app.backnav

import android.content.Context
import android.os.PowerManager
import app.call2.WakeLockReleaser
import androidx.lifecycle.compose.LifecycleStartStopEffectScope as c_2

class ProximityLockEffect(
    private val flag: Boolean,
    private val kind: Int,
    private val target: Any?
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        // For kind 0, flag is the enabled state. For other kinds, a true flag skips the wake lock.
        when (kind) {
            0 -> {
/* Library code that R8 merged here, not built (the library's own copy runs: androidx.activity.compose.BackHandler's start effect):
                val backHandlerController = target as BackHandlerController
                val scope = arg as c_2
                backHandlerController.updateEnabled(flag)
                // Enabled state is applied before the disposable is handed back.
                return BackHandlerDisposable(scope, backHandlerController, 1)
*/
                return Unit
            }
            else -> {
                val context = target as Context
                val powerManager = context.getSystemService("power") as PowerManager
                val wakeLock: PowerManager.WakeLock?
                // 32 is the proximity screen-off wake lock level; held for at most four hours.
                if (!flag && powerManager.isWakeLockLevelSupported(32)) {
                    wakeLock = powerManager.newWakeLock(32, "GovChat:ProximityAudioCall")
                    wakeLock.acquire(14400000L)
                } else {
                    wakeLock = null
                }
                // A releaser is returned even when no lock was taken. Null means there is nothing
                // to release.
                return WakeLockReleaser(wakeLock, 0)
            }
        }
    }
}
