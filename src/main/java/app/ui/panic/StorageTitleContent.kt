package app.ui.panic

import androidx.compose.runtime.Composer
import app.components.BackButton
import ui.compose.runComposable

/**
 * The navigation slot of the storage screen's title bar (app.chat.SectionHeader index 3, under
 * ca.AlertDialogHost.dialog): R8 merged it with other slots, and [kind] tells which. Kind 25, the
 * only one the tree uses, is the back arrow, which calls [onBack].
 */
class StorageTitleContent(private val kind: Int, private val onBack: () -> Unit) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            25 -> runComposable(composer, 0) { BackButton(onBack) }
        }
    }
}
