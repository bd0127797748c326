package qa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R

/**
 * The composable that app/ui/panic/PinComposableWithCallbacks runs for any classId it does not
 * list. qa is an R8 package that also holds library code (navigation-compose's NavHost facade
 * qa.q_2, savedstate's Bundle helpers), but no library class on the class path has a composable
 * that takes just two () -> Unit callbacks, so this one is taken as the app's.
 */
object MentionItemComposables {

    /**
     * The composable's body is not in the tree and no caller says what it draws (its only trace
     * is that restart lambda); this is the plainest form of a composable that takes two callbacks:
     * a row of two text buttons, the first callback under "Confirm" and the second under
     * "Cancel", in the order of its neighbours there (ResetConfirmDialog(onConfirmReset,
     * onDismiss)).
     */
    @JvmStatic
    @Composable
    fun MentionItemActions(first: () -> Unit, second: () -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = second) { Text(stringResource(R.string.btn_cancel)) }
            TextButton(onClick = first) { Text(stringResource(R.string.btn_confirm)) }
        }
    }
}
