/*
 * Keeps two per-friend boolean settings, a transfer lock and a view-once flag, persisted in
 * SharedPreferences and mirrored as StateFlows for observers. Readers call the flow accessors,
 * which create a flow on first use seeded from prefs. Setters write prefs first, then update the
 * existing flow or create one. prefs must be assigned before use; while it is null, values are
 * neither saved nor loaded, and every new flow starts at false.
 */
package app.security3

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object TransferFlagStore {
    val transferLockFlows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()
    val viewOnceFlows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()
    var prefs: SharedPreferences? = null

    /* ------------------------------------------------------------------ */
    /*  API publique                                                       */
    /* ------------------------------------------------------------------ */

    fun setTransferLock(friendName: String, locked: Boolean) {
        prefs?.edit { putBoolean("transfer_lock_default_$friendName", locked) }
        transferLockFlows[friendName]?.value = locked
        // When no flow exists yet, one is created already holding the new value, so a later
        // transferLockFlow call returns it without reading prefs.
        transferLockFlows.putIfAbsent(friendName, MutableStateFlow(locked))?.value = locked
    }

    fun setViewOnce(friendName: String, viewOnce: Boolean) {
        prefs?.edit { putBoolean("view_once_default_$friendName", viewOnce) }
        viewOnceFlows[friendName]?.value = viewOnce
        viewOnceFlows.putIfAbsent(friendName, MutableStateFlow(viewOnce))?.value = viewOnce
    }

    /* ------------------------------------------------------------------ */
    /*  Accès réactif                                                      */
    /* ------------------------------------------------------------------ */

    fun transferLockFlow(friendName: String): StateFlow<Boolean> =
        transferLockFlows.getOrPut(friendName) {
            // A missing key and a null prefs both give false.
            MutableStateFlow(prefs?.getBoolean("transfer_lock_default_$friendName", false) == true)
        }.asStateFlow()

    fun viewOnceFlow(friendName: String): StateFlow<Boolean> =
        viewOnceFlows.getOrPut(friendName) {
            MutableStateFlow(prefs?.getBoolean("view_once_default_$friendName", false) == true)
        }.asStateFlow()
}
