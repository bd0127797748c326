/*
 * Draws the PIN entry visuals without holding any state of their own. PinDots shows how many
 * digits are entered, and PinKeypad reports digits, deletes and an optional left action through
 * callbacks. The caller owns the entered PIN: it appends or trims on each callback and passes the
 * new filled count back to PinDots. DigitKey and KeySlot share one 72dp circular key size, so the
 * key grid stays aligned.
 */
package app.ui.keypad

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors

/**
 * One dot per PIN digit: the first `filled` dots are filled. In the error state the dots turn to
 * the error color.
 */
@Composable
fun PinDots(length: Int, filled: Int, error: Boolean) {
    // A length of 0 draws an empty row.
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        for (i in 0 until length) {
            // The error flag tints every dot, filled and outlined alike, so the whole row turns to
            // the error colour at once.
            val color = if (error) AppColors.error else AppColors.textPrimary
            val dot = Modifier.size(14.dp).clip(CircleShape)
            // With length 4 and filled 2, dots 0 and 1 are solid and dots 2 and 3 are 1.5dp
            // outlines; a filled count above length fills all dots, and a count of 0 or less fills
            // none.
            Box(
                modifier = if (i < filled) dot.background(color) else dot.border(1.5.dp, color, CircleShape),
            )
        }
    }
}

/**
 * Numeric keypad: rows 1-2-3, 4-5-6, 7-8-9, then the left action key (shown only when
 * onLeftAction is given), 0 and backspace. A digit key reports its digit as a one-character string.
 */
@Composable
fun PinKeypad(onDigit: (String) -> Unit, onDelete: () -> Unit, onLeftAction: (() -> Unit)? = null) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The three digit rows are built in reading order, top to bottom.
        for (row in listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"))) {
            Row(horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                // Each key reports its own one-character label, so the caller gets "7" rather than
                // an index.
                for (digit in row) DigitKey(digit, onDigit)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.CenterVertically) {
            // With onLeftAction null the slot still takes 72dp, so 0 stays centred under 8 and
            // backspace stays under 9.
            KeySlot(onLeftAction) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textSecondary)
            }
            DigitKey("0", onDigit)
            // onDelete cannot be null, so the backspace key is always shown and clickable.
            KeySlot(onDelete) {
                Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = null, tint = AppColors.textSecondary)
            }
        }
    }
}

/**
 * The whole 72dp circle is the touch target, and a tap calls onDigit with this key's digit.
 */
@Composable
private fun DigitKey(digit: String, onDigit: (String) -> Unit) {
    // Because clip comes before background and clickable, both the fill and the press ripple stay
    // inside the circle.
    Box(
        modifier = Modifier.size(72.dp).clip(CircleShape).background(AppColors.surface).clickable { onDigit(digit) },
        contentAlignment = Alignment.Center,
    ) {
        Text(digit, color = AppColors.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Medium)
    }
}

/** A key-sized slot; empty (but still taking its place) when onClick is null. */
@Composable
private fun KeySlot(onClick: (() -> Unit)?, content: @Composable () -> Unit) {
    // This is the same size and shape as DigitKey, so the bottom row lines up with the digit
    // columns.
    val base = Modifier.size(72.dp).clip(CircleShape)
    // A null onClick gets no click handling at all, so the empty slot shows no ripple.
    Box(
        modifier = if (onClick != null) base.clickable { onClick() } else base,
        contentAlignment = Alignment.Center,
    ) {
        // The content is also left out when onClick is null, so the slot is blank and not just
        // inert.
        if (onClick != null) content()
    }
}
