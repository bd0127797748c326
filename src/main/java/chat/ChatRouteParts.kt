package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call3.CallState
import app.chat3.ChatViewModel
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import com.sylisec.omniiasec.R

// Pieces of chat.ChatRoute and chat.ChatContent: the flag of a call entry, the texts of the
// conversation-delete and failed-file dialogs and the selection bar's open icon.

/**
 * Whether a call entry of the chat is still running. A group call runs while its group is among
 * the groups with an active call ([activeGroupIds]) or is the group call being shown
 * ([activeGroupCall]); a one-to-one call while the call the app holds ([callState]) has its id.
 * An ended entry never runs.
 */
internal fun handleCallSelection(
    call: CallMessageData,
    activeGroupIds: State<Set<String>>,
    callState: State<CallState>,
    activeGroupCall: State<GroupCallInfoDTO?>,
): Boolean {
    if (call.isEnded) return false
    if (call.isGroup) {
        val groupId = call.groupId ?: return false
        return activeGroupIds.value.contains(groupId) || activeGroupCall.value?.groupId == groupId
    }
    val held = callState.value
    return held.isAlive && call.callId != null && held.callId == call.callId
}

/** Conversation-delete dialog title: the delete icon beside the title, 12 apart. */
@Composable
fun ChatConfirmDialogTitle() {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Delete, contentDescription = null, modifier = Modifier.size(24.dp), tint = AppColors.deleteColor)
        Text(stringResource(R.string.home_delete_title), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/** Conversation-delete dialog text: the conversation's name, then the warning that it is final. */
@Composable
fun ChatConfirmDialogText(partnerName: String) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(partnerName, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.home_delete_irreversible), color = AppColors.deleteColor, fontSize = 12.sp)
    }
}

/** Closing the failed-file dialog without a retry: the message stays failed. */
internal fun dismissFailedFile(viewModel: ChatViewModel, failedMessage: ChatMessageUI, failedFileMessage: MutableState<ChatMessageUI?>) {
    failedFileMessage.value = null
}

/** Failed-file dialog title. */
@Composable
fun FailedFileDialogTitle() {
    Text(stringResource(R.string.cd_msg_failed), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** Failed-file dialog text: the name of the file that was not sent. */
@Composable
fun FailedFileDialogText(failedMessage: ChatMessageUI) {
    Text(failedMessage.fileName ?: "", color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
}

/**
 * Selection bar: the icon of the button that saves the single selected file to the device
 * (ChatViewModel.exportMessages), ChatDialogContent's body 3.
 */
@Composable
fun SelectionExtraActionIcon() {
    ChatDialogContent.saveIcon.invoke(currentComposer, 0)
}
