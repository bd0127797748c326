package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.panic.OnlineStatusContent
import ui.compose.composableAs
import ui.compose.runComposable

/**
 * The block dialog's confirm button on the contact profile: closes the dialog, then blocks or
 * unblocks; disabled while a block change runs. Its label is Block or Unblock as [blocked] says.
 */
class CancelDialogConfirm(
    val loading: Boolean,
    val onToggle: () -> Unit,
    val state: MutableState<Boolean>,
    val blocked: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            TextButton(onClick = {
                state.value = false
                onToggle()
            }, enabled = !loading, content = composableAs<@Composable RowScope.() -> Unit>(OnlineStatusContent(2, blocked)))
        }
    }
}
