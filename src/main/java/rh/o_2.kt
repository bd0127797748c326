package rh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calls.UiUtils
import app.chat.ui.ContactDetailsContent
import app.chat.ui.ContactDialogButtons
import app.coroutines.TtlManager
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Body of the contact details Scaffold: the list of the contact's sections (profile with its local
 * name, disappearing messages and the view-once and forwarding defaults, media, verification,
 * block and delete), and the four dialogs that the list opens through its flags: the message
 * lifetime, deleting the conversation, the local name, and blocking or unblocking.
 *
 * The lifetime dialog saves the choice itself; on a choice the shown lifetime is read again from
 * TtlManager. Confirming a dialog closes it, then calls its action.
 */
class o_2(
    val onBackClick: () -> Unit,
    val shownName: String,
    val secure: Boolean,
    val localAlias: String?,
    val name: String,
    val displayName: String?,
    val ttlText: String,
    val contactId: String,
    val viewOnceDefault: State<Boolean>,
    val forwardLockedDefault: State<Boolean>,
    val onStorageClick: () -> Unit,
    val onVerifyIdentityClick: () -> Unit,
    val isBlocked: Boolean,
    val ttl: MutableState<Any?>,
    val showDeleteDialog: MutableState<Any?>,
    val showRenameDialog: MutableState<Any?>,
    val showTtlDialog: MutableState<Any?>,
    val showBlockDialog: MutableState<Any?>,
    val onDeleteConversation: () -> Unit,
    val onSetLocalAlias: (String) -> Unit,
    val isBlockLoading: Boolean,
    val onToggleBlock: () -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {

    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        if (changed and 0x13 == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The list body declares its dialog flags with another value type; they hold Booleans.
        val listContent = ContactDetailsContent(
            onBackClick, shownName, secure, localAlias ?: "", name, displayName ?: "",
            retyped(showRenameDialog), ttlText, contactId, viewOnceDefault, forwardLockedDefault,
            retyped(showTtlDialog), onStorageClick, onVerifyIdentityClick, isBlocked,
            retyped(showBlockDialog), retyped(showDeleteDialog)
        )
        runComposable(composer, 0) {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), content = listContent)
        }
        if (showTtlDialog.value as Boolean) {
            UiUtils.renderTtlDialog(
                contactId,
                { showTtlDialog.value = false },
                {
                    ttl.value = TtlManager.getEffectiveTtl(contactId)
                    showTtlDialog.value = false
                },
                composer,
                0
            )
        }
        runComposable(composer, 0) { Dialogs() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> retyped(state: MutableState<Any?>): MutableState<T> = state as MutableState<T>

    @Composable
    private fun Dialogs() {
        if (showDeleteDialog.value as Boolean) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                title = { Text(stringResource(R.string.home_delete_title)) },
                text = { Text(stringResource(R.string.home_delete_irreversible)) },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteDialog.value = false
                        onDeleteConversation()
                    }, content = ContactDialogButtons.deleteLabel)
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog.value = false }, content = ContactDialogButtons.deleteDialogCancelLabel)
                },
                containerColor = AppColors.DialogBackground,
            )
        }
        if (showRenameDialog.value as Boolean) {
            val text = remember { mutableStateOf(localAlias ?: "") }
            AlertDialog(
                onDismissRequest = { showRenameDialog.value = false },
                title = { Text(stringResource(R.string.contact_rename_local)) },
                text = {
                    Column {
                        Text(stringResource(R.string.contact_rename_local_explain))
                        Spacer(Modifier.height(12.dp))
                        OutlinedTextField(
                            value = text.value,
                            onValueChange = { text.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            label = { Text(stringResource(R.string.contact_rename_local_hint)) },
                        )
                    }
                },
                confirmButton = {
                    TextButton(onClick = {
                        showRenameDialog.value = false
                        onSetLocalAlias(text.value.trim())
                    }, content = ContactDialogButtons.saveLabel)
                },
                dismissButton = {
                    // A contact with a local name can drop it; otherwise the dialog is cancelled.
                    if (!localAlias.isNullOrBlank()) {
                        TextButton(onClick = {
                            showRenameDialog.value = false
                            onSetLocalAlias("")
                        }, content = ContactDialogButtons.clearLabel)
                    } else {
                        TextButton(onClick = { showRenameDialog.value = false }, content = ContactDialogButtons.cancelLabel)
                    }
                },
                containerColor = AppColors.DialogBackground,
            )
        }
        if (showBlockDialog.value as Boolean) {
            AlertDialog(
                onDismissRequest = { showBlockDialog.value = false },
                title = {
                    Text(stringResource(if (isBlocked) R.string.contact_unblock_question else R.string.contact_block_question))
                },
                text = {
                    Text(stringResource(if (isBlocked) R.string.contact_unblock_subtitle else R.string.contact_block_subtitle))
                },
                confirmButton = {
                    // A block change still running cannot be started again.
                    TextButton(enabled = !isBlockLoading, onClick = {
                        showBlockDialog.value = false
                        onToggleBlock()
                    }) {
                        Text(stringResource(if (isBlocked) R.string.contact_unblock_btn else R.string.contact_block_btn))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showBlockDialog.value = false }, content = ContactDialogButtons.cancelMutedLabel)
                },
                containerColor = AppColors.DialogBackground,
            )
        }
    }
}
