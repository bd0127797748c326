/*
 * Draws the app's full-width, 52dp-high action button. Its container, content and border colours
 * are derived from the variant and then greyed out when the button is disabled.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.buttons.ButtonVariant
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/**
 * Full-width action button. Primary is filled; Danger is filled in dark red with white content;
 * Outlined and OutlinedDanger have a transparent container with a border in the content color
 * (danger red for OutlinedDanger). A disabled
 * button turns its container (when filled), content and border grey and ignores taps.
 */
@Composable
fun AppButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Primary,
    enabled: Boolean = true,
) {
    // Only the filled variants get a container colour. Outlined buttons show their parent's
    // background through a transparent container.
    var container = when (variant) {
        ButtonVariant.Primary -> AppColors.Primary
        ButtonVariant.Danger -> AppColors.swipeBackground
        else -> Color.Transparent
    }
    var content = when (variant) {
        ButtonVariant.Primary -> AppColors.onPrimary
        ButtonVariant.Outlined -> AppColors.Primary
        ButtonVariant.OutlinedDanger -> AppColors.danger
        ButtonVariant.Danger -> Color.White
    }
    // The border copies the content colour, and only for the two outlined variants.
    var border = if (variant == ButtonVariant.Primary || variant == ButtonVariant.Danger) Color.Transparent else content
    // Transparent stays transparent when disabled. A disabled outlined button therefore keeps no
    // fill, and a filled one gains no border. The border turns to the outline colour, not the
    // disabled text colour.
    if (!enabled) {
        if (container != Color.Transparent) container = AppColors.accentDisabled
        content = AppColors.textDisabled
        if (border != Color.Transparent) border = AppColors.outline
    }
    val shape = RoundedCornerShape(12.dp)
    // The caller's modifier comes first. Clipping before the background makes the fill follow the
    // 12dp corners.
    var buttonModifier = modifier.fillMaxWidth().height(52.dp).clip(shape).background(container)
    // The border reuses the same shape, so it traces the clipped corners.
    if (border != Color.Transparent) buttonModifier = buttonModifier.border(1.dp, border, shape)
    // The click handler is applied before the padding, so the whole button area is tappable. With
    // enabled false, taps do nothing.
    Row(
        modifier = buttonModifier.clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = content, style = AppTypography.body.copy(fontWeight = FontWeight.Medium))
    }
}
