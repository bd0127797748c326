package app.call3

import android.app.KeyguardManager
import app.messaging3.SyncRepository

object NotificationHelper {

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
