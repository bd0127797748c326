/*
 * Stores the read-receipt switch in the private privacy_prefs file and pushes each change to a
 * shared StateFlow that starts at true.
 */
package app.security3

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Un état global « envoi des accusés de lecture » partagé par tout le
 * processus. Valeur par défaut = activé.
 */
object ReadReceiptPrefs {

    private const val PREFS_NAME = "privacy_prefs"
    private const val KEY = "read_receipts_enabled"

    val readReceiptsFlow = MutableStateFlow(true)
    val readReceipts: StateFlow<Boolean> = readReceiptsFlow.asStateFlow()

    fun setReadReceiptsEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit { putBoolean(KEY, enabled) }
        // edit uses apply, so observers see the new value at once while the disk write may still
        // be pending.
        readReceiptsFlow.value = enabled
    }
}
