/*
 * Draws a full-width, clickable call banner that shows either a connecting label or the peer's
 * name with an elapsed-time label, in one of two layouts chosen by mode. Both layouts have the
 * same structure: an outer Row spreads a left cluster (icon and status text) and the optional
 * duration to opposite ends, and a click anywhere on the row calls onCallClick. Mode 0 uses fixed
 * dp and sp values and a phone icon. Every other mode takes spacing, sizes and text style from the
 * theme and adds a dot that pulses in scale.
 */
package chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.PhoneIcon
import app.ui.icons.CallIcon
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.Sizes
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import util.formatDuration

/** Clickable call status banner; mode 0 is the compact variant, any other mode adds a pulsing dot. */
class CallStatusContent(
    val startedAt: Long,
    val onCallClick: () -> Unit,
    val isActiveCall: Boolean,
    val peerName: String,
    val mode: Int
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Any mode other than 0, including negative values, falls through to the themed, animated
        // layout in the else branch.
        if (this.mode == 0) {
            // remember keyed on startedAt stores the formatted text, so formatDuration runs again
            // only when startedAt changes, not on every recomposition; the text is computed even
            // when isActiveCall is false, and is then not shown.
            val duration = remember(startedAt) {
                formatDuration(startedAt)
            }

            // Modifier order matters here: background is painted under the whole row, clickable
            // covers the full area, and padding is applied inside both. The tint and the tap
            // target therefore reach the banner's edges, while the content is inset by 16dp
            // horizontally and 8dp vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.CallBanner)
                    .clickable { onCallClick() }
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = PhoneIcon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                    // When isActiveCall is true, the peer name is formatted into the
                    // home_call_with string; otherwise the fixed connecting string is shown and
                    // peerName is ignored.
                    val statusText = if (isActiveCall) {
                        stringResource(
                            R.string.home_call_with,
                            peerName
                        )
                    } else {
                        stringResource(R.string.home_connecting)
                    }
                    Text(
                        text = statusText,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // With SpaceBetween, this duration sits at the far end; when the call is not
                // active, only the left cluster is placed and it stays at the start.
                if (isActiveCall) {
                    Text(
                        text = duration,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        } else {
            val duration = remember(startedAt) {
                formatDuration(startedAt)
            }
            // The infinite transition runs for as long as this branch stays in composition; it is
            // created only in the non-zero mode, so mode 0 has no running animation.
            val infiniteTransition =
                rememberInfiniteTransition(label = "pulse")
            // Scale goes from 1.0 to 1.3 over 600 ms and then back, because Reverse plays every
            // other pass backwards, so one full grow-and-shrink cycle takes 1.2 s.
            val pulseScale by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 1.3f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "pulseScale"
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.CallBanner)
                    .clickable { onCallClick() }
                    .padding(
                        horizontal = Dimensions.Large,
                        vertical = Dimensions.Small
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.Medium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Pulsing status dot
                    Box(
                        modifier = Modifier
                            .size(Sizes.Indicator)
                            .graphicsLayer {
                                // Scaling in graphicsLayer changes only how the dot is drawn, not
                                // its measured size, so the 30% growth at the peak never pushes
                                // the icon or text; the clip and background that follow are drawn
                                // inside the scaled layer and grow with it.
                                scaleX = pulseScale
                                scaleY = pulseScale
                            }
                            .clip(CircleShape)
                            .background(Color.White)
                    )
                    Icon(
                        imageVector = CallIcon,
                        contentDescription = null,
                        modifier = Modifier.size(Sizes.Icon),
                        tint = Color.White
                    )
                    val statusText = if (isActiveCall) {
                        stringResource(
                            R.string.home_call_with,
                            peerName
                        )
                    } else {
                        stringResource(R.string.home_connecting)
                    }
                    Text(
                        text = statusText,
                        color = Color.White,
                        style = TextStyles.Label
                            .copy(fontWeight = FontWeight.SemiBold)
                    )
                }
                // The duration is shown in a pill: clip comes before background so the 20% white
                // fill gets corners rounded by 6 percent of its size, and padding after background
                // keeps the fill around the inset text.
                if (isActiveCall) {
                    Text(
                        text = duration,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6))
                            .background(Color.White.copy(alpha = 0.2f))
                            .padding(horizontal = Dimensions.Small, vertical = Dimensions.ExtraSmall),
                        color = Color.White,
                        style = TextStyles.Label
                            .copy(fontWeight = FontWeight.Medium)
                    )
                }
            }
        }
    }
}
