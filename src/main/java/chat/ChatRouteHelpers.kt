package chat

import android.content.Context
import android.net.Uri
import app.files.MimeTypes
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MessageStatus
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel
import app.chat3.SendAttachmentSuspend
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.ui.common.FileManager
import kotlinx.coroutines.CoroutineScope
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Bodies behind ChatRoute's effects and callbacks (chat/ChatScreenKt.kt).

/**
 * Body of ChatRoute's DisposableEffect keyed on the lifecycle owner: each time the chat comes to the
 * foreground its notifications are dismissed and its messages marked read. The observer is removed
 * when the effect is disposed.
 */
internal fun observeChatLifecycle(owner: LifecycleOwner, viewModel: ChatViewModel): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) viewModel.dismissNotifications()
    }
    owner.lifecycle.addObserver(observer)
    return object : DisposableEffectResult {
        override fun dispose() {
            owner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * The attachment picker's result: at most ten of the picked files are sent. The reply target is
 * taken and cleared for the first one, so only that attachment carries the reply. An empty
 * selection (picker cancelled) leaves the reply target as it is.
 */
internal fun handleAttachmentResult(uris: List<Uri>, viewOnce: State<Boolean>, viewModel: ChatViewModel) {
    if (uris.isEmpty()) return
    val isViewOnce = viewOnce.value
    for (uri in uris.take(10)) {
        val replyTo = viewModel.replyingTo.value
        viewModel.cancelReply()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            SendAttachmentSuspend(1, viewModel, replyTo, isViewOnce, uri).invoke()
        }
    }
}

/**
 * Shows the view model's success text, then its error text, as snackbars. They are not cleared:
 * the effect that calls this is keyed on both texts, so clearing one would cancel the snackbar on
 * screen, and the same text set again does not show it a second time.
 */
internal suspend fun showStatusMessages(snackbarHostState: SnackbarHostState, viewModel: ChatViewModel, uiState: State<ChatUiState>) {
    uiState.value.successMessage?.let { snackbarHostState.showSnackbar(it) }
    uiState.value.errorMessage?.let { snackbarHostState.showSnackbar(it) }
}

/** The button that closes the file error dialog. */
@Composable
fun FileErrorOkButton(onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(stringResource(android.R.string.ok))
    }
}

/**
 * Selection bar: the icon of the forward button (the bar's onSave slot opens the forward dialog),
 * ChatButtonContent's body 2. Dimmed while a selected message is locked against transfer.
 */
@Composable
fun SelectionSaveIcon(locked: Boolean) {
    app.chat.ChatButtonContent(2, locked).invoke(currentComposer, 0)
}

/**
 * Body of ChatContent's effect keyed on the messages. The first non-empty list jumps to the newest
 * item (the last of [chatItems], which are in chronological order) and counts all its messages as
 * known. Later, messages not known yet scroll the list to the newest item when it is at the bottom;
 * otherwise they add to the new-message counter that the "scroll down" button shows.
 */
internal fun syncMessageScroll(
    messages: List<ChatMessageUI>,
    chatItems: List<ChatListItem>,
    listState: LazyListState,
    scope: CoroutineScope,
    initialScrollDone: MutableState<Boolean>,
    knownMessageIds: SnapshotStateList<String>,
    isAtBottom: State<Boolean>,
    newMessagesCount: MutableIntState,
) {
    if (messages.isEmpty() || chatItems.isEmpty()) return
    val newIds = messages.map { it.messageId }.filter { it !in knownMessageIds }
    knownMessageIds.addAll(newIds)
    if (!initialScrollDone.value) {
        initialScrollDone.value = true
        scope.launch { listState.scrollToItem(chatItems.lastIndex) }
        return
    }
    if (newIds.isEmpty()) return
    if (isAtBottom.value) {
        scope.launch { listState.animateScrollToItem(chatItems.lastIndex) }
    } else {
        newMessagesCount.intValue += newIds.size
    }
}

/** Body of ChatContent's effect keyed on the keyboard's visibility (AutoScrollEffect). */
internal suspend fun CoroutineScope.scrollForKeyboard(
    isKeyboardVisible: Boolean,
    chatItems: List<ChatListItem>,
    scope: CoroutineScope,
    initialScrollDone: MutableState<Boolean>,
    isAtBottom: State<Boolean>,
    listState: LazyListState,
) {
    AutoScrollEffect(isKeyboardVisible, chatItems, scope, initialScrollDone, isAtBottom, listState).invoke(this)
}

/**
 * A tap on a file message. A file of mine that failed to send opens the retry dialog. A file not on
 * the device yet is downloaded first (a running download is left alone). A local file opens in
 * the chat's own preview: images and videos in their overlays, PDFs in the document preview; any
 * other type is handed to another app (FileManager.openFile, which reports its own failures). For a
 * view-once message its id is kept in [previewMessageId], so closing the preview marks it as read.
 * [fileErrorMessage] is not set here (no failure of this path has a text of its own).
 */
internal fun openChatFile(
    context: Context,
    viewModel: ChatViewModel,
    message: ChatMessageUI,
    previewImageUri: MutableState<Uri?>,
    previewMessageId: MutableState<String?>,
    previewVideoUri: MutableState<Uri?>,
    failedFileMessage: MutableState<ChatMessageUI?>,
    previewDocumentUri: MutableState<Uri?>,
    fileErrorMessage: MutableState<String?>,
) {
    if (message.isFromMe && message.status == MessageStatus.FAILED) {
        failedFileMessage.value = message
        return
    }
    val localUri = message.localUri
    if (localUri == null) {
        if (message.downloadStatus != DownloadStatus.LOADING) viewModel.enqueueDownload(message)
        return
    }
    val uri = Uri.parse(localUri)
    val mimeType = message.fileMimeType
    if (!MimeTypes.isPreviewableMimeType(mimeType)) {
        FileManager.openFile(context, localUri, mimeType)
        return
    }
    if (message.viewOnce) previewMessageId.value = message.messageId
    when {
        MimeTypes.isImageMimeType(mimeType) -> previewImageUri.value = uri
        MimeTypes.isVideoMimeType(mimeType) -> previewVideoUri.value = uri
        else -> previewDocumentUri.value = uri
    }
}

/**
 * Selection bar: the icon of the copy button, offered for a single selected message (the bar's
 * onCancel slot carries the copy action). Dimmed while the message is locked against copying.
 */
@Composable
fun SelectionCancelIcon(locked: Boolean) {
    app.chat.ChatButtonContent(1, locked).invoke(currentComposer, 0)
}
