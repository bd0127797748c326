package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import ui.compose.runComposable

/**
 * The setting row with composable slots that the profile and settings screens call with an
 * explicit composer (app.chat.SectionHeader index 1, the manage-storage row; the toggles of
 * app.chat.SettingsScreenContent): a leading slot (an icon), the title with the subtitle under it,
 * and a trailing slot (a chevron or a switch). The whole row calls onClick. It is laid out like
 * [settings.SettingItem], whose icon and trailing control are the slots here.
 */
object SettingSlotRow {

    /** Draws the row; [leading] and [trailing] are composable lambdas of (Composer, Int). */
    @JvmStatic
    fun settingRow(
        leading: (Composer, Int) -> Any?,
        title: String,
        subtitle: String?,
        onClick: () -> Unit,
        trailing: (Composer, Int) -> Any?,
        composer: Composer,
        changed: Int,
    ) {
        runComposable(composer, 0) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leading(currentComposer, 0)
                Spacer(Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = title, style = AppTypography.body, color = AppColors.textPrimary)
                    if (subtitle != null) {
                        Spacer(Modifier.height(2.dp))
                        Text(text = subtitle, style = AppTypography.caption, color = AppColors.textSecondary)
                    }
                }
                Spacer(Modifier.width(12.dp))
                trailing(currentComposer, 0)
            }
        }
    }
}
