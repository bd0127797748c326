package app.navigation

import android.content.ContentValues
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel
import app.contacts.NameResolver
import app.ralmero.SecureDatabase
import app.security3.TransferFlagStore
import com.cyvofen.govchat.core.model.MessageStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Runs one of three actions picked by kind, with text read differently for each. Kind 0 opens the
 * conversation with that id, kind 1 marks the message with that id as failed, and any other kind
 * saves text as the draft of the current conversation.
 */
class ContactSessionLoader(
    private val kind: Int,
    private val viewModel: ChatViewModel,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    // Callers that launch the draft save as a coroutine body build it as (text, viewModel,
    // continuation); the continuation is not used.
    constructor(text: String, viewModel: ChatViewModel, continuation: Continuation<*>?) : this(2, viewModel, text)

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
            val trimmed = text.trim()
            // Reopening the same conversation returns here, so its running jobs and loaded state
            // are left as they are; only its title is read again (a local name may have changed).
            if (trimmed == viewModel.conversationId) {
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.partnerNameFlow.value = NameResolver.resolveDisplayName(trimmed, viewModel.signalActive) }
                return
            }

            viewModel.conversationId = trimmed
            // An id listed in the local groups table opens a group chat: activity signals and sends
            // then carry the group id. The header shows the resolved contact or group name.
            val isGroup = SecureDatabase.getDatabase()?.query("\"groups\"", arrayOf("group_id"), "group_id = ?", arrayOf(trimmed), null, null, null)?.use { it.moveToFirst() } ?: false
            viewModel.signalActive = isGroup
            viewModel.isGroupChatFlow.value = isGroup
            viewModel.partnerNameFlow.value = ""
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.partnerNameFlow.value = NameResolver.resolveDisplayName(trimmed, isGroup)
                viewModel.loadMentionCandidates(trimmed, isGroup)
            }

            // Jobs started for the previous conversation are cancelled before the list is cleared,
            // so none of them can write into the new conversation's state.
            viewModel.pendingMessages.forEach { it.cancel() }
            viewModel.pendingMessages.clear()


            // This falls back to false when the preferences are unavailable or hold no entry for
            // this conversation.
            viewModel.isRecordingFlow.value =
                TransferFlagStore.prefs?.getBoolean("transfer_lock_default_$trimmed", false) ?: false


            // The previous conversation's state is cleared before the load starts: a load that ended
            // first was cleared with it, and the chat stayed empty and loading.
            viewModel.participantsFlow.value = emptyList()
            viewModel.errorFlow.value = emptyList()
            viewModel.draftTextFlow.value = ""
            viewModel.canSendFlow.value = true
            viewModel.uiStateFlow.update { it.copy(isLoading = true) }


            val job = viewModel.viewModelScope.launch {
                viewModel.loadMessagesFromDb(trimmed)
            }
            // The loader job is tracked so that the next conversation switch cancels it.
            viewModel.pendingMessages.add(job)


            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadDraftForContact(trimmed)
            }


            viewModel.pendingMessages.add(viewModel.viewModelScope.launch {
                viewModel.observeParticipantsFromDb()
            })


            viewModel.pendingMessages.add(viewModel.viewModelScope.launch {
                viewModel.observeTypingIndicators()
            })
        }
            1 -> {
            viewModel.participantsFlow.update { current ->
                current.map { message ->
                    if (message.messageId == text) {
                        // Only the message whose id matches is changed; every other message is
                        // kept as it was.
                        message.copy(status = MessageStatus.FAILED)
                    } else message
                }
            }
        }
            else -> {
            // Blank text clears the stored draft to NULL instead of saving whitespace.
            if (text.isBlank()) {

                val convId = viewModel.conversationId
                SecureDatabase.getDatabase()?.let { db ->
                    val v = android.content.ContentValues().apply { putNull("draft_text") }
                    db.update("conversations", v, "contact_id = ?", arrayOf(convId))
                }
            } else {

                val conversationId = viewModel.conversationId
                val draft = text
                val db = SecureDatabase.getDatabase()
                db?.let {
                    if (draft.isBlank()) {

                        SecureDatabase.getDatabase()?.let { database ->
                            val v = ContentValues().apply { putNull("draft_text") }
                            database.update("conversations", v, "contact_id = ?", arrayOf(conversationId))
                        }
                    } else {
                        val v = ContentValues().apply {
                            put("draft_text", draft)
                        }
                        val updated = it.update("conversations", v, "contact_id = ?", arrayOf(conversationId))
                        // A result of 0 means no conversation row exists yet, so one is created
                        // with an empty last message and the current time.
                        if (updated == 0) {

                            val initialValues = ContentValues().apply {
                                put("contact_id", conversationId)
                                put("last_message", "")
                                put("timestamp", System.currentTimeMillis())
                                put("draft_text", draft)
                            }
                            it.insertWithOnConflict("conversations", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE)
                        }
                        conversationId.take(8)
                        draft.take(20)
                    }
                }
            }
        }
        }
    }
}
