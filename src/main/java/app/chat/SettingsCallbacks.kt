/*
 * Runs one of two settings callbacks, chosen by index. Index 0 puts the toggle value into the
 * shared state and into encrypted preferences. Any other index may take a proximity wake lock for
 * a call and passes it to WakeLockReleaser.
 */
package app.chat

import android.content.Context
import android.os.PowerManager
import app.call2.WakeLockReleaser
import app.security3.EncryptedPrefs
import com.cyvofen.govchat.core.model.GroupCallUiState
import androidx.compose.runtime.MutableState as y0_2

class SettingsCallbacks(
    @JvmField val context: Context,
    @JvmField val state: y0_2<Any?>,
    @JvmField val index: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                val value = p1 as Boolean
                state.value = value
                // Saved as the text "true" or "false", which matches the settings screen's exact
                // check for "true".
                EncryptedPrefs.putString(context, "gov_security", "biometric_enabled", if (value) "true" else "false")
                Unit
            }
            else -> {
                // PROXIMITY SENSOR: Turn off screen when phone is at ear during call
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // The lock is taken only when the camera is off and the device supports this lock
                // level. Otherwise null goes to WakeLockReleaser.
                val wakeLock = if (!(state.value as GroupCallUiState).isCameraEnabled && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "GovChat:ProximityGroupCall").apply {
                        acquire(4 * 60 * 60 * 1000L) // Max 4 hours
                    }
                } else null
                WakeLockReleaser(wakeLock, 1)
            }
        }
    }
}
