package app.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import ui.compose.runComposable

/** The section header of the list pages (blocked users, linked devices). */
object MicIcons {
    /**
     * The title of a list section on the screen's paddings, then, when [count] is given, the number
     * of entries the section holds next to it.
     */
    @Composable
    fun SectionHeader(title: String, modifier: Modifier = Modifier, count: Int? = null) {
        Row(
            modifier.fillMaxWidth().padding(horizontal = Dimensions.horizontalPadding, vertical = Dimensions.verticalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, color = AppColors.textSecondary, style = AppTypography.label, fontWeight = FontWeight.SemiBold)
            if (count != null) {
                Spacer(Modifier.width(8.dp))
                Text(count.toString(), color = AppColors.textMuted, style = AppTypography.label)
            }
        }
    }

    /**
     * SectionHeader with an explicit composer, for decompiled callers: bit 1 of [defaults] leaves
     * the modifier, bit 2 the count, at their defaults.
     */
    @JvmName("sectionHeaderWithComposer")
    fun SectionHeader(title: String, modifier: Modifier?, count: Int?, composer: Composer, changed: Int, defaults: Int) {
        val mod = if (defaults and 2 != 0) Modifier else modifier ?: Modifier
        val shown = if (defaults and 4 != 0) null else count
        runComposable(composer, changed) { SectionHeader(title, mod, shown) }
    }
}
