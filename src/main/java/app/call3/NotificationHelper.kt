package app.call3

import android.app.KeyguardManager
import androidx.compose.runtime.mutableStateOf
import app.messaging3.SyncRepository

object NotificationHelper {

    /**
     * Set when the one-to-one or group call screen is left with back (DefaultValueFactory kinds
     * 14 and 15); nothing in the tree reads it yet.
     */
    @JvmField
    val enabled = mutableStateOf(false)

    /** DefaultValueFactory kinds 0 to 2 only make sure this object is initialised. */
    @JvmStatic
    fun init() = Unit

    /**
     * Whether the device is locked (PIN, pattern, password or a locked SIM). It reads the
     * application context that GovChatApp hands to SyncRepository at start; before that it
     * answers false.
     */
    @JvmStatic
    fun isDeviceLocked(): Boolean {
        val context = SyncRepository.appContext ?: return false
        val keyguard = context.getSystemService(KeyguardManager::class.java) ?: return false
        return keyguard.isDeviceLocked
    }
}
