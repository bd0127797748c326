/*
 * Loads the directory contacts inside produceState, keyed on excludedIds so that a new exclusion
 * list reloads them. It shows them as a height-capped scrolling list in an alert dialog whose only
 * button is cancel. Both cancel and a tap outside call onDismiss.
 */
package app.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ralmero.DirectoryDao
import app.ui.theme.DialogContainer
import app.ui.theme.HeaderText
import app.ui.theme.SecondaryText
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dialog listing the contacts that may be added to a call, all but [excludedIds]. Tapping one
 * hands its id to [onSelect]; the dialog itself is closed by its owner through [onDismiss].
 */
@Composable
fun ParticipantPickerDialog(
    excludedIds: List<String>,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The directory is read off the main thread; the list is empty until it is loaded.
    val contacts by produceState(initialValue = emptyList<ContactUI>(), excludedIds) {
        // The filter runs after the IO read returns and keeps only ids absent from excludedIds:
        // with a and b in the directory and excludedIds [a], the list holds b.
        value = withContext(Dispatchers.IO) { DirectoryDao.getContacts() }
            .filter { it.id !in excludedIds }
    }
    // The confirm slot is left empty because a choice is made by tapping a row, not with a button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.btn_cancel)) }
        },
        title = { Text(stringResource(R.string.call_add_participants)) },
        text = {
            if (contacts.isEmpty()) {
                // Shown both while the load is still running and when every contact is excluded,
                // since an empty list cannot tell the two apart.
                Text(stringResource(R.string.call_search_no_result))
            } else {
                // The 360dp cap keeps a long list scrolling inside the dialog instead of pushing
                // the cancel button off screen.
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                    // Rows are keyed by contact id, so ids must be unique: LazyColumn throws on a
                    // duplicate key.
                    items(contacts, key = { it.id }) { contact ->
                        Text(
                            text = contact.name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(contact.id) }
                                .padding(vertical = 12.dp),
                            color = HeaderText,
                        )
                    }
                }
            }
        },
        containerColor = DialogContainer,
        titleContentColor = HeaderText,
        textContentColor = SecondaryText,
    )
}
