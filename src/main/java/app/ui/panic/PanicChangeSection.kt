/*
 * Renders a settings entry for changing the PIN, whose description is formatted with the digit
 * count, skipping when the composer allows.
 */
package app.ui.panic

import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R

class PanicChangeSection(
    private val digits: Int,
    private val onClick: Function0<Unit>?
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val scope = p1 as androidx.compose.foundation.layout.ColumnScope
        val composer = p2 as androidx.compose.runtime.Composer
        val changed = (p3 as Number).toInt()
        // Skips only when bits 0x11 equal 16 and the composer is skipping; 17, for instance,
        // always recomposes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ui.compose.runComposable(composer, 0) { val title = stringResource(R.string.panic_change_pin)
            val description = stringResource(R.string.pin_setup_digits_count, digits)
            settings.SettingItem(title, onClick, null, description, null) }
        }
    }
}
