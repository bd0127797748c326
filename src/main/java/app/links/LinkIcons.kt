package app.links

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Spacing as AppSpacing

/**
 * One conversation of the chat list, as app/home2's ContactRowLambda draws it: [name] over its
 * [status] (the preview), the [time] of the last message and, when there are any, the [unread]
 * count in a badge. A tap runs [onClick], a long press [onLongClick]; a selected row has the
 * surface colour behind it. [isGroup] is the row's contact's isGroup (ContactRowLambda kind 1; its
 * kind 0, which lists groups alone, passes true); the row draws both alike.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContactItem(
    name: String,
    status: String,
    time: String,
    unread: Int,
    isGroup: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier?
) {
    Row(
        modifier = (modifier ?: Modifier)
            .fillMaxWidth()
            .background(if (isSelected) AppColors.Surface else AppColors.Background)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(AppSpacing.lg),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, color = AppColors.TextPrimary, style = AppTypography.body)
            Text(text = status, color = AppColors.TextSecondary, style = AppTypography.caption, maxLines = 1)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(text = time, color = AppColors.TextSecondary, style = AppTypography.caption)
            if (unread > 0) {
                Box(
                    modifier = Modifier
                        .background(AppColors.badgeBackground, CircleShape)
                        .padding(horizontal = AppSpacing.xs)
                ) {
                    Text(text = unread.toString(), color = AppColors.badgeIcon, style = AppTypography.label)
                }
            }
        }
    }
}
