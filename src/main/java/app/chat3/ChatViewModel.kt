package app.chat3

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MentionCandidate
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.core.model.TypingParticipant
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.toMap
import com.cyvofen.govchat.data.workers.FileDownloadWorker
import com.cyvofen.govchat.data.workers.FileUploadWorker
import com.cyvofen.govchat.ui.common.FileManager
import app.files.MimeTypes
import app.contacts.NameResolver
import app.messaging3.WebSocketManager
import app.security3.SessionManager
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import app.chat.util.AppDataUtils
import app.ralmero.MessageDao
import app.obratro.loadGroupMembers
import audio2.RecordingResult
import chat.ChatActionHandler
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO

class ChatViewModel(app: Application) : AndroidViewModel(app) {

    internal val uiStateFlow = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = uiStateFlow.asStateFlow()

    internal val participantsFlow = MutableStateFlow<List<ChatMessageUI>>(emptyList())
    val participants: StateFlow<List<ChatMessageUI>> = participantsFlow.asStateFlow()

    internal val draftTextFlow = MutableStateFlow("")
    val draftText: StateFlow<String> = draftTextFlow.asStateFlow()

    internal val canSendFlow = MutableStateFlow(true)
    val canSend: StateFlow<Boolean> = canSendFlow.asStateFlow()

    private val notificationsEnabledFlow = MutableStateFlow(true)
    val notificationsEnabled: StateFlow<Boolean> = notificationsEnabledFlow.asStateFlow()

    private val sendingFlow = MutableStateFlow(false)
    val isSending: StateFlow<Boolean> = sendingFlow.asStateFlow()

    private val activeMessagesFlow = MutableStateFlow<List<ChatMessageUI>>(emptyList())
    val activeMessages: StateFlow<List<ChatMessageUI>> = activeMessagesFlow.asStateFlow()

    private val typingParticipantsFlow = MutableStateFlow<List<TypingParticipant>>(emptyList())
    val typingParticipants: StateFlow<List<TypingParticipant>> = typingParticipantsFlow.asStateFlow()

    internal val typingJobs = ConcurrentHashMap<String, Job>()
    internal val recordingJobs = ConcurrentHashMap<String, Job>()

    internal val errorFlow = MutableStateFlow<List<CallMessageData>>(emptyList())
    val error: StateFlow<List<CallMessageData>> = errorFlow.asStateFlow()

    @Volatile
    internal var conversationId = ""
    private val uploadGuard = AtomicBoolean(false)
    internal val transferJobs = ConcurrentHashMap<String, Job>()
    internal val pendingMessages = ArrayList<Job>()
    internal val selectedMessageFlow = MutableStateFlow<ChatMessageUI?>(null)
    val selectedMessage: StateFlow<ChatMessageUI?> = selectedMessageFlow.asStateFlow()

    internal var mainJob: Job? = null
    internal var lastActivityTime = 0L
    internal val isRecordingFlow = MutableStateFlow(false)
    internal val replyTargetFlow = MutableStateFlow<String?>(null)
    val replyTarget: StateFlow<String?> = replyTargetFlow.asStateFlow()

    internal val searchQueryFlow = MutableStateFlow("")
    val searchQuery: StateFlow<String> = searchQueryFlow.asStateFlow()

    internal val pinnedMessageFlow = MutableStateFlow<GroupCallInfoDTO?>(null)
    val pinnedMessage: StateFlow<GroupCallInfoDTO?> = pinnedMessageFlow.asStateFlow()

    @Volatile
    internal var signalActive = false
    internal var typingJob: Job? = null
    internal var recordingJob: Job? = null

    internal fun refreshTypingParticipants() {
        val list = java.util.ArrayList<TypingParticipant>()
        // Copies the keys first, so the loop sees a fixed snapshot while jobs are added or
        // removed.
        val typingUsers = java.util.Collections.list(typingJobs.keys())
        for (sender in typingUsers) {
            val name = NameResolver.getDisplayName(sender)
            list.add(TypingParticipant(sender, name, false))
        }
        val recordingUsers = java.util.Collections.list(recordingJobs.keys())
        for (sender in recordingUsers) {
            // A user both typing and recording is listed once, as typing.
            if (list.any { it.userId == sender }) continue
            val name = NameResolver.getDisplayName(sender)
            list.add(TypingParticipant(sender, name, true))
        }
        typingParticipantsFlow.value = list
    }

    override fun onCleared() {
        super.onCleared()
        typingJob?.cancel()
        typingJob = null
        recordingJob?.cancel()
        recordingJob = null
        // Stop signals are only sent when a conversation is set, and before the jobs below are
        // cancelled.
        if (conversationId.isNotEmpty()) {
            WebSocketManager.sendActivitySignal(conversationId, SignalType.TYPING, false, signalActive)
            WebSocketManager.sendActivitySignal(conversationId, SignalType.RECORDING, false, signalActive)
        }
        typingJobs.values.forEach { it.cancel() }
        typingJobs.clear()
        recordingJobs.values.forEach { it.cancel() }
        recordingJobs.clear()
        transferJobs.values.forEach { it.cancel() }
        transferJobs.clear()
        mainJob?.cancel()
        mainJob = null
    }

    private fun startPendingDownloads(resolved: java.util.ArrayList<ChatMessageUI>) {
        for (msg in resolved) {
            // Own previewable files are fetched only once sent, when no local copy exists and the
            // text is not a pending-upload marker.
            val isPreviewableFileFromMe = msg.isFile &&
                    MimeTypes.isPreviewableMimeType(msg.fileMimeType) &&
                    msg.isFromMe && msg.localUri == null && msg.status != MessageStatus.SENDING &&
                    !msg.text.startsWith("FILE_PENDING:")
            // Received files that are not voice notes are never downloaded automatically here.
            val needsDownload = msg.downloadStatus == DownloadStatus.IDLE && msg.localUri == null &&
                    (msg.isVoiceMessage || isPreviewableFileFromMe)
            if (needsDownload) {
                enqueueDownload(msg)
            }
        }
    }

    private suspend fun ensureCryptoSession(addressName: String) {
        val engine = SessionManager.cryptoEngine
        // Returns without a network call when a session already exists.
        if (engine.hasSession(addressName, 1)) return
        try {
            val bundle = RestClient.fetchKeys(addressName)
            engine.processRemoteBundle(addressName, bundle.toMap())
        } catch (e: Exception) {
            Log.e("ChatViewModel", "Erreur etablissement session crypto: ${e.message}")
        }
    }

    internal fun resolveMessage(msg: ChatMessageUI): ChatMessageUI {
        var updated = msg
        if (!updated.isFromMe) {
            val sugar = NameResolver.getDisplayName(updated.sender)
            updated = updated.copy(sender = sugar)
        }
        if (updated.isFile) {
            if (updated.text.startsWith("FILE_PENDING:")) {
                val localUri = updated.text.removePrefix("FILE_PENDING:")
                val uri = android.net.Uri.parse(localUri)
                // Opaque URIs have no path, so the raw string is used as the path.
                val path = uri.path ?: localUri
                // Voice notes are recognised only by this marker in the file path.
                val isVoice = path.contains("cyvofen_voice_")
                if (isVoice) {
                    var duration = 0
                    // The file is only probed when no duration is stored yet; failures keep
                    // duration at 0.
                    if (updated.fileDuration == 0) {
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(path)
                            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // The metadata holds milliseconds; integer division truncates to whole
                            // seconds, e.g. "12999" gives 12. Missing or non-numeric text gives 0.
                            duration = ((durationStr?.toLongOrNull() ?: 0L) / 1000).toInt()
                        } catch (e: Exception) {

                        } finally {
                            try {
                                retriever.release()
                            } catch (ex: Exception) {

                            }
                        }
                    } else {
                        duration = updated.fileDuration
                    }
                    updated = updated.copy(
                        localUri = localUri,
                        fileMimeType = "audio/mp4",
                        fileDuration = duration,
                        downloadStatus = DownloadStatus.LOADING
                    )
                } else {
                    val ext = MimeTypes.getExtensionFromPath(path)
                    // Falls back from the extension's type to the stored type, then to a generic
                    // binary type.
                    val llamainform = MimeTypes.getMimeTypeFromExtension(ext) ?: updated.fileMimeType ?: "application/octet-stream"
                    updated = updated.copy(
                        localUri = localUri,
                        fileMimeType = llamainform,
                        downloadStatus = DownloadStatus.LOADING
                    )
                }
            } else {
                val meta = FileManager.extractMetaFromRaw(updated.text)
                if (meta != null) {
                    updated = updated.copy(
                        fileMimeType = meta.mimeType,
                        fileSize = meta.size,
                        fileDuration = meta.duration,
                        waveform = meta.waveform ?: emptyList()
                    )
                    // Voice files are forced to audio/mp4 whatever type the metadata declares.
                    if (meta.filename.contains("cyvofen_voice_") || meta.filename.endsWith(".m4a")) {
                        updated = updated.copy(fileMimeType = "audio/mp4")
                    }
                    // A local copy is only looked up before any download has started; a match
                    // marks the message DONE with that URI.
                    if (updated.downloadStatus == DownloadStatus.IDLE) {
                        val ctx = getApplication<Application>()
                        val mime = updated.fileMimeType ?: meta.mimeType
                        val localUri = FileManager.findLocalFileUri(ctx, meta.filename, mime)
                        if (localUri != null) {
                            updated = updated.copy(
                                downloadStatus = DownloadStatus.DONE,
                                localUri = localUri.toString()
                            )
                        }
                    }
                }
            }
        }
        return updated
    }

    internal fun reloadMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val raws = ServiceLocator.database.messageDao().getMessages(conversationId)
            // Messages are matched by messageId, so rows already shown are neither added twice nor
            // refreshed from the database.
            val existing = activeMessagesFlow.value.map { it.messageId }.toSet()
            val incoming = raws.map { convertToUi(it) }
            val newMsgs = incoming.filter { it.messageId !in existing }
            // With nothing new, canSend is not refreshed and no transfers are resumed.
            if (newMsgs.isEmpty()) return@launch
            val resolved = ArrayList(newMsgs.map { resolveMessage(it) })
            canSendFlow.value = ServiceLocator.rcsProvider.canSend(conversationId)
            resumeTransfers(resolved)
            startPendingDownloads(resolved)
            activeMessagesFlow.value = activeMessagesFlow.value + resolved
        }
    }

    private fun resumeTransfers(resolved: java.util.ArrayList<ChatMessageUI>) {
        val workManager = WorkManager.getInstance(getApplication<Application>())
        for (msg in resolved) {
            // Skips messages whose transfer is already observed, so reloading does not attach a
            // second collector.
            if (transferJobs.containsKey(msg.messageId)) continue
            val isPendingUpload = msg.text.startsWith("FILE_PENDING:") ||
                    (msg.isFromMe && msg.status == MessageStatus.SENDING && msg.isFile)
            val isPendingDownload = msg.isFile && msg.localUri == null &&
                    !msg.text.startsWith("FILE_PENDING:") &&
                    !(msg.isFromMe && msg.status == MessageStatus.SENDING)
            if (isPendingUpload || isPendingDownload ||
                msg.downloadStatus == DownloadStatus.LOADING) {
                // These names must match the unique work names built in enqueueUpload and
                // enqueueDownload, or no existing work is found and the transfer is not observed.
                val tag = if (isPendingUpload) "upload_${msg.messageId}" else "download_${msg.messageId}"
                viewModelScope.launch(Dispatchers.IO) {
                    // get() blocks until WorkManager answers, which is why this runs on
                    // Dispatchers.IO and not on the main thread.
                    val info = workManager.getWorkInfosForUniqueWork(tag).get().firstOrNull()
                    if (info != null) {
                        // Anything not classed as a pending upload, including a LOADING message,
                        // is observed as a download, so only its success marks the message DONE.
                        trackWork(info.id, msg.messageId, !isPendingUpload)
                    }
                }
            }
        }
    }

    fun enqueueUpload(uri: String, messageId: String, conversationId: String, isViewOnce: Boolean) {
        val workManager = WorkManager.getInstance(getApplication<Application>())
        val workName = "upload_$messageId"
        val input = workDataOf(
            "key_file_uri" to uri,
            "key_message_id" to messageId,
            "key_chat_id" to conversationId,
            "key_view_once" to isViewOnce
        )
        val request = OneTimeWorkRequestBuilder<FileUploadWorker>().setInputData(input).build()
        // KEEP leaves unfinished work already queued under this name in place, so calling twice
        // for one message does not start a second upload.
        enqueueAndTrack(workManager, workName, request, messageId, false)
    }

    fun markMessageRead(messageId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ChatActionCoroutine(this@ChatViewModel, messageId, 3).run()
        }
    }

    fun dismissNotifications() {
        val ctx = getApplication<Application>()
        val convo = conversationId
        if (convo.isNotBlank()) {
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Any failure reading or cancelling notifications is ignored so the database update
            // below still runs.
            runCatching {
                // A notification matches when its tag is the conversation id or its id is that
                // id's hash.
                val idHash = convo.hashCode()
                manager.activeNotifications
                    .filter { it.notification.channelId == "gov_chat_messages" }
                    .filter { it.tag == convo || it.id == idHash }
                    .forEach { manager.cancel(it.tag, it.id) }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // conversationId is read again inside the coroutine, not taken from the value captured
            // above.
            val uniqueId = conversationId
            if (uniqueId.isNotBlank()) {
                val dao = ServiceLocator.database.messageDao()
                ChatCleanupAction(6, this@ChatViewModel).run()
                dao.clearNotificationsForChat(uniqueId)
            }
        }
    }

    // The request that KEEP leaves queued under [workName], this one or an earlier one, is tracked.
    private fun enqueueAndTrack(workManager: WorkManager, workName: String, request: OneTimeWorkRequest, messageId: String, isDownload: Boolean) {
        val operation = workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.KEEP, request)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { operation.result.get() }
            val id = workManager.getWorkInfosForUniqueWork(workName).get()
                .firstOrNull { !it.state.isFinished }?.id ?: request.id
            trackWork(id, messageId, isDownload)
        }
    }

    // Replaces any previous observer of the same message's transfer.
    fun trackWork(id: UUID, messageId: String, isDownload: Boolean) {
        // Cancels the earlier collector first, so each message has at most one observer and stale
        // updates stop.
        transferJobs[messageId]?.cancel()
        transferJobs[messageId] = viewModelScope.launch {
            WorkManager.getInstance(getApplication<Application>()).getWorkInfoByIdFlow(id).collect(DownloadProgressCollector(isDownload, this@ChatViewModel, messageId))
        }
    }

    fun enqueueDownload(msg: ChatMessageUI) {
        // Only text that parses as file metadata is queued; removePrefix leaves the text unchanged
        // when it lacks the FILE: prefix.
        if (FileManager.extractMetaFromRaw(msg.text) == null) return
        val json = msg.text.removePrefix("FILE:")
        val messageId = msg.messageId
        val workManager = WorkManager.getInstance(getApplication<Application>())
        val workName = "download_$messageId"
        val input = workDataOf("key_attachment_json" to json, "key_message_id" to messageId)
        val request = OneTimeWorkRequestBuilder<FileDownloadWorker>().setInputData(input).build()
        // KEEP leaves unfinished work already queued under this name in place, so a repeat call
        // does not download the file twice.
        enqueueAndTrack(workManager, workName, request, messageId, true)
    }

    /**
     * Shows the newest page of [conversationId]'s messages (oldest first), read from the database
     * off the main thread, then ends the loading state. A result that arrives after the user has
     * opened another conversation is dropped.
     */
    internal suspend fun loadMessagesFromDb(conversationId: String) {
        val resolved = withContext(Dispatchers.IO) {
            ArrayList(MessageDao.getRecentMessages(Long.MAX_VALUE, conversationId).asReversed().map { resolveMessage(it) })
        }
        if (conversationId != this.conversationId) return
        // Rows shown while the page was read (a message sent or received meanwhile) stay after it.
        participantsFlow.update { shown -> resolved + shown.filter { row -> resolved.none { it.messageId == row.messageId } } }
        uiStateFlow.update { it.copy(isLoading = false) }
        resumeTransfers(resolved)
        startPendingDownloads(resolved)
    }

    /**
     * Puts the page of messages older than the oldest one shown in front of the list (scrolling
     * up). Nothing is loaded while the list is empty; a page that arrives after the user has opened
     * another conversation is dropped.
     */
    fun loadOlderMessages() {
        val conversation = conversationId
        val oldest = participantsFlow.value.minOfOrNull { it.timestamp } ?: return
        pendingMessages.add(viewModelScope.launch {
            val older = withContext(Dispatchers.IO) {
                ArrayList(MessageDao.getRecentMessages(oldest, conversation).asReversed().map { resolveMessage(it) })
            }
            if (conversation != conversationId || older.isEmpty()) return@launch
            participantsFlow.update { current -> (older + current).distinctBy { it.messageId } }
            resumeTransfers(older)
            startPendingDownloads(older)
        })
    }

    /** Puts the draft saved for [conversationId] back in the input field, if one is stored. */
    internal fun loadDraftForContact(conversationId: String) {
        val draft = AppDataUtils.getDraftText(conversationId) ?: return
        if (conversationId == this.conversationId) draftTextFlow.value = draft
    }

    /**
     * Follows the database's change signal for the open conversation: each signal rereads the
     * newest page, adds the rows not shown yet and drops the shown rows of that time span that the
     * database no longer holds. Rows already shown keep their in-memory state (transfer progress),
     * and older pages are left as they are.
     */
    internal suspend fun observeParticipantsFromDb() {
        val conversation = conversationId
        MessageDao.dataChangedFlow.collect {
            val page = withContext(Dispatchers.IO) { MessageDao.getRecentMessages(Long.MAX_VALUE, conversation) }
            if (conversation != conversationId) return@collect
            val pageIds = page.mapTo(HashSet()) { it.messageId }
            val oldest = page.minOfOrNull { it.timestamp } ?: Long.MIN_VALUE
            val shownIds = participantsFlow.value.mapTo(HashSet()) { it.messageId }
            val added = ArrayList(
                withContext(Dispatchers.IO) { page.filter { it.messageId !in shownIds }.map { resolveMessage(it) } }
            )
            participantsFlow.update { current ->
                (current.filter { it.timestamp < oldest || it.messageId in pageIds } + added)
                    .distinctBy { it.messageId }
                    .sortedBy { it.timestamp }
            }
            resumeTransfers(added)
            startPendingDownloads(added)
        }
    }

    // Names the chat screen (chat.ChatRoute) reads. Each one reads the flow that holds the value.

    /** The open conversation's messages, oldest first (the send path appends to this list). */
    val messages: StateFlow<List<ChatMessageUI>> get() = participants

    /** The message picked as reply target; sendMessage replies to it and clears it. */
    val replyingTo: StateFlow<ChatMessageUI?> get() = selectedMessage

    /** The draft restored by loadDraftForContact and kept by updateDraft. */
    val messageDraft: StateFlow<String> get() = draftText

    /** False while the conversation cannot take new messages (blocked, not a participant). */
    val isEnabled: StateFlow<Boolean> get() = canSend

    /** The call entries of the conversation, cleared with the messages on a conversation switch. */
    val callMessages: StateFlow<List<CallMessageData>> get() = error

    /** The file error to show (e.g. a format refused by the transfer lock), null when none. */
    val fileError: StateFlow<String?> get() = replyTarget

    internal val mentionCandidatesFlow = MutableStateFlow<List<MentionCandidate>>(emptyList())
    /** Whom the input can @mention (ChatInputBar's candidates): the contact, or the group's other members. */
    val composerItems: StateFlow<List<MentionCandidate>> = mentionCandidatesFlow.asStateFlow()

    internal val mentionsEnabledFlow = MutableStateFlow(false)
    /** True once the conversation has someone to address: the input offers @mentions, the header its calls. */
    val isComposing: StateFlow<Boolean> = mentionsEnabledFlow.asStateFlow()

    /**
     * Sets the mention candidates of [conversationId]: its contact, or each member of the group but the
     * user. Mentions turn on before the names come, as the input's filter of the names is keyed on the
     * names and the query, not on the switch.
     */
    internal suspend fun loadMentionCandidates(conversationId: String, isGroup: Boolean) {
        val ids = if (isGroup) loadGroupMembers(conversationId).filter { it != SessionManager.userId } else listOf(conversationId)
        mentionsEnabledFlow.value = ids.isNotEmpty()
        mentionCandidatesFlow.value = ids.map { MentionCandidate(it, NameResolver.resolveDisplayName(it, false)) }
    }

    internal val partnerNameFlow = MutableStateFlow("")
    /** The open conversation's display name (contact or group), set when the conversation opens. */
    val partnerName: StateFlow<String> = partnerNameFlow.asStateFlow()

    internal val isGroupChatFlow = MutableStateFlow(false)
    /** True while the open conversation is a group; signalActive holds the same flag. */
    val isGroupChat: StateFlow<Boolean> = isGroupChatFlow.asStateFlow()

    /** The open conversation is a group (activity signals and sends then carry the group id). */
    internal val isGroup: Boolean get() = signalActive

    fun clearFileError() {
        replyTargetFlow.value = null
    }

    // The bodies behind the screen's callbacks are ChatActionHandler's actions.

    fun sendMessage(text: String) {
        ChatActionHandler(this, 0).invoke(text)
    }

    fun retryMessage(message: ChatMessageUI) {
        ChatActionHandler(this, 1).invoke(message.messageId)
    }

    fun onUserRecording(isRecording: Boolean) {
        ChatActionHandler(this, 2).invoke(isRecording)
    }

    fun setReplyTo(message: ChatMessageUI) {
        ChatActionHandler(this, 3).invoke(message)
    }

    fun cancelReply() {
        selectedMessageFlow.value = null
    }

    fun updateDraft(text: String) {
        draftTextFlow.value = text
        ChatActionHandler(this, 4).invoke(text)
    }

    fun deleteMessages(messageIds: Set<String>) {
        ChatActionHandler(this, 5).invoke(messageIds.toList())
    }

    fun deleteMessagesForEveryone(messageIds: Set<String>) {
        ChatActionHandler(this, 6).invoke(messageIds.toList())
    }

    /** Call entries are selected by their row id, shown as a string. */
    fun deleteCallEntries(callIds: Set<String>) {
        ChatActionHandler(this, 7).invoke(callIds.mapNotNull { it.toLongOrNull() })
    }

    fun copyMessages(messageIds: Set<String>) {
        for (messageId in messageIds) ChatActionHandler(this, 8).invoke(messageId)
    }

    /** Saves the selected messages' files to the device (the selection bar's save button). */
    fun exportMessages(messageIds: Set<String>) {
        for (messageId in messageIds) ChatActionHandler(this, 9).invoke(messageId)
    }

    fun forwardMessages(targets: List<ContactUI>, messageIds: Set<String>) {
        if (messageIds.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            for (target in targets) ForwardMessagesAction(messageIds.toList(), target.id, this@ChatViewModel).run()
        }
    }

    /**
     * A keystroke: sends TYPING when the user starts typing (or after a pause longer than the
     * stop delay) and restarts the job that sends the typing-stopped signal after three quiet
     * seconds. sendMessage resets lastActivityTime and cancels that job.
     */
    fun onUserTyping() {
        if (conversationId.isBlank()) return
        val now = System.currentTimeMillis()
        if (now - lastActivityTime > 3000L) {
            WebSocketManager.sendActivitySignal(conversationId, SignalType.TYPING, true, signalActive)
        }
        lastActivityTime = now
        typingJob?.cancel()
        typingJob = viewModelScope.launch { ChatViewModelLauncher(this@ChatViewModel).signalTypingStopped() }
    }

    /**
     * Sends the voice note the recorder saved ([recording]: its file, length and waveform), as
     * view-once when [viewOnce] is set.
     */
    fun sendVoiceMessage(recording: RecordingResult, viewOnce: Boolean) {
        // The reply target is taken and cleared before the send starts, so it applies to this
        // recording only.
        val replySnapshot = selectedMessageFlow.value
        selectedMessageFlow.value = null
        viewModelScope.launch(Dispatchers.IO) {
            SendAttachmentSuspend(2, this@ChatViewModel, replySnapshot, viewOnce, recording).invoke()
        }
    }

    /**
     * The open conversation's view-once message [messageId] was opened and its file deleted
     * (ChatActionCoroutine 3): the shown copy is marked opened and loses its local file.
     */
    fun onViewOnceOpened(messageId: String) {
        participantsFlow.update { list ->
            list.map { if (it.messageId == messageId) it.copy(viewOnceOpened = true, localUri = null) else it }
        }
    }

    /** The group key rotation ended: shows its success or failure message. */
    fun onKeyRotationResult(success: Boolean) {
        ChatCleanupAction(if (success) 1 else 2, this).run()
    }

    /** The encrypted session reset ended: shows its success or failure message. */
    fun onSessionResetResult(success: Boolean) {
        ChatCleanupAction(if (success) 7 else 8, this).run()
    }

    /** The group membership check ended: a member can send again, a removed user is flagged. */
    fun updateMembership(isMember: Boolean) {
        ChatCleanupAction(if (isMember) 4 else 3, this).run()
    }

    /**
     * The conversation's rows as list items: the shown messages and the call entries, in time
     * order (a message and a call with the same timestamp keep the message first).
     */
    internal fun buildChatRoomItems(): List<ChatListItem> {
        val timed = ArrayList<Pair<Long, ChatListItem>>()
        for (msg in participantsFlow.value) timed.add(Pair(msg.timestamp, ChatListItem.MessageItem(msg)))
        for (call in errorFlow.value) timed.add(Pair(call.timestamp, ChatListItem.CallItem(call)))
        return timed.sortedBy { it.first }.map { it.second }
    }

    /** Follows the TYPING/RECORDING signals for the open conversation until the caller's job ends. */
    internal suspend fun observeTypingIndicators() {
        coroutineScope {
            WebSocketManager.callEvents.collect(TypingEventCollector(this@ChatViewModel, this))
        }
    }

    // The model's event collectors (ChatViewModelLauncher: statuses, deletions, names, groups, calls,
    // blocks, expiries), each in its own coroutine for the life of the model; nothing started them.
    init {
        for (kind in (0..13) + 16 + 17) viewModelScope.launch(block = ChatViewModelLauncher(this, kind))
    }
}
