/*
 * Draws a back arrow inside an icon button: a tap calls onClick, and the caller's modifier places
 * and sizes the button, not the icon.
 */
package app.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

/** The back arrow at the start of a header row; a tap calls onClick. */
@Composable
fun BackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The auto-mirrored arrow points the other way in right-to-left layouts, and cd_back is
        // the label screen readers announce.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_back),
            tint = AppColors.textPrimary,
        )
    }
}
