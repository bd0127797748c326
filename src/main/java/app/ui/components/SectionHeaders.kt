package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import ui.compose.runComposable

/** Section headers of the settings-style screens (storage ...). */
object SectionHeaders {
    /** The title of a section, with an optional line under it, full width on the screen's paddings. */
    @Composable
    fun SectionHeader(title: String, modifier: Modifier = Modifier, subtitle: String? = null) {
        Column(
            modifier.fillMaxWidth().padding(horizontal = Dimensions.horizontalPadding, vertical = Dimensions.verticalPadding)
        ) {
            Text(title, color = AppColors.textSecondary, style = AppTypography.label, fontWeight = FontWeight.SemiBold)
            if (subtitle != null) {
                Text(subtitle, color = AppColors.textMuted, style = AppTypography.captionStyle)
            }
        }
    }

    /**
     * SectionHeader with an explicit composer, for decompiled callers: bit 1 of [defaults] leaves
     * the modifier, bit 2 the subtitle, at their defaults.
     */
    @JvmName("sectionHeaderWithComposer")
    fun SectionHeader(title: String, modifier: Modifier?, subtitle: String?, composer: Composer, changed: Int, defaults: Int) {
        val mod = if (defaults and 2 != 0) Modifier else modifier ?: Modifier
        val sub = if (defaults and 4 != 0) null else subtitle
        runComposable(composer, changed) { SectionHeader(title, mod, sub) }
    }
}
