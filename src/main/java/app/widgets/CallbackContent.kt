package app.widgets

import androidx.compose.runtime.Composer
import app.components.BackButton
import ui.compose.runComposable

/**
 * Composable content that runs one captured callback, chosen by [kind]. Kind 24 is the navigation
 * icon of the storage screen's top bar: the back arrow, which calls the callback.
 */
class CallbackContent(private val kind: Int, private val callback: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            24 -> runComposable(composer, 0) { BackButton(callback) }
        }
    }
}
