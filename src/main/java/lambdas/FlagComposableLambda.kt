package lambdas

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composer
import ui.compose.runComposable

/**
 * The switch at the end of a setting row, as a composable lambda (composer, changed): it shows the
 * flag and hands a change to the row's handler. Kind 1 is the view-once row, kind 2 the forward-lock
 * row (app.ui2.ContactSettingsBlock).
 */
class FlagComposableLambda(private val kind: Int, private val onChanged: (Any?) -> Unit, private val flag: Boolean) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            runComposable(composer, 0) { Switch(checked = flag, onCheckedChange = { onChanged(it) }) }
        }
        return Unit
    }
}
