/*
 * Shows arbitrary composable content in a platform dialog window: the Dialog handles dismissal,
 * the Surface adds rounded corners and the dialog colour, and the Box pads the content.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.theme.DialogContainer

/** A dialog window holding [content] on the app's dialog surface. */
@Composable
fun AppDialog(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    // A back press or outside tap only calls onDismissRequest; the caller must stop composing the
    // dialog to hide it.
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(shape = RoundedCornerShape(16.dp), color = DialogContainer) {
            Box(Modifier.padding(16.dp)) {
                content()
            }
        }
    }
}
