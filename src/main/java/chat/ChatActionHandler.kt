/*
 * Dispatches chat UI actions to ChatViewModel, choosing the branch by actionId. Each call casts
 * param to the type its case expects, so a wrong type throws ClassCastException. Sending (0) and
 * retrying (1) change participantsFlow, the message list, through compareAndSet loops and then
 * launch the network work on Dispatchers.IO. The other cases toggle the recording signal, select a
 * reply target, load a contact session or delete messages. Every case returns Unit.
 */
package chat

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.chat3.ChatActionCoroutine
import app.chat3.ChatCleanupAction
import app.chat3.ChatViewModel
import app.chat3.ChatViewModelLauncher
import app.chat3.MessageSendFallback
import app.chat3.DeleteIdsAction
import app.chat3.DeleteMessagesAction
import app.messaging3.WebSocketManager
import app.navigation.ContactSessionLoader
import app.coroutine.MultiCaseSuspendLambda
import app.groupcall.sendMessage
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * actionId is fixed at construction, so each instance always runs the same branch.
 */
class ChatActionHandler(private val viewModel: ChatViewModel, private val actionId: Int) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        when (actionId) {
            0 -> {
                val text = param as String
                val viewModel = viewModel
                // Blank or whitespace-only text is ignored: nothing is added to the list and
                // nothing is sent.
                if (!text.isBlank()) {
                    // The message chosen through case 3 becomes the reply target, and its preview
                    // text, id and sender are copied into the new message.
                    val replyToMessage = viewModel.selectedMessageFlow.value as com.cyvofen.govchat.core.model.ChatMessageUI?
                    val isViewOnce = viewModel.isRecordingFlow.value as Boolean
                    val replyText = replyToMessage?.replyPreviewText
                    val messageId = java.util.UUID.randomUUID().toString()
                    val currentTime = System.currentTimeMillis()
                    val nanoTime = System.nanoTime()
                    val myUserId = SessionManager.userId
                    // groupId is the conversation id only when signalActive is true; otherwise it
                    // is null.
                    val finalIsGroup = if (viewModel.signalActive) viewModel.conversationId else null
                    // The message is shown at once with status SENDING. Its messageId is a fresh
                    // UUID, which case 1 later uses to find it again.
                    val pendingMsg = com.cyvofen.govchat.core.model.ChatMessageUI(
                        id = nanoTime,
                        messageId = messageId,
                        sender = "Moi",
                        groupId = finalIsGroup,
                        senderId = myUserId,
                        text = text,
                        isFromMe = true,
                        timestamp = currentTime,
                        status = com.cyvofen.govchat.core.model.MessageStatus.SENDING,
                        replyToId = replyToMessage?.messageId,
                        replyToContent = replyText,
                        replyToSender = replyToMessage?.sender,
                        viewOnce = isViewOnce
                    )
                    val participants = viewModel.participantsFlow
                    // Reads the list, appends to it and retries if another writer changed it in
                    // between. Example: if B is appended between the read and compareAndSet, the
                    // compare fails and the loop rereads the list with B and appends again, so
                    // neither message is lost.
                    while (true) {
                        val old = participants.value
                        val newListObj = old + pendingMsg
                        if (participants.compareAndSet(old, newListObj)) break
                    }
                    // The search query is cleared and cleanup case 0 runs only when the
                    // conversation id is not blank.
                    if (!viewModel.conversationId.isBlank()) {
                        viewModel.searchQueryFlow.value = ""
                        viewModel.viewModelScope.launch(Dispatchers.IO) { ChatCleanupAction(0, viewModel).run() }
                    }
                    // Any running typing job is cancelled before cleanup case 10 is launched.
                    val typingTimer = viewModel.typingJob
                    if (typingTimer != null) {
                        typingTimer.cancel()
                    }
                    viewModel.viewModelScope.launch { ChatCleanupAction(10, viewModel).run() }
                    viewModel.lastActivityTime = 0L
                    // The send is launched last, after the pending message is already in the list,
                    // so updates made while sending find it.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { sendMessage(viewModel, text, messageId, replyToMessage, isViewOnce) }
                }
                return Unit
            }
            1 -> {
                val messageId = param as String
                val viewModel = viewModel
                // Nothing happens unless a message with this id exists and its status is FAILED.
                val msg = viewModel.participantsFlow.value.firstOrNull { m -> m.messageId == messageId }
                if (msg != null && msg.status === MessageStatus.FAILED) {
                    val text = msg.text
                    // The text prefix picks the retry path: "FILE_PENDING:" uploads again, "FILE:"
                    // resends through fallback case 0, and any other text resends through fallback
                    // case 1.
                    if (text.startsWith("FILE_PENDING:")) {
                        val uriString = text.removePrefix("FILE_PENDING:")
                        val path = android.net.Uri.parse(uriString).getPath()
                        val f = java.io.File(if (path != null) path else uriString)
                        // If the local file is gone, the error is logged and cleanup case 9 runs
                        // on Main; the status is not changed here.
                        if (!f.exists()) {
                            Log.e("ChatViewModel", "Fichier local introuvable pour retry: " + uriString)
                            viewModel.viewModelScope.launch(Dispatchers.Main) { ChatCleanupAction(9, viewModel).run() }
                            return Unit
                        }
                        val participants = viewModel.participantsFlow
                        while (true) {
                            val old = participants.value
                            val newListObj = old.map { m ->
                                if (m.messageId == messageId) {
                                    // Progress is reset to 0 with "Préparation...", so the upload
                                    // display starts again from the beginning.
                                    return@map m.copy(
                                        status = MessageStatus.SENDING,
                                        downloadStatus = DownloadStatus.LOADING,
                                        progress = 0.0F,
                                        progressText = "Préparation..."
                                    )
                                }
                                return@map m
                            }
                            if (participants.compareAndSet(old, newListObj)) break
                        }
                        // The upload is enqueued only after the list already shows SENDING.
                        viewModel.enqueueUpload(uriString, messageId, viewModel.conversationId, false)
                    } else if (text.startsWith("FILE:")) {
                        val participants = viewModel.participantsFlow
                        while (true) {
                            val old = participants.value
                            val newListObj = old.map { m ->
                                if (m.messageId == messageId) return@map m.copy(status = MessageStatus.SENDING)
                                return@map m
                            }
                            if (participants.compareAndSet(old, newListObj)) break
                        }
                        // Uses the same compareAndSet pattern as above, then resends through
                        // fallback case 0.
                        viewModel.viewModelScope.launch(Dispatchers.IO) { MessageSendFallback(0, viewModel, msg, messageId).send() }
                    } else {
                        val participants = viewModel.participantsFlow
                        while (true) {
                            val old = participants.value
                            val newListObj = old.map { m ->
                                if (m.messageId == messageId) return@map m.copy(status = MessageStatus.SENDING)
                                return@map m
                            }
                            if (participants.compareAndSet(old, newListObj)) break
                        }
                        // Plain text messages resend through fallback case 1 once their status is
                        // back to SENDING.
                        viewModel.viewModelScope.launch(Dispatchers.IO) { MessageSendFallback(1, viewModel, msg, messageId).send() }
                    }
                }
                return Unit
            }
            2 -> {
                val isRecording = param as Boolean
                val viewModel = viewModel
                // Any earlier recording job is cancelled first, so only the job started below
                // stays in recordingJob.
                val timer = viewModel.recordingJob
                if (timer != null) {
                    timer.cancel()
                }
                if (isRecording) {
                    viewModel.recordingJob = viewModel.viewModelScope.launch { ChatViewModelLauncher(viewModel).signalRecording() }
                } else {
                    // Stopping sends an explicit RECORDING signal of false instead of starting a
                    // job.
                    WebSocketManager.sendActivitySignal(
                        viewModel.conversationId,
                        SignalType.RECORDING,
                        false,
                        viewModel.signalActive
                    )
                }
                return Unit
            }
            3 -> {
                val msg = param as ChatMessageUI
                // This selection is what case 0 reads as the reply target.
                viewModel.selectedMessageFlow.value = msg
                return Unit
            }
            4 -> {
                val text = param as String
                val viewModel = viewModel
                // The contact session loads only when a conversation id is set.
                if (!viewModel.conversationId.isBlank()) {
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = ContactSessionLoader(text, viewModel, null))
                }
                return Unit
            }
            5 -> {
                val messageIds = param as List<*>
                val viewModel = viewModel
                // Empty lists are ignored. Cases 5 and 7 pass ids to DeleteIdsAction with modes 1
                // and 0, and case 6 passes whole messages to DeleteMessagesAction.
                if (!messageIds.isEmpty()) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteIdsAction(1, messageIds as List<Any>, viewModel).run() }
                }
                return Unit
            }
            6 -> {
                val messagesToDelete = param as List<*>
                val viewModel = viewModel
                if (!messagesToDelete.isEmpty()) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteMessagesAction(2, messagesToDelete, viewModel).run() }
                }
                return Unit
            }
            7 -> {
                val messageIds = param as List<*>
                val viewModel = viewModel
                if (!messageIds.isEmpty()) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteIdsAction(0, messageIds as List<Any>, viewModel).run() }
                }
                return Unit
            }
            8 -> {
                val messageIds = param as String
                val viewModel = viewModel
                // Case 8 has no return of its own and reaches the final return Unit.
                viewModel.viewModelScope.launch(Dispatchers.IO) { ChatActionCoroutine(viewModel, messageIds, 2).run() }
            }
            else -> {
                val messageId = param as String
                val viewModel = viewModel
                // Any actionId not listed above takes this branch with a message id as its param.
                viewModel.viewModelScope.launch(Dispatchers.IO) { MultiCaseSuspendLambda(viewModel, messageId, null, 20).invoke(null) }
            }
        }
        return Unit
    }
}
