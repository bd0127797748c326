package app.tasks

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import ui.compose.runComposable

/**
 * Text of the chat's new-messages button: the current count of new messages. [kind] is the id the
 * caller passes for this content.
 */
class RepositoryCallback(
    private val count: MutableIntState,
    private val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        runComposable(composer, changed) { Text(count.intValue.toString()) }
    }
}
