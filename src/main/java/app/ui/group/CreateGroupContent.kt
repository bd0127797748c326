/*
 * Lays out the group creation form as one column: a name field, a horizontally scrolling row of
 * chips for the picked members, a card of group options, hints and an error line, a search field,
 * and a lazy list of contacts. The composable keeps no state of its own. Every edit is written
 * straight into the MutableState holders the caller passes, so groupName, selectedIds and
 * searchQuery are shared with the caller and with ContactSelectionRow. The caller decides which
 * contacts the list shows through filteredContacts. The chips are built from the full contacts
 * list instead, so a selected contact keeps its chip even when the search hides its row.
 */
package app.ui.group

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R
import app.chat2.ChatScreen_showRemovableChip as SelectedMemberChip
import avatar.GroupAvatar as GroupOptions
import app.ui.components.SettingsCard
import app.ui.settings.GroupOptionItems
import app.ui.theme.AppColors as ColorPalette

/**
 * Content of the group creation screen: group name, selected member chips,
 * group options, hints, contact search and the contact list.
 */
@Composable
fun CreateGroupContent(
    padding: PaddingValues,
    groupName: MutableState<String>,
    contacts: List<ContactUI>,
    errorMessage: String?,
    filteredContacts: List<ContactUI>,
    selectedIds: MutableState<Set<String>>,
    groupOptions: GroupOptions,
    groupOptionsState: MutableState<Boolean>,
    searchQuery: MutableState<String>,
) {
    // The scaffold padding is applied before fillMaxSize, so the column fills only the area left
    // inside that padding.
    Column(modifier = Modifier.padding(padding).fillMaxSize()) {
        OutlinedTextField(
            value = groupName.value,
            onValueChange = { groupName.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            label = { Text(stringResource(R.string.group_name_label)) },
            placeholder = { Text(stringResource(R.string.group_name_placeholder)) },
            trailingIcon = {
                if (groupName.value.isNotEmpty()) {
                    // Clearing sets the name to the empty string. On the next recomposition this
                    // button disappears too, because it is drawn only while the name is non-empty.
                    IconButton(onClick = { groupName.value = "" }) {
                        // contentDescription is null, so accessibility services read no label for
                        // this button.
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ColorPalette.primaryText,
                unfocusedTextColor = ColorPalette.primaryText,
                focusedContainerColor = ColorPalette.surface,
                unfocusedContainerColor = ColorPalette.surface,
                focusedBorderColor = ColorPalette.primaryText,
                unfocusedBorderColor = Color.Transparent,
            ),
        )

        // Chips for the contacts already picked as members
        if (selectedIds.value.isNotEmpty()) {
            val selectedIdSet = selectedIds.value
            // The list is recomputed only when the selected set or the contacts list changes.
            // Chips follow the order of contacts, not the order of selection, and an id with no
            // matching contact gets no chip. For example, contacts [a, b, c] with selection {c, a}
            // give chips a, then c.
            val selectedContacts = remember(selectedIdSet, contacts) {
                contacts.filter { selectedIds.value.contains(it.id) }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (contact in selectedContacts) {
                    // Removal builds a new set without this id and assigns it, so the state sees a
                    // changed value and recomposes. Removing the last id hides this whole row,
                    // because the row is drawn only while the set is non-empty.
                    SelectedMemberChip(contact.name, { selectedIds.value = selectedIds.value - contact.id })
                }
            }
        }

        SettingsCard(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
            // The options object and its flag state are handed through unchanged; this composable
            // never reads them itself.
            GroupOptionItems(groupOptions, groupOptionsState)
        }

        // A group needs at least two members besides the creator
        if (selectedIds.value.size < 2) {
            // The colour shows progress: the hint is neutral with nothing selected and uses the
            // danger colour with exactly one selected. At two or more selections the hint is not
            // drawn at all.
            Text(
                text = stringResource(R.string.group_select_min),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = if (selectedIds.value.isEmpty()) ColorPalette.hintText else ColorPalette.danger,
                fontSize = 12.sp,
            )
        }
        // A null errorMessage draws no Text at all, so no empty line is left in the layout.
        if (errorMessage != null) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ColorPalette.danger,
                fontSize = 13.sp,
            )
        }
        Spacer(Modifier.height(4.dp))

        // The change handler is remembered once and always writes to the same searchQuery holder.
        // Filtering by the query is done by the caller, and the result comes back here as
        // filteredContacts.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = remember { { value: String -> searchQuery.value = value } },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            label = { Text(stringResource(R.string.group_search_label)) },
            placeholder = { Text(stringResource(R.string.group_search_placeholder)) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ColorPalette.primaryText,
                unfocusedTextColor = ColorPalette.primaryText,
                focusedContainerColor = ColorPalette.surface,
                unfocusedContainerColor = ColorPalette.surface,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
            ),
        )
        Spacer(Modifier.height(8.dp))

        // The 80 dp of bottom content padding leaves empty space after the last row, so that row
        // can be scrolled up past the bottom edge.
        LazyColumn(contentPadding = PaddingValues(bottom = 80.dp)) {
            // Each row gets the shared selectedIds holder, the same one that the chips and the
            // member hint above read.
            items(filteredContacts) { contact ->
                ContactSelectionRow(contact, selectedIds)
            }
        }
    }
}
