package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * The share list's only item when it has no contact and no group (kind 13): the empty text and a
 * button that runs onAdd. dialogState is the list's dialog flag, which the add action may open.
 */
class ActionStateContent(
    private val kind: Int,
    private val onAdd: () -> Any?,
    private val dialogState: MutableState<Any?>,
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.share_target_empty))
                TextButton(onClick = { onAdd() }) { Text(stringResource(R.string.invite_add_contact_btn)) }
            }
        }
    }
}
