package app.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.avatar.Avatar
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Spacing
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R

object GroupComposables {

    /**
     * One member of the group details list: avatar, name ("You" for the current user), and a mark
     * for the group's owner (star) or an admin ([role] "admin"). An admin can tap another member
     * who is not the owner ([onClick], which opens the member's actions); other rows do nothing.
     */
    @Composable
    fun memberRow(
        member: ContactUI,
        role: String,
        isAdmin: Boolean,
        ownerId: String,
        currentUserId: String,
        onClick: () -> Unit,
    ) {
        val isSelf = member.id == currentUserId
        val isOwner = member.id == ownerId || role == "owner"
        val clickable = isAdmin && !isSelf && !isOwner
        val base = Modifier.fillMaxWidth()
        Row(
            modifier = (if (clickable) base.clickable(onClick = onClick) else base)
                .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(member.name, 40.dp, showStatusDot = member.isOnline)
            Spacer(Modifier.width(Spacing.md))
            Text(
                text = if (isSelf) stringResource(R.string.group_you) else member.name,
                modifier = Modifier.weight(1f),
                color = AppColors.TextPrimary,
                style = AppTypography.body,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (isOwner) {
                Icon(Icons.Filled.Star, contentDescription = null, tint = AppColors.Warning, modifier = Modifier.size(18.dp))
            } else if (role == "admin") {
                Icon(Icons.Filled.AdminPanelSettings, contentDescription = null, tint = AppColors.TextSecondary, modifier = Modifier.size(18.dp))
            }
        }
    }
}
