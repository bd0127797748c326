/*
 * Draws a modal sheet of contacts as text rows, and nothing while visible is false. On entering
 * the composition it calls onRefresh once. The caller then supplies the contacts, which recompose
 * the list. One column holds a title that depends on call mode, an optional create-group row, and
 * either an empty notice or a lazy list.
 */
package app.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.cyvofen.govchat.core.model.CallUI
import com.sylisec.omniiasec.R

/**
 * Bottom sheet listing the contacts to start a chat or a call with. The list is refreshed each
 * time the sheet opens; a tap on a contact reports it. Outside call mode the sheet also offers to
 * create a group. Only one contact is picked at a time (allowMultiple false).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactPickerSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    contacts: List<CallUI>,
    isCallMode: Boolean,
    allowMultiple: Boolean = false,
    onRefresh: () -> Unit = {},
    onContactSelected: (CallUI) -> Unit,
    onCreateGroup: () -> Unit = {},
) {
    // Returning before the effect and the sheet state means hiding the sheet drops both. Reopening
    // therefore enters fresh, which is what makes the refresh run on each opening.
    if (!visible) return
    // Keyed on Unit, the effect runs once per entry into the composition, not on each
    // recomposition, so new contacts arriving do not trigger another refresh.
    LaunchedEffect(Unit) { onRefresh() }
    // Skipping the partial state opens the sheet fully. A dismiss gesture only calls onDismiss;
    // the sheet leaves the screen when the caller turns visible off.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.surface,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = stringResource(if (isCallMode) R.string.calls_new_call else R.string.call_select_contacts),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = AppColors.TextPrimary,
                style = AppTypography.title,
            )
            // The create-group row sits above the contacts. Tapping it calls onCreateGroup without
            // closing the sheet here.
            if (!isCallMode) {
                Text(
                    text = stringResource(R.string.bs_create_group),
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onCreateGroup).padding(16.dp),
                    color = AppColors.TextPrimary,
                    style = AppTypography.body,
                )
            }
            // An empty list shows a notice in place of the lazy list.
            if (contacts.isEmpty()) {
                Text(
                    text = stringResource(R.string.bs_no_contacts_available),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                    color = AppColors.TextMuted,
                    style = AppTypography.body,
                )
            } else {
                LazyColumn {
                    // Rows are keyed by position. A tap passes that CallUI on and leaves closing
                    // the sheet to the caller.
                    items(contacts) { contact ->
                        Text(
                            text = contact.name,
                            modifier = Modifier.fillMaxWidth().clickable { onContactSelected(contact) }.padding(16.dp),
                            color = AppColors.TextPrimary,
                            style = AppTypography.body,
                        )
                    }
                }
            }
        }
    }
}
