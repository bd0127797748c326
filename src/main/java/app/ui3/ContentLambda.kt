/*
 * Holds reusable Compose content lambdas. One shows NetworkUnavailableMessage inside an
 * AnimatedVisibility scope. The other renders a medium-weight "Plus tard" label at 14sp in the
 * secondary text color for a button row.
 */
package app.ui3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors as ColorPalette
import androidx.compose.ui.text.font.FontWeight

internal object ContentLambda {
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        NetworkUnavailableMessage()
    }
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "Plus tard",
            color = ColorPalette.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
