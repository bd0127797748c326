package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chat.ui.ContactDialogButtons
import ui.compose.runComposable

/**
 * The buttons of the contact profile's dialogs, by kind; each closes the dialog that [state] shows,
 * then runs its action:
 * - 7, the rename dialog's dismiss: (local name, name setter). A contact with a local name drops it
 *   (an empty name), otherwise the dialog is only cancelled.
 * - 8, the delete dialog's confirm: (delete the conversation, back). The delete leaves the profile
 *   by its own navigation, so back is held and not run again.
 * - 9, the rename dialog's confirm: (name setter, the field's state): saves the typed name, trimmed.
 */
class DialogButtonContent(
    val first: Any?,
    val second: Any?,
    val state: MutableState<Boolean>,
    val kind: Int,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            7 -> {
                val localAlias = first as String?
                val setAlias = second as (String?) -> Unit
                if (!localAlias.isNullOrBlank()) {
                    button(composer, ContactDialogButtons.clearLabel) { setAlias("") }
                } else {
                    button(composer, ContactDialogButtons.cancelLabel) {}
                }
            }
            8 -> {
                val deleteConversation = first as () -> Unit
                button(composer, ContactDialogButtons.deleteLabel) { deleteConversation() }
            }
            else -> {
                val setAlias = first as (String?) -> Unit
                val input = second as MutableState<String?>
                button(composer, ContactDialogButtons.saveLabel) { setAlias(input.value.orEmpty().trim()) }
            }
        }
    }

    private fun button(composer: Composer, label: @Composable RowScope.() -> Unit, action: () -> Unit) {
        runComposable(composer, 0) {
            TextButton(onClick = {
                state.value = false
                action()
            }, content = label)
        }
    }
}
