package app.invite.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.avatar.Avatar
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * One row of the contacts list: the contact's avatar and name, and for a verified contact (kind 1)
 * the verified badge; kind 2 rows are the contacts not verified yet. A tap hands the contact's id
 * to onSelect.
 */
class InviteRow(
    private val contacts: ArrayList<*>,
    private val onSelect: (Any?) -> Any?,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        if ((changed and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val contact = contacts[index] as ContactUI
        val verified = kind == 1
        runComposable(composer, 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(contact.id) }
                    .padding(horizontal = Dimensions.e, vertical = Dimensions.c),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Dimensions.d),
            ) {
                Avatar(contact.name, 40.dp, showStatusDot = contact.isOnline)
                Text(
                    contact.name,
                    modifier = Modifier.weight(1f),
                    color = AppColors.TextPrimary,
                    style = AppTypography.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (verified) {
                    Icon(
                        Icons.Filled.VerifiedUser,
                        stringResource(R.string.contacts_status_verified),
                        Modifier.size(16.dp),
                        tint = AppColors.Success,
                    )
                }
            }
        }
    }
}
