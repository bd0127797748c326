package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.theme.AppColors
import ui.compose.runComposable

/**
 * The fixed slots of the profile's manage-storage row (app.chat.SectionHeader index 1): the
 * folder icon at its start and the chevron at its end.
 */
object SectionComposables {

    /** The row's leading icon: an outlined folder. */
    @JvmField
    val rowLeading: ComposableLambda = composableLambdaInstance(-1180542913, false) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            runComposable(composer, 0) { Icon(Icons.Outlined.Folder, contentDescription = null, tint = AppColors.textSecondary) }
        }
    }

    /** The row's trailing chevron, which shows that the row opens another screen. */
    @JvmField
    val rowTrailing: ComposableLambda = composableLambdaInstance(-1180542914, false) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            runComposable(composer, 0) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.textMuted)
            }
        }
    }
}
