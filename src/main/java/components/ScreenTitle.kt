/*
 * Draws a tab screen's title as one full-width line of heading text in the primary text color.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/** The title at the top of a tab screen. */
@Composable
fun ScreenTitle(title: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, and the 16 dp inset covers start, end and
    // top but not the bottom.
    Text(
        text = title,
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp),
        color = AppColors.TextPrimary,
        style = AppTypography.heading,
    )
}
