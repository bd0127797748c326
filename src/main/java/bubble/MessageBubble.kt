/*
 * Lays out one chat bubble: a full-width row pushes a rounded column right or left by side, and
 * the column holds the caller's content with an optional time caption under it; a tap or long
 * press anywhere on the bubble goes to the two callbacks.
 */
package bubble

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/**
 * A conversation bubble: the user's own bubbles stand on the right, the other party's on the left.
 * The time, when not empty, is shown under the content. A tap and a long press go to the callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    side: BubbleSide,
    time: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val mine = side == BubbleSide.Mine
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp),
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
    ) {
        // Order matters: clip precedes background so the fill follows the rounded corners, and the
        // clickable precedes the inner padding so the padded area takes touches too; widthIn caps
        // the bubble at 300 dp while short content stays narrower.
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(if (mine) AppColors.surfaceVariant else AppColors.surface)
                .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.End,
        ) {
            // The column aligns its children to its end, so on both sides the time caption sits at
            // the bubble's right edge.
            content()
            if (time.isNotEmpty()) {
                Text(time, color = AppColors.TextMuted, style = AppTypography.caption)
            }
        }
    }
}
