package i0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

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
}
