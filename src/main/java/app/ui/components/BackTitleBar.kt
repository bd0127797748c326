/*
 * Draws a full-width top bar for sub-screens: a back arrow, a small gap, then the title text. It
 * sits below the status bar and leaves all navigation to the caller's onBack.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R

/** The top bar of the settings' sub-screens: back, then the screen's title. */
@Composable
fun BackTitleBar(title: String, onBack: () -> Unit) {
    // statusBarsPadding moves the row below the system status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = Dimensions.paddingSmall, vertical = Dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button does no navigation itself. It only calls onBack.
        IconButton(onClick = onBack) {
            // The icon's description comes from a string resource, so screen readers announce the
            // back action.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.cd_back),
                tint = AppColors.TextPrimary,
            )
        }
        Spacer(Modifier.width(Dimensions.paddingSmall))
        Text(title, color = AppColors.TextPrimary, style = AppTypography.Title)
    }
}
