/*
 * Stateless building blocks of a security setup screen: each draws only what its parameters say
 * and reports taps through callbacks. The strength meter turns a level into a number of filled bar
 * segments and one color. The bullet list draws a heading and then any list's items through
 * toString. The method card lays out an icon, two texts and an info button. It leaves selection
 * and enabling to its caller, which owns which card is selected and what level is shown.
 */
@file:JvmName("SecuritySetupScreenKt")

package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors

/**
 * Strength bar under a new password: four segments, of which the first `level` are filled; red
 * for a weak password (level 1 or less), amber for a fair one (2), green from 3 on.
 */
@Composable
fun PasswordStrengthMeter(level: Int) {
    // Clamping means a negative level fills no segment and anything above 4 fills all four. For
    // example, level 7 gives filled 4 and green, while level -2 gives 0, so the whole bar is
    // border color even though the error color is picked.
    val filled = level.coerceIn(0, 4)
    val color = when {
        filled <= 1 -> AppColors.error
        filled == 2 -> AppColors.warning
        else -> AppColors.Success
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Segment i is filled when i < filled. With filled 2, segments 0 and 1 are amber and
        // segments 2 and 3 are border color. weight(1f) gives each segment an equal share of the
        // width left after the three 4 dp gaps.
        for (i in 0 until 4) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(if (i < filled) color else AppColors.border),
            )
        }
    }
}

/** A heading in the given color, then one bullet line per item. */
@Composable
@JvmName("BulletList")
fun BulletList(title: String, color: Color, items: List<*>) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(title, color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        // An empty list draws only the heading and the spacers. Items of any type are shown
        // through toString, so a null item shows as "null".
        for (item in items) {
            Row(
                modifier = Modifier.padding(vertical = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(5.dp).clip(CircleShape).background(color))
                Spacer(Modifier.width(10.dp))
                Text(item.toString(), color = AppColors.TextSecondary, fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * One lock method to choose from: its icon in the accent color, title and subtitle, and an info
 * button that opens the method's pros and cons. A selected card gets an accent border; a disabled
 * one is dimmed and ignores taps.
 */
@Composable
@JvmName("SecurityMethodCard")
fun SecurityMethodCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    accent: Color,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    onInfo: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here: alpha dims the whole card, and clip comes before background and
    // clickable so the fill and the ripple stay inside the rounded shape. Padding comes last, so
    // the padded area takes taps too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(AppColors.Card)
            .border(if (selected) 1.5.dp else 1.dp, if (selected) accent else AppColors.border, shape)
            .clickable(enabled = enabled) { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(44.dp).clip(CircleShape).background(accent.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = accent, modifier = Modifier.size(24.dp))
        }
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = AppColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(subtitle, color = AppColors.TextSecondary, fontSize = 13.sp)
        }
        // This button has its own click handling apart from the card's clickable(enabled), so
        // onInfo still fires on a disabled, dimmed card.
        IconButton(onClick = onInfo) {
            Icon(Icons.Outlined.Info, contentDescription = null, tint = AppColors.TextSecondary)
        }
    }
}
