/*
 * Draws a 48 dp high pill in the theme's primary color, holding an optional icon and a label in
 * the on-primary color, laid out in a vertically centered row. The whole surface calls onClick.
 */
package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/** A filled, fully rounded button with a label and, when given, an icon before it. */
@Composable
fun PillButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    icon: ImageVector?,
) {
    // The clip comes before background and clickable, so both the fill and the ripple take the
    // circle shape. Padding comes last, keeping the 20 dp insets inside the tappable area.
    Row(
        modifier = modifier
            .height(48.dp)
            .clip(CircleShape)
            .background(AppColors.Primary)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // spacedBy puts its 8 dp only between children, so without an icon the label stands alone
        // with no leading gap.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.onPrimary)
        }
        Text(label, color = AppColors.onPrimary, style = AppTypography.body.copy(fontWeight = FontWeight.Medium))
    }
}
