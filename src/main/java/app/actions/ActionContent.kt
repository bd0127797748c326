/*
 * Bodies for lazy-list items, each tied to one callback. kind selects which body is drawn, and
 * both bodies call action from their own tap target. Each body is composed through runComposable
 * with the composer passed in.
 */
package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.BackButton
import app.ui.components.TopBarStyle
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * List items that carry one action (one class, a kind per body; R8 merged them).
 * 3: the storage screen's title bar; its back arrow calls [action].
 * 11: the add-contact row at the top of the contacts list; a tap calls [action].
 */
class ActionContent(private val kind: Int, private val action: () -> Any?) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the change bits under mask 17 equal 16 and the composer is skipping, the item keeps
        // its previous output and no body runs.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Any kind other than 3 or 11 draws nothing.
        when (kind) {
            3 -> runComposable(composer, 0) {
                // The back arrow runs the action. Its return value is ignored, since BackButton
                // takes a function returning Unit.
                TopBarStyle(stringResource(R.string.storage_title), null) { BackButton({ action() }) }
            }
            11 -> runComposable(composer, 0) {
                // The whole full-width row is the tap target, not just the icon or the text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { action() }
                        .padding(horizontal = Dimensions.e, vertical = Dimensions.c),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.d),
                ) {
                    // The icon has no content description; the text beside it names the row.
                    Icon(Icons.Filled.PersonAdd, null, tint = AppColors.primary)
                    Text(stringResource(R.string.contacts_add), color = AppColors.primary, style = AppTypography.body)
                }
            }
        }
    }
}
