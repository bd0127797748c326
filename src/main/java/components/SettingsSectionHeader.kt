/*
 * Draws the label above a group of settings as full-width caption text, made semi-bold and shown
 * in the secondary text color.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/** The title above a group of settings, in small secondary text. */
@Composable
fun SettingsSectionHeader(title: String) {
    // The top padding (20 dp) is larger than the bottom padding (8 dp), so the header sits apart
    // from the group above and close to the rows it names; no end padding is set.
    Text(
        text = title,
        style = AppTypography.caption.copy(fontWeight = FontWeight.SemiBold),
        color = AppColors.textSecondary,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 20.dp, bottom = 8.dp),
    )
}
