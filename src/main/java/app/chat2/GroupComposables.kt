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
import androidx.compose.runtime.Composer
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

    /**
     * The content that SectionHeader's default index draws inside its padded box. Its body is not in
     * the tree and nothing creates a SectionHeader with such an index, so it draws nothing.
     */
    @JvmStatic
    fun groupContent(onClick: () -> Unit, composer: Composer, changed: Int) {
    }

    /** [value] sp as a packed TextUnit (the Long that Java passes for a TextUnit): type sp, then the Float's bits. */
    @JvmStatic
    fun spFromInt(value: Int): Long = 0x100000000L or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    /** [value] sp as a packed TextUnit, the same as [spFromInt] (the form that Kotlin callers name). */
    @JvmStatic
    fun toSp(value: Int): Long = spFromInt(value)
}
