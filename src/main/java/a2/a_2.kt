package a2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.contacts.ui.ContactSectionHeaders
import app.ui.avatar.Avatar
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R

/**
 * Body of the contacts list (kind 8): the verified contacts under their section header, then the
 * contacts not verified yet under theirs; a section without contacts is left out. A tap on a
 * contact hands its id to onContactClick.
 *
 * query and onOtherAction are kept as the list passes them; no row of the list uses them.
 */
class a_2(
    val verified: ArrayList<ContactUI>,
    val unverified: ArrayList<ContactUI>,
    val query: MutableState<Any?>,
    val onOtherAction: () -> Unit,
    val onContactClick: Function1<*, *>,
    val kind: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        @Suppress("UNCHECKED_CAST")
        val onClick = onContactClick as (String) -> Unit
        if (verified.isNotEmpty()) {
            scope.item(content = ContactSectionHeaders(verified, 0).content)
            scope.items(verified, key = { "v_" + it.id }) { contact -> ContactRow(contact, true, onClick) }
        }
        if (unverified.isNotEmpty()) {
            scope.item(content = ContactSectionHeaders(unverified, 1).content)
            scope.items(unverified, key = { "u_" + it.id }) { contact -> ContactRow(contact, false, onClick) }
        }
    }
}

@Composable
internal fun ContactRow(contact: ContactUI, verified: Boolean, onClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(contact.id) }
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
