/*
 * Provides the text shown inside dialog buttons, with the label and colour chosen by mode. Each
 * instance can be used either as a RowScope composable lambda or as a plain function that takes a
 * scope, a Composer and a change mask. The companion holds one shared instance for each of four
 * modes.
 */
package app.contacts.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import ui.compose.runComposable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.Brand
import com.sylisec.omniiasec.R

/** Libellés des boutons de dialogue. */
class DialogButtonLabels(private val mode: Int) : (RowScope, Composer, Int) -> Unit {

    /**
     * Mode 0 and any value above 2 give a black cancel label. Mode 1 is a semibold close label in
     * the accent colour, and mode 2 a semibold logout confirmation in the destructive colour. So
     * CANCEL_BUTTON_ALT, with mode 3, renders the same as CANCEL_BUTTON.
     */
    val content: @Composable RowScope.() -> Unit = {
        when (mode) {
            0 -> Text(stringResource(R.string.btn_cancel), color = Brand.Black)
            1 -> Text(
                stringResource(R.string.btn_close),
                color      = Brand.AccentSurfaceSearch,
                fontWeight = FontWeight.SemiBold
            )
            2 -> Text(
                stringResource(R.string.settings_logout_confirm),
                color      = Brand.Destructive,
                fontWeight = FontWeight.SemiBold
            )
            else -> Text(stringResource(R.string.btn_cancel), color = Brand.Black)
        }
    }

    /** As a button's content lambda (SettingsComposables wraps these instances). */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Runs content inside the given Composer through runComposable, passing 0 rather than the
        // changed value received here.
        runComposable(composer, 0) { content(scope) }
    }

    /**
     * Shared instances, so every caller asking for a given label gets the same object.
     */
    companion object {
        @JvmField
        val CANCEL_BUTTON : DialogButtonLabels = DialogButtonLabels(0)
        @JvmField
        val CLOSE_BUTTON  : DialogButtonLabels = DialogButtonLabels(1)
        @JvmField
        val LOGOUT_CONFIRM_BUTTON : DialogButtonLabels = DialogButtonLabels(2)
        @JvmField
        val CANCEL_BUTTON_ALT : DialogButtonLabels = DialogButtonLabels(3)
    }
}
