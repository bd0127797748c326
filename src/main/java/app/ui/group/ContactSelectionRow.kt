package app.ui.group

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat2.ChatScreen_showContactSelectionRow
import com.cyvofen.govchat.core.model.ContactUI

/**
 * One row of the create-group contact list: the contact is selected while its id is in
 * [selectedIds], and a tap adds or removes the id. Each change assigns a new set, which is what
 * the member chips above the list are keyed on.
 */
@Composable
fun ContactSelectionRow(contact: ContactUI, selectedIds: MutableState<Set<String>>) {
    val isSelected = selectedIds.value.contains(contact.id)
    ChatScreen_showContactSelectionRow(contact, isSelected) {
        selectedIds.value = if (isSelected) selectedIds.value - contact.id else selectedIds.value + contact.id
    }
}
