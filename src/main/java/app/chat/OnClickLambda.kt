package app.chat

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import app.security3.ReadReceiptPrefs
import app.ui.avatar.toggleSwitch

/**
 * The trailing switch of a toggle row of the settings (app.chat.SettingsScreenContent), the block
 * of a composable lambda of (Composer, Int), chosen by [index]: on while [state] holds true.
 * 0 is the read-receipts row: a change goes to ReadReceiptPrefs, whose flow [state] collects.
 * 1 is the biometric row: a change is saved through [SettingsCallbacks] index 0, which also sets
 * [state] (the screen's own MutableState).
 */
class OnClickLambda(
    @JvmField val context: Context,
    @JvmField val state: State<*>,
    @JvmField val index: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val checked = state.value as Boolean
        @Suppress("UNCHECKED_CAST")
        val onCheckedChange: (Boolean) -> Unit = composer.cache(composer.changed(context) or composer.changed(state)) {
            if (index == 0) {
                { enabled: Boolean -> ReadReceiptPrefs.setReadReceiptsEnabled(context, enabled) }
            } else {
                SettingsCallbacks(context, state as MutableState<Any?>, 0).let { callback -> { enabled: Boolean -> callback.invoke(enabled); Unit } }
            }
        }
        toggleSwitch(checked, onCheckedChange, Modifier, composer, 0)
    }
}
