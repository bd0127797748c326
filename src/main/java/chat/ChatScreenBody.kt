@file:JvmName("ChatScreenBodyKt")

package chat

import audio2.RecordingResult
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.TypingParticipant
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the chat screen: a Scaffold whose top bar is ChatScreenContent3, whose bottom bar is
 * ChatScreenContent4 and whose content is ChatScreenContent. Each piece gets its subset of the
 * arguments, in the order ChatContent passes them; values used by several pieces (uiState,
 * isSelectionMode, isOnline, participants, isComposing and the two selection sets) reach all of
 * them.
 *
 * chat/ChatScreen.java is the first commit's form of this body (it builds; nothing calls it): the
 * same Scaffold of the same three pieces, with one difference. It hands the input bar
 * (ChatScreenContent4's third argument, ChatInputBar's mentionsEnabled) the value in isOnline's
 * place, which ChatRoute fills with isGroupChat, so @mentions are offered in groups only; this body
 * hands it isComposing (ChatViewModel.isComposing), which offers them in a one-to-one chat too.
 */
@Composable
internal fun ChatScreenBody(
    uiState: ChatUiState,
    isSelectionMode: Boolean,
    messages: List<ChatMessageUI>,
    selectedCount: Int,
    onCopyMessages: (Set<String>) -> Unit,
    onEditMessage: (Set<String>) -> Unit,
    partnerName: String,
    isOnline: Boolean,
    participants: List<TypingParticipant>,
    onBack: () -> Unit,
    onCallClick: (Boolean) -> Unit,
    onGroupInfoClick: () -> Unit,
    onDismissError: () -> Unit,
    onScrollEnd: (() -> Unit)?,
    isComposing: Boolean,
    isSending: Boolean,
    inputText: String,
    unreadCount: Long,
    isSuggested: Boolean,
    onSearch: (() -> Unit)?,
    isGroupCallActive: Boolean,
    onJoinGroupCall: () -> Unit,
    isInGroupCall: Boolean,
    onReturnToGroupCall: (() -> Unit)?,
    selectedMessageIds: MutableState<Set<String>>,
    selectedCallIds: MutableState<Set<String>>,
    showForwardDialog: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>,
    showConfirmDialog: MutableState<Boolean>,
    replyingTo: ChatMessageUI?,
    onSendMessage: (String) -> Unit,
    onAttachClick: () -> Unit,
    attachEnabled: Boolean,
    onVoiceMessageReady: (RecordingResult) -> Unit,
    onUserTyping: () -> Unit,
    onUserRecording: (Boolean) -> Unit,
    messageDraft: String,
    onMessageDraftChange: (String) -> Unit,
    composerItems: List<Any?>,
    draftId: String?,
    onCancelReply: () -> Unit,
    onLoadOlderMessages: () -> Unit,
    scope: CoroutineScope,
    listState: LazyListState,
    chatItems: List<ChatListItem>,
    onSwipeToReply: (ChatMessageUI) -> Unit,
    onFileClick: (ChatMessageUI) -> Unit,
    onRetryMessage: (ChatMessageUI) -> Unit,
    isEnabled: Boolean,
    messageNotFoundText: String,
    messageTooOldText: String,
    context: Context,
    onItemLongClick: (CallMessageData) -> Boolean,
    contextMenuMessage: MutableState<ChatMessageUI?>,
    newMessagesCount: MutableIntState,
    isAtBottom: State<Boolean>,
) {
    // Modifiers apply innermost first: fillMaxSize, then systemBarsPadding, then imePadding.
    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding().imePadding(),
        topBar = {
            ChatScreenContent3(
                uiState, isSelectionMode, messages, selectedCount, onCopyMessages, onEditMessage,
                partnerName, isOnline, participants, onBack, onCallClick, onGroupInfoClick,
                onDismissError, onScrollEnd ?: {}, isComposing, isSending, inputText, unreadCount, isSuggested,
                onSearch ?: {}, isGroupCallActive, onJoinGroupCall, isInGroupCall, onReturnToGroupCall ?: {},
                selectedMessageIds, selectedCallIds, showForwardDialog, showDeleteDialog,
                showConfirmDialog,
            )()
        },
        bottomBar = {
            ChatScreenContent4(
                uiState, participants, isComposing, replyingTo, onSendMessage, onAttachClick, attachEnabled,
                onVoiceMessageReady, onUserTyping, onUserRecording, messageDraft, onMessageDraftChange,
                composerItems, draftId, onCancelReply,
            ).invoke(currentComposer, 0)
        },
        containerColor = Color.Transparent,
    ) { padding ->
        ChatScreenContent(
            uiState, onLoadOlderMessages, scope, listState, chatItems, onSwipeToReply, isSelectionMode, isOnline,
            onFileClick, onRetryMessage, isEnabled, messageNotFoundText, messageTooOldText, context,
            onItemLongClick, contextMenuMessage, selectedMessageIds, selectedCallIds, newMessagesCount, isAtBottom,
        ).invoke(padding, currentComposer, 0)
    }
}
