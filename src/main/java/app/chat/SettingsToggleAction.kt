package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.security3.ReadReceiptPrefs

/**
 * The click of a whole toggle row of the settings (app.chat.SettingsScreenContent), chosen by
 * [index]: it flips the switch that [state] shows. 0 is the read-receipts row: the new value goes
 * to ReadReceiptPrefs, whose flow [state] collects. 1 is the biometric row: [state] is the
 * screen's own MutableState, and the value is saved as the switch of the row saves it
 * ([SettingsCallbacks] index 0).
 */
class SettingsToggleAction(
    @JvmField val context: Context,
    @JvmField val state: State<*>,
    @JvmField val index: Int,
) : () -> Unit {

    override fun invoke() {
        val enabled = !(state.value as Boolean)
        when (index) {
            0 -> ReadReceiptPrefs.setReadReceiptsEnabled(context, enabled)
            else -> {
                @Suppress("UNCHECKED_CAST")
                SettingsCallbacks(context, state as MutableState<Any?>, 0).invoke(enabled)
            }
        }
    }
}
