package app.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.storage.ComposableLambdas
import ui.compose.runComposable
import ui.compose.composableAs

/**
 * The dismiss button of a confirmation dialog (the block of a composable lambda): a text button
 * that lowers the dialog's flag. [kind] picks the dialog and so the label: 6 is the storage "clear"
 * dialog, 7 the storage "purge" dialog, each with the cancel label that follows its confirm label
 * in app.storage.ComposableLambdas.
 */
class DialogDismissButton(private val showDialog: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceGroup(-1129873530)
        val invalid = composer.changed(showDialog)
        var onDismiss = composer.rememberedValue()
        if (invalid || onDismiss === Composer.Empty) {
            onDismiss = { showDialog.value = false }
            composer.updateRememberedValue(onDismiss)
        }
        composer.endReplaceGroup()
        val label = when (kind) {
            6 -> ComposableLambdas.confirmLambda
            else -> ComposableLambdas.dialogLambda
        }
        @Suppress("UNCHECKED_CAST")
        runComposable(composer, 0) { TextButton(onDismiss as () -> Unit, content = composableAs<@Composable RowScope.() -> Unit>(label)) }
    }
}
