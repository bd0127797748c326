/*
 * Draws the two pieces of the linked-devices screen around its list: a top bar that hands the
 * title string and back callback to BackTitleBar, and a tappable card for linking a new device.
 * Neither holds state; each only forwards taps to the callback it is given.
 */
package app.obratro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.BackTitleBar
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R

/** Top bar of the linked-devices screen: a back button and the screen's title. */
@Composable
fun ObraTroTopBar(onBack: () -> Unit) {
    BackTitleBar(stringResource(R.string.security_linked_devices_item), onBack)
}

/** Card at the end of the device list that starts linking a new device. */
@Composable
fun LinkNewDeviceCard(onClick: () -> Unit) {
    // Modifier order matters here: the outer padding comes before clip and background, so the
    // margin stays outside the card; clickable comes after clip, so the ripple keeps the card's
    // shape; the last padding is the space inside the card.
    Row(
        modifier = Modifier
            .padding(horizontal = Dimensions.spacingLg, vertical = Dimensions.spacingMd)
            .fillMaxWidth()
            .clip(AppShapes.card)
            .background(AppColors.surface)
            .clickable { onClick() }
            .padding(Dimensions.spacingLg),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dimensions.spacingMd),
    ) {
        // A 32 dp circle filled with the primary text color at 10% opacity, as a faint badge
        // behind the plus sign.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(AppColors.textPrimary.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center,
        ) {
            // No content description, since the label text in the same clickable row already names
            // the action.
            Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.textPrimary)
        }
        Column {
            Text(
                text = stringResource(R.string.link_device_cta),
                style = AppTypography.body.copy(fontWeight = FontWeight.SemiBold),
                color = AppColors.textPrimary,
            )
        }
    }
}
