package app.ui.status

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Kind 2: the block dialog's text, what blocking or, for a blocked contact, unblocking does.
 * [name] is the contact's.
 */
class StatusTextContent(
    val blocked: Boolean,
    val kind: Int,
    val name: String?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            Text(
                stringResource(if (blocked) R.string.contact_unblock_subtitle else R.string.contact_block_subtitle),
                color = Color.White.copy(alpha = 0.7f),
            )
        }
    }
}
