/*
 * Carries out one follow-up step for a chat screen, chosen by the integer state given at
 * construction. Most branches change one field of the view model's UI state. The others clear the
 * conversation draft, stop the typing signal, or mark incoming messages and calls as read while
 * sending read acknowledgements. Each call to run performs exactly one branch.
 */
package app.chat3

import android.content.ContentValues
import android.util.Log
import app.messaging3.PendingAck
import app.messaging3.WebSocketManager
import app.security3.ReadReceiptPrefs
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType

/**
 * Values 0 to 9 have their own branches in run. Any other value sends a TYPING activity signal for
 * the conversation with the flag false.
 */
class ChatCleanupAction(private val state: Int, private val viewModel: ChatViewModel) {
    fun run() {
        when (state) {
            0 -> {
                // Sets draft_text to null for this conversation's row. If the database is
                // unavailable, nothing happens.
                val contactId = viewModel.conversationId
                val db = app.ralmero.SecureDatabase.getDatabase()
                if (db != null) {
                    val values = ContentValues().apply { putNull("draft_text") }
                    db.update("conversations", values, "contact_id = ?", arrayOf(contactId))
                }
            }
            1 -> {
                val flow = viewModel.uiStateFlow
                // compareAndSet succeeds only if the flow still holds the snapshot just read. A
                // concurrent update between the read and the write therefore causes a retry
                // instead of being lost. Every UI-state branch uses this same loop.
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(successMessage = "Clés de groupe régénérées"))) break
                }
            }
            2 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(errorMessage = "Échec de la rotation des clés"))) break
                }
            }
            3 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(isRemovedFromGroup = true))) break
                }
            }
            4 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(isRemovedFromGroup = false, canSendMessage = true))) break
                }
            }
            5 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(isLoadingMore = false))) break
                }
            }
            // Marks the conversation as read. Unread incoming ids and senders are collected before
            // the status update, because afterwards no row would match status < READ and no
            // acknowledgements would be sent.
            6 -> {
                val contactId = viewModel.conversationId
                val db = app.ralmero.SecureDatabase.getDatabase()
                val pairs = if (db == null) {
                    emptyList<Pair<String, String>>()
                } else {
                    val result = mutableListOf<Pair<String, String>>()
                    // Selects incoming, non-placeholder messages below READ that have a non-empty
                    // id. This relies on MessageStatus values growing as a message advances.
                    db.query("messages", arrayOf("message_id", "sender_id"), "contact_id = ? AND is_from_me = 0 AND status < ? AND content != ? AND message_id IS NOT NULL AND message_id != ''", arrayOf(contactId, MessageStatus.READ.value.toString(), "SYSTEM:DECRYPT_FAILED"), null, null, null).use {
                        while (it.moveToNext()) {
                            val msgId = it.getString(0)
                            // A row with no stored sender falls back to the conversation id as the
                            // acknowledgement target.
                            val sender = it.getString(1) ?: contactId
                            if (!msgId.isNullOrBlank()) {
                                result.add(Pair(msgId, sender))
                            }
                        }
                    }
                    result
                }
                val readDb = app.ralmero.SecureDatabase.getDatabase()
                if (readDb != null) {
                    val unreadIds = mutableListOf<String>()
                    readDb.query("messages", arrayOf("message_id"), "contact_id = ? AND is_from_me = 0 AND status < ? AND content != ? AND message_id IS NOT NULL AND message_id != ''", arrayOf(contactId, MessageStatus.READ.value.toString(), "SYSTEM:DECRYPT_FAILED"), null, null, null).use { cursor ->
                        while (cursor.moveToNext()) {
                            val id = cursor.getString(0)
                            if (id != null) {
                                unreadIds.add(id)
                            }
                        }
                    }
                    val values = ContentValues().apply {
                        put("status", MessageStatus.READ.value)
                    }
                    // The cutoff is three minutes before now. Decrypt-failure placeholders newer
                    // than it stay unread. For example, with now at 1,000,000 the cutoff is
                    // 820,000, so a placeholder at 900,000 stays unread and one at 800,000 becomes
                    // READ.
                    val cutoff = System.currentTimeMillis() - 180_000
                    readDb.update("messages", values, "contact_id = ? AND is_from_me = 0 AND status < ? AND NOT (content = ? AND timestamp > ?)", arrayOf(contactId, MessageStatus.READ.value.toString(), "SYSTEM:DECRYPT_FAILED", cutoff.toString()))
                }
                // Acknowledgements are sent only when read receipts are enabled. The local status
                // update above happens either way.
                if (ReadReceiptPrefs.readReceiptsFlow.value) {
                    for (pair in pairs) {
                        val msgId: String = pair.first
                        val sender: String = pair.second
                        if (msgId.isBlank()) continue
                        val type = SignalType.ACK_READ
                        // When sendRaw reports failure, the ack is queued and the queue is
                        // persisted for later delivery.
                        if (!WebSocketManager.sendRaw(mapOf("type" to type.value, "messageId" to msgId, "senderId" to sender))) {
                            WebSocketManager.pendingAcks.offer(PendingAck(type.value, sender, msgId))
                            WebSocketManager.persistPendingAcks()
                        }
                    }
                }
                // Call history is marked read only when signalActive is false. An exception from
                // the update is logged and does not undo the message updates already made.
                if (!viewModel.signalActive) {
                    val callDb = app.ralmero.SecureDatabase.getDatabase()
                    if (callDb != null) {
                        try {
                            val values = ContentValues().apply { put("is_read", 1) }
                            callDb.update("call_history", values, "contact_id = ? AND is_read = 0", arrayOf(viewModel.conversationId))
                        } catch (e: Exception) {
                            Log.e("CallDAO", "Erreur markCallsAsRead", e)
                        }
                    }
                }
            }
            7 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(successMessage = "Session chiffrée réinitialisée"))) break
                }
            }
            8 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(errorMessage = "Échec de la réinitialisation"))) break
                }
            }
            9 -> {
                val flow = viewModel.uiStateFlow
                while (true) {
                    val old = flow.value
                    if (flow.compareAndSet(old, old.copy(errorMessage = "Fichier introuvable, veuillez renvoyer"))) break
                }
            }
            else -> WebSocketManager.sendActivitySignal(viewModel.conversationId, SignalType.TYPING, false, viewModel.signalActive)
        }
    }
}
