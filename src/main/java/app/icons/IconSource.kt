/*
 * Draws one row of the call history, with no state of its own: every value comes from callItem's
 * parameters. A circle holds the direction arrow. A weighted column holds the name and
 * description. The time and an optional trailing control follow, and a tap anywhere on the row
 * runs onClick.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Sizes
import app.ui.theme.Spacing
import com.cyvofen.govchat.core.model.CallDirection

object IconSource {

    /**
     * One row of the call history: the call's direction as an arrow (red for a missed call, green
     * for an answered one, that is one with a duration), the contact's name with the call
     * description under it, the time on the right and an optional trailing control after it.
     */
    @Composable
    fun callItem(
        name: String,
        direction: CallDirection,
        subtitle: String,
        time: String,
        onClick: () -> Unit,
        trailing: (@Composable () -> Unit)?,
        hasDuration: Boolean,
    ) {
        // The when has no else branch, so it must cover every CallDirection; a new direction will
        // not compile until it is given an arrow here.
        val icon = when (direction) {
            CallDirection.Outgoing -> Icons.AutoMirrored.Filled.CallMade
            CallDirection.Incoming -> Icons.AutoMirrored.Filled.CallReceived
            CallDirection.Missed -> Icons.AutoMirrored.Filled.CallMissed
        }
        // Missed is tested first, so a missed call stays in the error colour even when hasDuration
        // is true. An incoming or outgoing call with no duration falls through to the secondary
        // colour.
        val tint = when {
            direction == CallDirection.Missed -> AppColors.Error
            hasDuration -> AppColors.Success
            else -> AppColors.TextSecondary
        }
        // clickable comes before padding, so the whole padded row takes the tap, not only its
        // content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = Spacing.lg, vertical = Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(Sizes.optionIconContainer)
                    .clip(CircleShape)
                    .background(AppColors.Surface),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(Sizes.optionIcon), tint = tint)
            }
            Spacer(Modifier.width(Spacing.md))
            // weight(1f) gives this column all the width left after the icon, spacers, time and
            // trailing control. A long name is therefore cut with an ellipsis rather than pushing
            // the time off the row.
            Column(modifier = Modifier.weight(1f)) {
                // The name also takes the error colour for a missed call, matching the arrow's
                // tint.
                Text(
                    text = name,
                    color = if (direction == CallDirection.Missed) AppColors.Error else AppColors.TextPrimary,
                    style = AppTypography.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The description is limited to one line with the default overflow, so it is
                // clipped without an ellipsis.
                Text(text = subtitle, color = AppColors.TextSecondary, style = AppTypography.caption, maxLines = 1)
            }
            Spacer(Modifier.width(Spacing.sm))
            Text(text = time, color = AppColors.TextSecondary, style = AppTypography.caption)
            // Without a trailing control no extra spacer is added, so the row ends at the time.
            if (trailing != null) {
                Spacer(Modifier.width(Spacing.sm))
                trailing()
            }
        }
    }
}
