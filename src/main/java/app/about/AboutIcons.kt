package app.about

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.chat.util.AppDataUtils

/**
 * The trailing slots of the two link rows of the about screen (app.chat.SettingsScreenContent
 * index 2): each draws the about screen's chevron (AppDataUtils.showStatusIcon), which shows that
 * the row opens a page.
 */
object AboutIcons {

    /** Trailing slot of the privacy-policy row. */
    @JvmField
    val privacyPolicyIcon: ComposableLambda = composableLambdaInstance(-1872113380, false) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            AppDataUtils.showStatusIcon(0, composer)
        }
    }

    /** Trailing slot of the terms-of-use row. */
    @JvmField
    val termsIcon: ComposableLambda = composableLambdaInstance(-1872113379, false) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            AppDataUtils.showStatusIcon(0, composer)
        }
    }
}
