/*
 * Stacks the chat screen's parts from top to bottom in one Column: a connection status section fed
 * by the online and connecting flags, then a branch chosen by isGroup, then the CallReturnBanner,
 * optional group-call and active-call banners, and a thin loading bar. The group branch derives
 * its inputs from the shared selection state held in selectedIds and pendingState. It wraps the
 * state writes in remembered lambdas passed to ConfirmDeleteDialog. The other branch passes the
 * header values to ChatContent. The errorState, retryState and blockState flags are only ever set
 * to true here, never cleared.
 */
package chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.components.ActiveCallBanner
import app.chat2.ConnectionBanner as CallStatusSection
import app.chat2.ChatHeader as ChatContent
import app.ui.theme.AppColors as ColorPalette
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.model.TypingParticipant
import com.sylisec.omniiasec.R

/**
 * Chat screen body: connection status, either the selection bar or the chat content,
 * the input area, call banners and a loading indicator.
 */
class ChatScreenContent3(
    val uiState: ChatUiState,
    val isGroup: Boolean,
    val messages: List<ChatMessageUI>,
    val mediaCount: Int,
    val onSelect: (Set<String>) -> Unit,
    val onLongPress: (Set<String>) -> Unit,
    val title: String,
    val isEditable: Boolean,
    val attachments: List<TypingParticipant>,
    val onRetry: () -> Unit,
    val onAttachmentClick: (Boolean) -> Unit,
    val onCallBack: () -> Unit,
    val onVideoCall: () -> Unit,
    val onBlockAction: () -> Unit,
    val canSend: Boolean,
    val showTyping: Boolean,
    val draft: String,
    val lastSeen: Long,
    val isMuted: Boolean,
    val onMuteToggle: () -> Unit,
    val hasGroupCall: Boolean,
    val onJoinGroupCall: () -> Unit,
    val hasActiveCall: Boolean,
    val onReturnToCall: () -> Unit,
    val selectedIds: MutableState<Set<String>>,
    val pendingState: MutableState<Set<String>>,
    val errorState: MutableState<Boolean>,
    val retryState: MutableState<Boolean>,
    val blockState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Column {
            CallStatusSection(
                uiState.isOnline,
                uiState.isConnecting,
                Modifier
            )

            if (isGroup) {
                // A single selected message with a local file can be opened directly.
                var selectedMessage: ChatMessageUI? = null
                // A message is singled out only when exactly one id is selected and the matching
                // message has both a non-blank file MIME type and a non-blank local URI; with two
                // ids selected, or a selected id not found in messages, selectedMessage stays
                // null.
                if (selectedIds.value.size == 1) {
                    val selectedId = selectedIds.value.first()
                    val message = messages.firstOrNull { it.messageId == selectedId }
                    if (message != null &&
                        !message.fileMimeType.isNullOrBlank() &&
                        !message.localUri.isNullOrBlank()
                    ) {
                        selectedMessage = message
                    }
                }
                // remember without keys keeps the first lambda for the life of this call site, so
                // selectedIds and pendingState are expected to stay the same state objects across
                // recompositions.
                val closeSelection: () -> Unit = remember {
                    {
                        selectedIds.value = emptySet()
                        pendingState.value = emptySet()
                    }
                }
                // The lambda reads selectedIds at call time, so onSelect gets the selection that
                // is current when the user acts, after which the selection is emptied;
                // pendingState is left unchanged.
                val applySelection: () -> Unit = remember(onSelect) {
                    {
                        onSelect(selectedIds.value)
                        selectedIds.value = emptySet()
                    }
                }
                val openErrorState: () -> Unit = remember { { errorState.value = true } }
                val openRetryState: () -> Unit = remember { { retryState.value = true } }
                // Keyed on selectedMessage so the lambda sees the latest single selection; when it
                // is null, onLongPress is skipped but the selection is still cleared.
                val openSelectedMessage: () -> Unit = remember(selectedMessage, onLongPress) {
                    {
                        selectedMessage?.let { onLongPress(setOf(it.messageId)) }
                        selectedIds.value = emptySet()
                    }
                }
                // True if any selected message has transferLocked set; for example, selected ids
                // {a, b} where only b is locked gives true, and an empty selection gives false.
                val hasLockedTransfer = messages.any {
                    selectedIds.value.contains(it.messageId) && it.transferLocked
                }
                ConfirmDeleteDialog(
                    mediaCount,
                    closeSelection,
                    applySelection,
                    openErrorState,
                    openRetryState,
                    openSelectedMessage,
                    selectedMessage != null,
                    hasLockedTransfer
                )
            } else {
                val openBlockState: () -> Unit = remember { { blockState.value = true } }
                // The call type from the header is reduced to a Boolean for onAttachmentClick:
                // true for Video, false for any other type.
                ChatContent(
                    title,
                    isEditable,
                    attachments,
                    onRetry,
                    { onAttachmentClick(it == app.chat2.CallType.Video) },
                    onCallBack,
                    onVideoCall,
                    openBlockState,
                    onBlockAction,
                    uiState.isBlocked,
                    canSend
                )
            }

            CallReturnBanner(
                showTyping,
                draft,
                lastSeen,
                isMuted,
                onMuteToggle
            )
            // Both call banners can appear together, stacked with the group call banner above the
            // active call banner.
            if (hasGroupCall) {
                ActiveCallBanner(
                    stringResource(R.string.chat_group_call_active),
                    stringResource(R.string.chat_join),
                    ColorPalette.CallBanner,
                    Color.White,
                    onJoinGroupCall
                )
            }
            if (hasActiveCall) {
                ActiveCallBanner(
                    stringResource(R.string.chat_call_active),
                    stringResource(R.string.chat_return),
                    ColorPalette.Accent,
                    Color.Black,
                    onReturnToCall
                )
            }

            if (uiState.isLoading) {
                // No progress value is passed, so the bar is indeterminate; the transparent track
                // and zero gap leave only the moving 2dp accent segment visible.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = ColorPalette.Accent,
                    trackColor = Color.Transparent,
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp
                )
            }
        }
    }
}
