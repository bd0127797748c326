/*
 * A stateless settings row: the caller's onClick goes unchanged to SettingItem, so navigating to
 * the linked devices is left to the caller.
 */
package app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R
import settings.SettingItem

/** The settings row that opens the linked devices: title, subtitle and a chevron. */
@Composable
fun LinkDeviceItem(onClick: () -> Unit) {
    // The chevron is decorative (null content description), so the row's meaning rests on its
    // title and subtitle strings.
    SettingItem(
        title = stringResource(R.string.security_linked_devices_item),
        onClick = onClick,
        subtitle = stringResource(R.string.security_linked_devices_subtitle),
        trailing = {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.textMuted)
        },
    )
}
