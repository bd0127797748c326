package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import settings.SettingItem
import settings.SettingItemSpacer
import ui.compose.runComposable

/**
 * The setting row and the line between rows, for decompiled code that holds an explicit composer
 * (the summary group of the panic-erase dialog in app.ui.panic.DialogButtons).
 */
object ListComposables {

    /** One setting row ([SettingItem]); null arguments take the row's defaults. */
    @JvmStatic
    fun settingItem(
        title: String,
        onClick: (() -> Unit)?,
        icon: ImageVector?,
        subtitle: String?,
        trailing: (@Composable () -> Unit)?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        runComposable(composer, changed) { SettingItem(title, onClick, icon, subtitle, trailing) }
    }

    /** The thin line between two rows ([SettingItemSpacer]). */
    @JvmStatic
    fun settingItemSpacer(changed: Int, composer: Composer) {
        runComposable(composer, changed) { SettingItemSpacer() }
    }
}
