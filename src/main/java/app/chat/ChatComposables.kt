package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.compose.runComposable

/**
 * Fixed slots of the settings rows (app.chat.SettingsScreenContent).
 * The same piece as app.chat.SettingsComposables.settingsLambda2 (SettingsContent index 6, an
 * icon of 24 in white at half alpha), which does not compile yet.
 */
object ChatComposables {

    /** The leading icon of the read-receipts row: the double check of a read message. */
    @JvmField
    val readReceiptsIcon: ComposableLambda = composableLambdaInstance(-604703649, false) { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            runComposable(composer, 0) {
                Icon(Icons.Filled.DoneAll, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.White.copy(alpha = 0.5f))
            }
        }
    }

    /** The outlined log-out button's content (icon, gap, label): SettingsContentLambda's OutlinedLogoutButtonLambda. */
    @JvmField
    val itemButtonContent: ComposableLambda = composableLambdaInstance(-1590426702, false, OutlinedLogoutButtonLambda)
}
