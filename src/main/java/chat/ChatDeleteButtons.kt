package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R
import app.chat3.ChatViewModel
import com.cyvofen.govchat.core.model.ChatMessageUI

/**
 * Buttons of the chat's delete dialog (labels as DeleteDialogButton draws them). When the selection
 * may be deleted for everyone, "delete for all" and "delete for me" are offered; otherwise a plain
 * "delete". Deleting for me (or plainly) removes the selected messages and call entries locally;
 * deleting for all applies to the messages (the dialog offers it only when no call entry is
 * selected). Each choice clears both selections and closes the dialog; cancel only closes it.
 */
@Composable
fun DeleteSelectionButtons(
    canDeleteForEveryone: Boolean,
    onDeleteMessagesForEveryone: (Set<String>) -> Unit,
    onDeleteMessages: (Set<String>) -> Unit,
    onDeleteCallEntries: (Set<String>) -> Unit,
    selectedMessageIds: MutableState<Set<String>>,
    selectedCallIds: MutableState<Set<String>>,
    showDeleteDialog: MutableState<Boolean>,
) {
    val deleteLocally = {
        if (selectedMessageIds.value.isNotEmpty()) onDeleteMessages(selectedMessageIds.value)
        if (selectedCallIds.value.isNotEmpty()) onDeleteCallEntries(selectedCallIds.value)
        selectedMessageIds.value = emptySet()
        selectedCallIds.value = emptySet()
        showDeleteDialog.value = false
    }
    Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.Center) {
        if (canDeleteForEveryone) {
            TextButton(onClick = {
                onDeleteMessagesForEveryone(selectedMessageIds.value)
                selectedMessageIds.value = emptySet()
                selectedCallIds.value = emptySet()
                showDeleteDialog.value = false
            }) {
                Text(stringResource(R.string.chat_delete_for_all), color = AppColors.deleteColor, fontWeight = FontWeight.Bold)
            }
            TextButton(onClick = deleteLocally) {
                Text(
                    stringResource(R.string.chat_delete_for_me),
                    color = AppColors.deleteColor.copy(alpha = 0.7f),
                    fontWeight = FontWeight.Medium,
                )
            }
        } else {
            TextButton(onClick = deleteLocally) {
                Text(stringResource(R.string.btn_delete), color = AppColors.deleteColor, fontWeight = FontWeight.Bold)
            }
        }
        TextButton(onClick = { showDeleteDialog.value = false }) {
            Text(stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * Confirm button of the chat's confirmation dialog (deleting the conversation, the route's
 * onSelect): closes the dialog and runs the action.
 */
@Composable
fun ChatConfirmButton(onConfirm: (() -> Unit)?, showConfirmDialog: MutableState<Boolean>) {
    TextButton(onClick = {
        showConfirmDialog.value = false
        onConfirm?.invoke()
    }) {
        Text(stringResource(R.string.btn_delete), color = AppColors.deleteColor, fontWeight = FontWeight.Bold)
    }
}

/** Dismiss button of the chat's confirmation dialog: only closes it. */
@Composable
fun ChatDismissButton(showConfirmDialog: MutableState<Boolean>) {
    TextButton(onClick = { showConfirmDialog.value = false }) {
        Text(stringResource(R.string.btn_cancel), color = Color.White.copy(alpha = 0.7f), fontWeight = FontWeight.Medium)
    }
}

/** Confirm button of the failed-file dialog: closes it and sends the file again. */
@Composable
fun FailedFileRetryButton(
    viewModel: ChatViewModel,
    failedMessage: ChatMessageUI,
    failedFileMessage: MutableState<ChatMessageUI?>,
) {
    TextButton(onClick = {
        failedFileMessage.value = null
        viewModel.retryMessage(failedMessage)
    }) {
        Text(stringResource(R.string.btn_retry), fontWeight = FontWeight.Bold)
    }
}
