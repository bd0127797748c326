/*
 * Builds the Compose UI of one conversation. ChatRoute collects the flows of ChatViewModel and the
 * optional CallViewModel, plus the shared group-call holders. It derives the call-banner and
 * group-call flags, loads forward targets from the local database, and feeds ChatContent by
 * position. It then layers a snackbar, media preview overlays and error dialogs on top.
 * ChatContent merges messages and call entries into one timeline with French day headers and keeps
 * selection and dialog flags as MutableState holders handed to ChatScreen. It also draws the
 * confirm, delete and forward dialogs itself.
 */
@file:JvmName("ChatScreenKt")

package chat

import audio2.RecordingResult
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import chat.TimedItem as TimedChatItem
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.sylisec.omniiasec.R
import app.obratro.readGroup
import chat.GroupCallStatus as CallManager
import app.ui.theme.AppColors
import app.ralmero.DirectoryDao as ContactStore
import app.ralmero.SecureDatabase as DatabaseHolder
import app.messaging3.GroupCallRepository as GroupCallRegistry
import app.call3.CallState
import app.call3.CallCoordinator as ChatFocusTracker
import app.calls.SectionLabel
import app.chat2.ForwardMessageDialog
import app.call5.CallViewModel
import app.chat3.ChatViewModel
import app.security3.TransferFlagStore

/**
 * Draws ChatLoadingSpinnerContent inside a full-width rounded card on the screen background, with
 * 16 dp of padding around the card.
 */
@Composable
fun LoadingSpinner() {
    Box(
        modifier = Modifier.fillMaxWidth().background(AppColors.Background).padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = AppColors.Card) {
            ChatLoadingSpinnerContent()
        }
    }
}

@Composable
fun CallReturnBanner(isActive: Boolean, targetName: String, startedAt: Long, isMuted: Boolean, onReturnToCall: () -> Unit) {
    // Shows the call status strip only while isActive is true, expanding in and shrinking out
    // vertically; CallStatusContent builds the content from the start time, mute flag and target
    // name, and the result is run inside the AnimatedVisibility scope.
    AnimatedVisibility(visible = isActive, enter = expandVertically(), exit = shrinkVertically()) {
        CallStatusContent(startedAt, onReturnToCall, isMuted, targetName, 0)(this)
    }
}

/**
 * All data and callbacks come from the caller; only screen-local UI state is remembered here,
 * namely selection, dialog flags and scroll bookkeeping. Drawing of the list, header and composer
 * is delegated to ChatScreen, while the dialogs at the end read the same state holders that
 * ChatScreen writes.
 */
@Composable
fun ChatContent(
    uiState: ChatUiState,
    partnerName: String,
    isOnline: Boolean,
    isComposing: Boolean,
    messages: List<com.cyvofen.govchat.core.model.ChatMessageUI>,
    callMessages: List<com.cyvofen.govchat.core.model.CallMessageData> = emptyList(),
    onItemLongClick: (com.cyvofen.govchat.core.model.CallMessageData) -> Boolean = { false },
    isSending: Boolean = false,
    isEnabled: Boolean,
    inputText: String = "",
    unreadCount: Long = 0L,
    isSuggested: Boolean = false,
    draftId: String? = "",
    onSearch: (() -> Unit)? = {},
    onBack: () -> Unit,
    onCallClick: (Boolean) -> Unit,
    onGroupInfoClick: () -> Unit,
    onDismissError: () -> Unit = {},
    onSelect: (() -> Unit)? = {},
    onScrollEnd: (() -> Unit)? = {},
    onSendMessage: (String) -> Unit,
    onAttachClick: () -> Unit,
    attachEnabled: Boolean = false,
    onFileClick: (com.cyvofen.govchat.core.model.ChatMessageUI) -> Unit,
    onLoadOlderMessages: () -> Unit,
    onRetryMessage: (com.cyvofen.govchat.core.model.ChatMessageUI) -> Unit,
    onVoiceMessageReady: (RecordingResult) -> Unit,
    participants: List<com.cyvofen.govchat.core.model.TypingParticipant>,
    onUserTyping: () -> Unit,
    onUserRecording: (Boolean) -> Unit,
    ui: ChatMessageUI?,
    onSwipeToReply: (com.cyvofen.govchat.core.model.ChatMessageUI) -> Unit,
    onCancelReply: () -> Unit,
    messageDraft: String = "",
    onMessageDraftChange: (String) -> Unit = {},
    onDeleteMessages: (Set<String>) -> Unit = {},
    onDeleteMessagesForEveryone: (Set<String>) -> Unit = {},
    onDeleteCallEntries: (Set<String>) -> Unit = {},
    onCopyMessages: (Set<String>) -> Unit = {},
    onEditMessage: (Set<String>) -> Unit = {},
    onForwardMessages: (List<ContactUI>, Set<String>) -> Unit = { _, _ -> },
    forwardContacts: List<ContactUI> = emptyList(),
    forwardGroups: List<ContactUI> = emptyList(),
    isGroupCallActive: Boolean = false,
    onJoinGroupCall: () -> Unit = {},
    isInGroupCall: Boolean = false,
    onReturnToGroupCall: (() -> Unit)? = {},
    composerItems: List<Any?> = emptyList(),
) {
    // Scroll position is owned here and shared with ChatScreen and the scroll effects below, so
    // all of them move the same list.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val density = LocalDensity.current
    // Reads the IME bottom inset in pixels on each recomposition; any value above zero counts as
    // an open keyboard and restarts the keyboard scroll effect.
    val isKeyboardVisible = WindowInsets.ime.getBottom(density) > 0

    val contextMenuMessage = remember { mutableStateOf<ChatMessageUI?>(null) }
    val showConfirmDialog = remember { mutableStateOf(false) }
    // Message ids and call-entry ids are kept in separate sets because they are deleted through
    // different callbacks; the whole set is replaced rather than mutated, which is what lets
    // readers see the change.
    val selectedMessageIds = remember { mutableStateOf(emptySet<String>()) }
    val selectedCallIds = remember { mutableStateOf(emptySet<String>()) }
    // Selection mode lasts while either set is non-empty; the count is their sum, e.g. two
    // messages and one call entry give 3.
    val isSelectionMode = selectedMessageIds.value.isNotEmpty() || selectedCallIds.value.isNotEmpty()
    val selectedCount = selectedMessageIds.value.size + selectedCallIds.value.size
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showForwardDialog = remember { mutableStateOf(false) }
    // Counter of unseen new messages, passed to syncMessageScroll and ChatScreen; the effect
    // watching isAtBottom resets it to zero.
    val newMessagesCount = remember { mutableIntStateOf(0) }
    // initialScrollDone is shared by syncMessageScroll and scrollForKeyboard, and knownMessageIds,
    // a snapshot list, goes to syncMessageScroll only, so both keep their bookkeeping across
    // recompositions.
    val initialScrollDone = remember { mutableStateOf(false) }
    val knownMessageIds = remember { mutableStateListOf<String>() }
    // True when the list cannot scroll further forward, so the last item is in view;
    // derivedStateOf notifies readers only when this boolean flips, not on every scroll offset
    // change.
    val isAtBottom = remember { derivedStateOf { !listState.canScrollForward } }

    // Messages and calls merged in chronological order, with a date header at each day change
    val chatItems = remember(messages, callMessages) {
        // Each entry pairs an item with its timestamp so messages and call entries can be sorted
        // together.
        val timedItems = ArrayList<TimedChatItem>()
        for (msg in messages) {
            // Text with the SYSTEM: prefix becomes a SystemNotice item instead of a MessageItem;
            // other messages keep their full ChatMessageUI.
            if (msg.text.startsWith("SYSTEM:")) {
                // The prefix is stripped and re-added for the match, so IDENTITY_RESET maps to a
                // fixed French sentence, DECRYPT_FAILED to the chat_decrypt_failed resource, and
                // any other marker shows its remaining text as is, e.g. SYSTEM:hello shows hello.
                val notice = msg.text.removePrefix("SYSTEM:").let {
                    // Remplacer les marqueurs SYSTEM: internes par des libellés lisibles
                    when ("SYSTEM:$it") {
                        "SYSTEM:IDENTITY_RESET" -> "Le code de s\u00e9curit\u00e9 a chang\u00e9. Les messages sont chiffr\u00e9s de bout en bout."
                        "SYSTEM:DECRYPT_FAILED" -> context.getString(com.sylisec.omniiasec.R.string.chat_decrypt_failed)
                        else -> it
                    }
                }
                // A blank forwardedFrom is turned into null, so the notice carries a forwarding
                // source only when it has visible text.
                timedItems.add(TimedChatItem(msg.timestamp, com.cyvofen.govchat.core.model.ChatListItem.SystemNotice(notice, msg.timestamp, msg.forwardedFrom?.takeIf { forwarded -> forwarded.isNotBlank() })))
            } else {
                timedItems.add(TimedChatItem(msg.timestamp, com.cyvofen.govchat.core.model.ChatListItem.MessageItem(msg)))
            }
        }
        // Call entries are appended after all messages, which matters for ties in the sort below.
        for (call in callMessages) {
            timedItems.add(TimedChatItem(call.timestamp, com.cyvofen.govchat.core.model.ChatListItem.CallItem(call)))
        }
        // Orders oldest to newest; sortBy is stable, so a message and a call entry with the same
        // timestamp keep the message first.
        timedItems.sortBy { it.timestamp }

        val groupedItems = if (timedItems.isEmpty()) {
            emptyList()
        } else {
            val result = ArrayList<com.cyvofen.govchat.core.model.ChatListItem>()
            var lastDateLabel: String? = null
            for (entry in timedItems) {
                val ts = entry.timestamp
                // Three calendars are built per entry in the default time zone, with today and
                // yesterday read from the clock when this block runs, so labels are relative to
                // the moment the lists last changed.
                val itemCalendar = java.util.Calendar.getInstance().apply { timeInMillis = ts }
                val todayCalendar = java.util.Calendar.getInstance()
                val yesterdayCalendar = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -1) }

                // Branches are tried top to bottom and the first match wins, so yesterday reads
                // Hier even inside the current week. A timestamp two days back in the current week
                // gets the capitalized French weekday. An earlier one this year gets day and
                // month, and one from a previous year also gets the year. The week test compares
                // WEEK_OF_YEAR only within the same year.
                val label = when (true) {
                    (itemCalendar.get(java.util.Calendar.YEAR) == todayCalendar.get(java.util.Calendar.YEAR) && itemCalendar.get(java.util.Calendar.DAY_OF_YEAR) == todayCalendar.get(java.util.Calendar.DAY_OF_YEAR)) -> "Aujourd'hui"
                    (itemCalendar.get(java.util.Calendar.YEAR) == yesterdayCalendar.get(java.util.Calendar.YEAR) && itemCalendar.get(java.util.Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(java.util.Calendar.DAY_OF_YEAR)) -> "Hier"
                    (itemCalendar.get(java.util.Calendar.YEAR) == todayCalendar.get(java.util.Calendar.YEAR) && itemCalendar.get(java.util.Calendar.WEEK_OF_YEAR) == todayCalendar.get(java.util.Calendar.WEEK_OF_YEAR)) -> {
                        java.text.SimpleDateFormat("EEEE", java.util.Locale.FRENCH).format(java.util.Date(ts)).replaceFirstChar { it.uppercase() }
                    }
                    (itemCalendar.get(java.util.Calendar.YEAR) == todayCalendar.get(java.util.Calendar.YEAR)) -> {
                        java.text.SimpleDateFormat("d MMMM", java.util.Locale.FRENCH).format(java.util.Date(ts))
                    }
                    else -> {
                        java.text.SimpleDateFormat("d MMMM yyyy", java.util.Locale.FRENCH).format(java.util.Date(ts))
                    }
                }
                // Because entries are sorted, comparing with the previous label emits one header
                // per day: two items from yesterday and three from today yield Hier, 2 items,
                // Aujourd'hui, 3 items, 7 entries in all.
                if (label != lastDateLabel) {
                    result += com.cyvofen.govchat.core.model.ChatListItem.DateHeader(label)
                    lastDateLabel = label
                }
                result += entry.item
            }
            result
        }
        groupedItems.toList()
    }

    // Restarts on every new messages list, cancelling a run still in progress; a change to
    // callMessages alone does not restart it.
    LaunchedEffect(messages) {
        syncMessageScroll(messages, chatItems, listState, scope, initialScrollDone, knownMessageIds, isAtBottom, newMessagesCount)
    }
    // Runs when the keyboard opens or closes, using the latest chatItems and the same scroll
    // bookkeeping as the message effect.
    LaunchedEffect(isKeyboardVisible) {
        scrollForKeyboard(isKeyboardVisible, chatItems, scope, initialScrollDone, isAtBottom, listState)
    }
    // Keyed on the boolean value, so it fires only when the bottom is reached or left; reaching it
    // clears the new-message counter.
    LaunchedEffect(isAtBottom.value) {
        if (isAtBottom.value) newMessagesCount.intValue = 0
    }

    // Resolved here during composition and passed down as plain strings.
    val messageNotFoundText = stringResource(R.string.chat_msg_not_found)
    val messageTooOldText = stringResource(R.string.chat_msg_too_old)

    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.Background) {
        // ChatScreen receives the selection sets, dialog flags, context-menu holder and counter as
        // MutableState, which is how actions inside the list open the dialogs drawn below and
        // change the selection. ChatScreen returns a composable function that is invoked at once
        // with the current composer.
        ChatScreen(
            uiState, isSelectionMode, messages, selectedCount, onCopyMessages, onEditMessage, partnerName,
            isOnline, participants, onBack, onCallClick, onGroupInfoClick, onDismissError, onScrollEnd,
            isComposing, isSending, inputText, unreadCount, isSuggested, onSearch, isGroupCallActive,
            onJoinGroupCall, isInGroupCall, onReturnToGroupCall, selectedMessageIds, selectedCallIds,
            showForwardDialog, showDeleteDialog, showConfirmDialog, ui, onSendMessage, onAttachClick,
            attachEnabled, onVoiceMessageReady, onUserTyping, onUserRecording, messageDraft,
            onMessageDraftChange, composerItems, draftId, onCancelReply, onLoadOlderMessages, scope,
            listState, chatItems, onSwipeToReply, onFileClick, onRetryMessage, isEnabled,
            messageNotFoundText, messageTooOldText, context, onItemLongClick, contextMenuMessage,
            newMessagesCount, isAtBottom,
        ).invoke(currentComposer, 0)
    }

    // ChatConfirmButton receives onSelect and the flag; tapping outside or the dismiss button only
    // lowers the flag.
    if (showConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = { showConfirmDialog.value = false },
            confirmButton = { ChatConfirmButton(onSelect, showConfirmDialog) },
            dismissButton = { ChatDismissButton(showConfirmDialog) },
            title = { ChatConfirmDialogTitle() },
            text = { ChatConfirmDialogText(partnerName) },
            shape = RoundedCornerShape(16.dp),
            containerColor = AppColors.Card,
        )
    }

    if (showDeleteDialog.value) {
        val now = System.currentTimeMillis()
        // Only selected ids still present in messages count here. Example: two own messages aged
        // 10 and 20 minutes; the older is 1 200 000 ms old, at or above the limit, so only local
        // deletion is offered. Any selected call entry also rules it out.
        val selectedMessages = messages.filter { selectedMessageIds.value.contains(it.messageId) }
        // Deleting for everyone is only offered for own messages younger than 15 minutes, not yet deleted
        val canDeleteForEveryone = selectedCallIds.value.isEmpty() && selectedMessages.isNotEmpty() &&
            selectedMessages.all { it.isFromMe } &&
            selectedMessages.none { now - it.timestamp >= 900000L } &&
            selectedMessages.none { it.deletedForEveryone }
        // DeleteSelectionButtons gets both id sets and the dialog flag, so the chosen action can
        // clear the selection and close the dialog.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                DeleteSelectionButtons(
                    canDeleteForEveryone, onDeleteMessagesForEveryone, onDeleteMessages, onDeleteCallEntries,
                    selectedMessageIds, selectedCallIds, showDeleteDialog,
                )
            },
            title = { DeleteSelectionTitle(selectedCount) },
            text = { DeleteSelectionText() },
            shape = RoundedCornerShape(16.dp),
            containerColor = AppColors.Card,
        )
    }

    // Always composed, with the first argument controlling visibility. Forwarding sends only the
    // selected message ids, then closes the dialog and clears the message selection; selected call
    // ids stay as they were.
    ForwardMessageDialog(
        showForwardDialog.value,
        { showForwardDialog.value = false },
        forwardContacts,
        forwardGroups,
        false,
        onForward = { recipients ->
            onForwardMessages(recipients, selectedMessageIds.value)
            showForwardDialog.value = false
            selectedMessageIds.value = emptySet()
        },
    )
}

/**
 * Connects ChatContent to ChatViewModel, the optional CallViewModel and the app-wide group-call
 * state. inputText acts as the conversation id throughout: it keys the transfer flag, the forward
 * targets and the open-conversation tracking, and it is used in every group-call comparison.
 */
@Composable
fun ChatRoute(
    viewModel: ChatViewModel,
    callViewModel: CallViewModel?,
    inputText: String?,
    onBack: () -> Unit,
    onCallClick: (Boolean) -> Unit,
    onGroupDetails: (String?) -> Unit,
    onGroupCall: ((String?, Boolean) -> Unit)?,
    onSearch: (() -> Unit)?,
    onOpenConversationInfo: ((String?, String) -> Unit)?,
    onSelect: (() -> Unit)?,
    onScrollEnd: (() -> Unit)?,
    onReturnToGroupCall: (() -> Unit)?,
) {
    val messages = viewModel.messages.collectAsState()
    val callMessages = viewModel.callMessages.collectAsState()
    val partnerName = viewModel.partnerName.collectAsState()
    val isGroupChat = viewModel.isGroupChat.collectAsState()
    val isComposing = viewModel.isComposing.collectAsState()
    val composerItems = viewModel.composerItems.collectAsState()
    val uiState = viewModel.uiState.collectAsState()
    val participants = viewModel.typingParticipants.collectAsState()
    val replyingTo = viewModel.replyingTo.collectAsState()
    val messageDraft = viewModel.messageDraft.collectAsState()
    val isEnabled = viewModel.isEnabled.collectAsState()
    // The flag for this conversation goes to handleAttachmentResult, to sendVoiceMessage and to
    // ChatContent as attachEnabled.
    val conversationFlag = TransferFlagStore.viewOnceFlow(inputText.orEmpty()).collectAsState()
    // With no CallViewModel these three are null, which the checks below treat as no ongoing call
    // and no video.
    val callFlowState = callViewModel?.callFlowState?.collectAsState()
    val callUiState = callViewModel?.callUiState?.collectAsState()
    val remoteVideoTrack = callViewModel?.remoteVideoTrack?.collectAsState()

    // Group-call state is read from shared holders rather than from the view model.
    val activeGroupCall = GroupCallRegistry.currentGroupCallState.collectAsState()
    val activeGroupCallIds = GroupCallRegistry.activeCallsState.collectAsState()
    val isInGroupCall = CallManager.isInGroupCall.collectAsState()
    val currentGroupCallId = CallManager.currentGroupCallId.collectAsState()
    val activeChat = activeGroupCall
    val callSelection = GroupCallRegistry.callSelection.collectAsState()
    val chatFocus = ChatFocusTracker.state.collectAsState()

    // The join prompt applies only in a group chat while the user is in no group call. Example:
    // the user is in no call and this group id is listed in activeCallsState, so the result is
    // true. Once isInGroupCall is true it is false for every chat, and isInThisGroupCall covers
    // the matching group.
    val isGroupCallActive = if (isGroupChat.value && !isInGroupCall.value) {
        activeGroupCallIds.value.contains(inputText) || activeGroupCall.value?.groupId == inputText
    } else {
        false
    }
    val isInThisGroupCall = isInGroupCall.value && currentGroupCallId.value == inputText
    // OUTGOING and ACTIVE count as ongoing; a null state matches neither.
    val isCallOngoing = listOf(CallFlowState.OUTGOING, CallFlowState.ACTIVE).contains(callFlowState?.value)
    // Video is detected from either the UI flag or a present remote video track, and the banner is
    // shown only for an ongoing non-video call.
    val isVideoCall = callUiState?.value?.isVideoCall == true || remoteVideoTrack?.value != null
    val showCallBanner = isCallOngoing && !isVideoCall

    val lifecycleOwner = LocalLifecycleOwner.current
    // Each non-null URI shows its matching full-screen overlay below; openChatFile receives all of
    // these holders and sets them.
    val previewImageUri = remember { mutableStateOf<Uri?>(null) }
    val previewVideoUri = remember { mutableStateOf<Uri?>(null) }
    val previewDocumentUri = remember { mutableStateOf<Uri?>(null) }
    // fileErrorMessage holds a screen-side file error for the error dialog.
    val fileErrorMessage = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val previewFileName = remember { mutableStateOf<String?>(null) }
    // Non-null while a message whose file failed awaits the retry dialog at the end.
    val failedFileMessage = remember { mutableStateOf<ChatMessageUI?>(null) }

    // Keyed on the conversation id: when it changes, the previous effect is disposed before
    // trackOpenConversation runs for the new id, and the result it returns serves as the disposal.
    DisposableEffect(inputText) {
        trackOpenConversation(inputText)
    }
    // observeChatLifecycle registers against the current lifecycle owner; its returned result is
    // the cleanup run when the owner changes or this leaves composition.
    DisposableEffect(lifecycleOwner) {
        observeChatLifecycle(lifecycleOwner, viewModel)
    }

    // GetMultipleContents yields a list of content URIs, empty when the picker is cancelled; the
    // list goes to handleAttachmentResult together with the transfer flag state.
    val attachmentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { result ->
        handleAttachmentResult(result, conversationFlag, viewModel)
    }

    val snackbarHostState = remember { SnackbarHostState() }
    // Restarts whenever either message changes, cancelling the previous run of showStatusMessages.
    LaunchedEffect(uiState.value.successMessage, uiState.value.errorMessage) {
        showStatusMessages(snackbarHostState, viewModel, uiState)
    }

    val loadingText = stringResource(R.string.chat_loading)

    // Forward targets: the contacts, then the groups stored in the local database
    val forwardTargets = remember(inputText) {
        // Computed once per conversation id, not on every recomposition, so contacts and groups
        // saved later appear only after the id changes. Without a database only contacts are
        // returned.
        val contacts = ContactStore.getContacts()
        val database = DatabaseHolder.getDatabase()
        val groups = if (database == null) {
            emptyList()
        } else {
            val result = ArrayList<GroupInfoDTO>()
            // The table name is double-quoted so SQLite reads it as an identifier; rows come
            // sorted by name, and use closes the cursor even if readGroup throws.
            database.query("\"groups\"", null, null, null, null, null, "name ASC").use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(readGroup(cursor))
                }
            }
            result
        }
        // Groups become ContactUI entries flagged isGroup, so contacts and groups share one type;
        // first holds contacts, second holds groups.
        contacts to groups.map { dto -> ContactUI(dto.groupId, dto.name, isGroup = true) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Arguments bind by position, so several land in parameters named for other things. The
        // group-chat flag goes to isOnline, the banner flag to isSending, the call target name to
        // inputText and the duration to unreadCount. The connected flag goes to isSuggested, the
        // conversation id to draftId, the conversation info action to onDismissError,
        // exportMessages to onEditMessage and isInThisGroupCall to isInGroupCall. Inserting or
        // reordering a ChatContent parameter shifts all of these. Calls go to onGroupCall in group
        // chats and to onCallClick otherwise.
        ChatContent(
            uiState.value,
            if (partnerName.value.isEmpty()) loadingText else partnerName.value,
            isGroupChat.value,
            isComposing.value,
            messages.value,
            callMessages.value,
            { item -> handleCallSelection(item, callSelection, chatFocus, activeChat) },
            showCallBanner,
            isEnabled.value,
            callUiState?.value?.targetName ?: "",
            callUiState?.value?.callDuration ?: 0L,
            callUiState?.value?.isConnected ?: false,
            inputText,
            onSearch,
            onBack,
            { video -> if (isGroupChat.value) onGroupCall?.invoke(inputText, video) else onCallClick(video) },
            { if (isGroupChat.value) onGroupDetails(inputText) },
            { onOpenConversationInfo?.invoke(inputText, partnerName.value) },
            onSelect,
            onScrollEnd,
            viewModel::sendMessage,
            { ActivityPermissionAction(attachmentLauncher, 0).invoke() },
            conversationFlag.value,
            { message ->
                openChatFile(
                    context, viewModel, message, previewImageUri, previewFileName, previewVideoUri,
                    failedFileMessage, previewDocumentUri, fileErrorMessage,
                )
            },
            viewModel::loadOlderMessages,
            viewModel::retryMessage,
            { path -> viewModel.sendVoiceMessage(path, conversationFlag.value) },
            participants.value,
            viewModel::onUserTyping,
            viewModel::onUserRecording,
            replyingTo.value,
            viewModel::setReplyTo,
            viewModel::cancelReply,
            messageDraft.value,
            viewModel::updateDraft,
            viewModel::deleteMessages,
            viewModel::deleteMessagesForEveryone,
            viewModel::deleteCallEntries,
            viewModel::copyMessages,
            viewModel::exportMessages,
            viewModel::forwardMessages,
            forwardTargets.first,
            forwardTargets.second,
            isGroupCallActive,
            { onGroupCall?.invoke(inputText, false) },
            isInThisGroupCall,
            onReturnToGroupCall,
            composerItems.value,
        )

        // Drawn after ChatContent so it sits above it, lifted 80 dp from the bottom edge.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp),
        )

        // The image overlay shares one animation with the video and document overlays: scale up
        // from 30% over 350 ms with a 200 ms fade in, then back to 30% over 300 ms with a 200 ms
        // fade out.
        AnimatedVisibility(
            visible = previewImageUri.value != null,
            modifier = Modifier.fillMaxSize(),
            enter = scaleIn(tween(350, easing = FastOutSlowInEasing), initialScale = 0.3f) + fadeIn(tween(200)),
            exit = scaleOut(tween(300, easing = FastOutSlowInEasing), targetScale = 0.3f) + fadeOut(tween(200)),
        ) {
            // The index differs per overlay (0 image, 1 video, 2 document), while all three share
            // previewFileName.
            with(AnimatedVisibilityContent(0, previewImageUri, previewFileName as androidx.compose.runtime.MutableState<Any?>, viewModel)) { Content() }
        }

        AnimatedVisibility(
            visible = previewVideoUri.value != null,
            modifier = Modifier.fillMaxSize(),
            enter = scaleIn(tween(350, easing = FastOutSlowInEasing), initialScale = 0.3f) + fadeIn(tween(200)),
            exit = scaleOut(tween(300, easing = FastOutSlowInEasing), targetScale = 0.3f) + fadeOut(tween(200)),
        ) {
            with(AnimatedVisibilityContent(1, previewVideoUri, previewFileName as androidx.compose.runtime.MutableState<Any?>, viewModel)) { Content() }
        }

        val viewModelFileError = viewModel.fileError.collectAsState()
        // A screen-side file error takes precedence over the view model's; dismissing clears both,
        // so when both are set, one dismissal closes the dialog for good.
        val fileErrorText = fileErrorMessage.value ?: viewModelFileError.value
        if (fileErrorText != null) {
            val dismissFileError = {
                fileErrorMessage.value = null
                viewModel.clearFileError()
            }
            AlertDialog(
                onDismissRequest = dismissFileError,
                confirmButton = { FileErrorOkButton(dismissFileError) },
                text = { Text(fileErrorText) },
            )
        }

        AnimatedVisibility(
            visible = previewDocumentUri.value != null,
            modifier = Modifier.fillMaxSize(),
            enter = scaleIn(tween(350, easing = FastOutSlowInEasing), initialScale = 0.3f) + fadeIn(tween(200)),
            exit = scaleOut(tween(300, easing = FastOutSlowInEasing), targetScale = 0.3f) + fadeOut(tween(200)),
        ) {
            with(AnimatedVisibilityContent(2, previewDocumentUri, previewFileName as androidx.compose.runtime.MutableState<Any?>, viewModel)) { Content() }
        }

        // Read into a local val so the dialog callbacks keep using this message even if the state
        // changes before they run.
        val failedMessage = failedFileMessage.value
        if (failedMessage != null) {
            AlertDialog(
                onDismissRequest = { dismissFailedFile(viewModel, failedMessage, failedFileMessage) },
                confirmButton = { FailedFileRetryButton(viewModel, failedMessage, failedFileMessage) },
                title = { FailedFileDialogTitle() },
                text = { FailedFileDialogText(failedMessage) },
                shape = RoundedCornerShape(16.dp),
                containerColor = AppColors.Card,
            )
        }
    }
}

@Composable
fun DateSeparator(dateLabel: String) {
    // Passes an explicit null modifier to SectionLabel.
    SectionLabel(modifier = null, dateLabel = dateLabel)
}

@Composable
fun SecondaryLoadingSpinner() {
    // Same frame as LoadingSpinner, with SecondaryLoadingSpinnerContent inside.
    Box(
        modifier = Modifier.fillMaxWidth().background(AppColors.Background).padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = AppColors.Card) {
            SecondaryLoadingSpinnerContent()
        }
    }
}

/**
 * Centered rounded label with an icon; the given color is passed to the content and also tints the
 * border at 30% alpha.
 */
@Composable
@JvmName("ActionLabel")
fun ActionLabel(
    text: String,
    icon: ImageVector = Icons.Filled.Lock,
    color: Color = Color(0xFFD4A853),
    onClick: (() -> Unit)?,
) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        var surfaceModifier: Modifier = Modifier
        // Clickable only when onClick is given, so a null callback leaves the surface without
        // click handling.
        if (onClick != null) {
            surfaceModifier = surfaceModifier.clickable { onClick() }
        }
        Surface(
            modifier = surfaceModifier,
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFF2A2520),
            border = BorderStroke(0.5.dp, color.copy(alpha = 0.3f)),
        ) {
            ChatActionLabelContent(text, icon, color, onClick)
        }
    }
}

/**
 * Draws a toolbar row holding a close button, the count, optional single-item actions, save and
 * delete. When enabled is true, cancel and save are disabled and do not call their callbacks. The
 * extra action shows only when enabled is false.
 */
@Composable
fun ConfirmDeleteDialog(
    count: Int,
    onClose: () -> Unit,
    onCancel: (() -> Unit)?,
    onSave: (() -> Unit)?,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
    visible: Boolean,
    enabled: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(AppColors.Card).padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onClose) {
            SelectionCloseIcon()
        }
        Text(
            text = count.toString(),
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // The extra action needs exactly one item, visible true and enabled false; e.g. a count of
        // 2 hides it whatever the flags.
        if (count == 1 && visible && !enabled) {
            IconButton(onClick = onDismiss) {
                SelectionExtraActionIcon()
            }
        }
        if (count == 1) {
            // Guarded twice: the button is disabled when enabled is true, and the click handler
            // checks again before calling the optional onCancel.
            IconButton(onClick = { if (!enabled) onCancel?.invoke() }, enabled = !enabled) {
                SelectionCancelIcon(enabled)
            }
        }
        // Shown for any count, with the same inverted guard as cancel before calling the optional
        // onSave.
        IconButton(onClick = { if (!enabled) onSave?.invoke() }, enabled = !enabled) {
            SelectionSaveIcon(enabled)
        }
        IconButton(onClick = onDelete) {
            SelectionDeleteIcon()
        }
    }
}

/** Sets a flag that the chat screen holds as a delegated state; Java callers reach it here. */
fun writeBoolState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}
