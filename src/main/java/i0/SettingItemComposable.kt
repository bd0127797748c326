package i0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R

/**
 * The setting row and the setting group under the names that the profile and contact screens call
 * (app.chat.SectionHeader). They are the same composables as [h_2.j] (one [settings.SettingItem]
 * row) and [h_2.h] (the rounded [app.ui.components.SettingsCard] that holds rows), with the same
 * arguments, so they hand on to those.
 */
object SettingItemComposable {

    /**
     * One setting row: [title], the row's [onClick], an optional leading [icon], the [subtitle]
     * under the title and an optional [trailing] control. Null arguments take the row's defaults.
     */
    @JvmStatic
    fun settingItem(
        title: String,
        onClick: (() -> Unit)?,
        icon: ImageVector?,
        subtitle: String?,
        trailing: ((Composer, Int) -> Any?)?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        h_2.j(title, onClick, icon, subtitle, trailing, composer, changed, defaults)
    }

    /**
     * A setting group: the card that holds the rows drawn by [content] one under another; a null
     * [modifier] is the default.
     */
    @JvmStatic
    fun settingGroup(modifier: Modifier?, content: (ColumnScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) {
        h_2.h(modifier, content, composer, changed, defaults)
    }

    /**
     * SettingItemActions, under the name its caller gives it.
     * The composable's body is not in the tree and no caller says what it draws (its only trace
     * is the restart lambda app/ui/panic/PinComposableWithCallbacks kind 1); this is the
     * plainest form of a composable that takes two callbacks: a row of two text buttons, the
     * first callback under "Confirm" and the second under "Cancel", in the order of its
     * neighbours there (ResetConfirmDialog(onConfirmReset, onDismiss)).
     */
    @JvmStatic
    @Composable
    fun SettingItemActions(first: () -> Unit, second: () -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = second) { Text(stringResource(R.string.btn_cancel)) }
            TextButton(onClick = first) { Text(stringResource(R.string.btn_confirm)) }
        }
    }
}
