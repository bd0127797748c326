/*
 * Provides the shared settings card (a full-width column clipped to the card shape on the surface
 * colour) and a session card built from it. The session card shows this device's name with a
 * "current" badge.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import com.sylisec.omniiasec.R

/** A rounded surface card that holds setting rows one under another. */
@Composable
fun SettingsCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Clipping comes before the background, so the surface colour follows the card shape's
    // corners. The caller's modifier is applied first.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppShapes.card)
            .background(AppColors.surface),
        content = content,
    )
}

/** The card of the session on this device: its name and the "This device" mark. */
@Composable
fun CurrentSessionItem(deviceName: String) {
    // The card holds one row: a phone icon, a gap, then the name above the badge.
    SettingsCard {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so screen readers skip it and read the texts
            // instead.
            Icon(Icons.Filled.PhoneAndroid, contentDescription = null, tint = AppColors.textSecondary, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column the width left over after the icon and the spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = deviceName, style = AppTypography.body, color = AppColors.textPrimary)
                // The badge text is a fixed string resource in the success colour, whatever device
                // name is passed.
                Text(text = stringResource(R.string.linked_devices_badge_current), style = AppTypography.caption, color = AppColors.Success)
            }
        }
    }
}
