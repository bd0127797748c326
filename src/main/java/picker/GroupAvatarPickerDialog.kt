/*
 * Draws a picker that holds no state of its own: it reads the fixed GroupAvatar entries and only
 * reports a tap outward. The ring follows whatever selected value the caller passes on each
 * recomposition, so the caller must update it after onSelect for the ring to move.
 */
package picker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import avatar.GroupAvatar
import com.sylisec.omniiasec.R

/**
 * Dialog of the create-group screen that shows every preset group avatar, three to a row, with
 * the [selected] one ringed in its colour. Tapping a preset hands it to [onSelect] (the screen
 * stores its key and closes the dialog); the cancel button and a tap outside call [onDismiss].
 */
@Composable
fun GroupAvatarPickerDialog(
    selected: GroupAvatar,
    onDismiss: () -> Unit,
    onSelect: (GroupAvatar) -> Unit,
) {
    // Only the confirm slot is filled, and it acts as a cancel button calling onDismiss; no
    // dismiss button or title is set.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.btn_cancel), color = AppColors.textSecondary)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // chunked(3) splits the entries in declaration order into rows of at most three,
                // so seven entries give rows of 3, 3 and 1; SpaceEvenly spreads a short last row
                // across the width rather than under the columns above.
                for (row in GroupAvatar.entries.chunked(3)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        for (avatar in row) {
                            // Clip comes before background, so the 15% alpha tint fills only the
                            // 56dp circle, not its square.
                            val base = Modifier
                                .size(56.dp)
                                .clip(CircleShape)
                                .background(avatar.color.copy(alpha = 0.15f))
                            // Clickable comes after clip, so the press ripple stays inside the
                            // circle; the 2dp ring is added only for the entry equal to selected.
                            Box(
                                modifier = (if (avatar == selected) base.border(2.dp, avatar.color, CircleShape) else base)
                                    .clickable { onSelect(avatar) },
                                contentAlignment = Alignment.Center,
                            ) {
                                // The icon has no content description, so each tile is told apart
                                // only by its icon and colour.
                                Icon(
                                    imageVector = avatar.icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    tint = avatar.color,
                                )
                            }
                        }
                    }
                }
            }
        },
        containerColor = AppColors.DialogBackground,
    )
}
