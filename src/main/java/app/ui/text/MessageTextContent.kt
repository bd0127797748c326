package app.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Kind 8: the delete dialog's text on the contact profile, that deleting the conversation with
 * [name] cannot be undone.
 */
class MessageTextContent(
    val name: String?,
    val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            Text(stringResource(R.string.home_delete_irreversible), color = Color.White.copy(alpha = 0.7f))
        }
    }
}
