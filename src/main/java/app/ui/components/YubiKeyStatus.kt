/*
 * Draws a settings card showing a success-tinted key icon with the YubiKey section title and its
 * status line. It takes no parameters, so the caller decides when to show it.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.sylisec.omniiasec.R

/**
 * The YubiKey card of the security settings, shown when the app unlocks with a YubiKey: the key
 * and the fact that it is the lock in use.
 */
@Composable
fun YubiKeyStatus() {
    // It reuses SettingsCard and the same row spacing as CurrentSessionItem, so the two cards line
    // up.
    SettingsCard {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, with no content description. The success tint marks the key
            // as active.
            Icon(Icons.Filled.Key, contentDescription = null, tint = AppColors.Success, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(14.dp))
            // Both lines are fixed string resources. The column takes the width left beside the
            // icon.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(R.string.security_section_yubikey), style = AppTypography.body, color = AppColors.textPrimary)
                Text(text = stringResource(R.string.security_yubikey_status), style = AppTypography.caption, color = AppColors.Success)
            }
        }
    }
}
