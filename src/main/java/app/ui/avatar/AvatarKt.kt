/*
 * Draws a round avatar: a half-transparent background from a fixed palette, chosen by hashing the
 * name, with the name's first letter centred on it. A ringed status dot or a person badge can be
 * shown in the bottom-end corner. Every inner size scales from size, so the proportions hold at
 * any size. When both flags are set, only the status dot appears.
 */
package app.ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import kotlin.math.abs

/**
 * Twelve colours; the name hash modulo 12 selects one, so a given name always gets the same
 * colour.
 */
val avatarColors = listOf(
    Color(0xFF1F8A70), Color(0xFF2D6CDF), Color(0xFF8E44AD), Color(0xFFD35400),
    Color(0xFF16A085), Color(0xFFC0392B), Color(0xFF2980B9), Color(0xFF27AE60),
    Color(0xFFE67E22), Color(0xFF9B59B6), Color(0xFF34495E), Color(0xFFD81B60)
)

@Composable
fun Avatar(
    displayName: String,
    size: Dp,
    modifier: Modifier = Modifier,
    showStatusDot: Boolean = false,
    showBadge: Boolean = false
) {
    // First letter of the name, upper-cased
    val initial = displayName.firstOrNull { it.isLetter() }?.uppercaseChar()?.toString() ?: ""
    // The initial is the first letter character, skipping digits and symbols ("2bob" gives "B"),
    // or empty when there is none. For size 48.dp: the badge is 19.2.dp and the font 19.2.sp (the
    // dp number reused as sp), the dot is 14.4.dp and the ring 2.88.dp.
    val badgeSize = 0.4f * size
    val fontSize = badgeSize.value.sp
    val dotSize = 0.3f * size
    val ringWidth = size * 0.06f

    Box(modifier = modifier.size(size)) {
        // Stable background color derived from the name
        val hash = displayName.hashCode()
        // abs(Int.MIN_VALUE) is still negative, so that one hash maps to index 0; otherwise a hash
        // of -7 gives 7, and 7 % 12 selects colour 7.
        val colorIndex = if (hash == Int.MIN_VALUE) 0 else abs(hash)
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(avatarColors[colorIndex % avatarColors.size].copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // A name without letters gives a plain coloured circle.
            if (initial.isNotEmpty()) {
                Text(
                    text = initial,
                    color = ColorPalette.avatarInitial,
                    style = TextStyles.heading.copy(fontSize = fontSize, fontWeight = androidx.compose.ui.text.font.FontWeight.Medium)
                )
            }
        }
        if (showStatusDot) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(ColorPalette.indicatorRing)
            ) {
                // The inner dot is inset by ringWidth on each side, leaving an indicatorRing
                // border; for 48.dp it is 14.4 − 5.76 = 8.64.dp.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(dotSize - 2 * ringWidth)
                        .clip(CircleShape)
                        .background(ColorPalette.statusDot)
                )
            }
        }
        // A badge is shown only when no status dot is drawn.
        if (showBadge && !showStatusDot) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(badgeSize)
                    .clip(CircleShape)
                    .background(ColorPalette.indicatorRing),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(badgeSize - ringWidth * 2)
                        .clip(CircleShape)
                        .background(ColorPalette.badgeBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is 55% of the outer badge, not of the inner circle: 10.56.dp inside
                    // 13.44.dp for size 48.dp. With a null description, accessibility services
                    // treat it as decorative.
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier.size(badgeSize * 0.55f),
                        tint = ColorPalette.badgeIcon
                    )
                }
            }
        }
    }
}
