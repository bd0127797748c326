package icons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import ui.compose.runComposable

/** Shared list pieces of the share screen (app.share.ShareTargetSectionRenderer). */
object IconSource {
    /** The title of a list section (the share list's contacts and groups headers), on the screen's paddings. */
    @Composable
    fun SectionHeader(title: String) {
        Text(
            title,
            Modifier.fillMaxWidth().padding(horizontal = Dimensions.horizontalPadding, vertical = Dimensions.verticalPadding),
            color = AppColors.textSecondary,
            style = AppTypography.label,
        )
    }

    /** SectionHeader with an explicit composer, for decompiled callers. */
    @JvmName("sectionHeaderWithComposer")
    fun SectionHeader(title: String, composer: Composer, changed: Int) {
        runComposable(composer, changed) { SectionHeader(title) }
    }
}
