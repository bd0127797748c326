package app.calls.invite

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.call4.CallInviteAction
import app.ralmero.DirectoryDao
import app.ui.components.ParticipantPickerSheet
import com.cyvofen.govchat.core.model.ContactUI
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sheet for inviting contacts into the ad hoc call: every contact but [excludedIds] can be ticked,
 * and confirming hands the chosen ids to [onInvite]. The button reads "Add n participants" for the
 * selection ([CallInviteAction] mode 0).
 */
@Composable
fun InviteContactsDialog(
    excludedIds: List<String>,
    onInvite: (List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // The directory is read off the main thread; the list is empty until it is loaded.
    val contacts by produceState(initialValue = emptyList<ContactUI>(), excludedIds) {
        value = withContext(Dispatchers.IO) { DirectoryDao.getContacts() }
            .filter { it.id !in excludedIds }
    }
    val addLabel = stringResource(R.string.call_add_participants)
    val confirmLabel = remember(context, addLabel) {
        @Suppress("UNCHECKED_CAST")
        (CallInviteAction(0, context, addLabel) as (Int) -> String)
    }
    ParticipantPickerSheet(
        title = stringResource(R.string.call_select_contacts),
        candidates = contacts.map { it.id to it.name },
        confirmLabel = confirmLabel,
        emptyStateText = stringResource(R.string.call_search_no_result),
        onConfirm = { ids -> onInvite(ids.toList()) },
        onCancel = onDismiss,
    )
}
