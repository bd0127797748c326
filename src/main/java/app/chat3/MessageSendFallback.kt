/*
 * Sends one chat message through SyncRepository, using the plain call when mode is 0 and the
 * options call for any other value, and on a false result flags the matching entries in the
 * owner's participantsFlow.
 */
package app.chat3

import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus
import kotlinx.coroutines.flow.update
import app.messaging3.SyncRepository

class MessageSendFallback(
    private val mode: Int,
    private val owner: ChatViewModel,
    private val message: ChatMessageUI,
    private val messageId: String,
) {
    suspend fun send() {
        val accepted = if (mode == 0) {
            SyncRepository.sendMessage(owner.conversationId, message.text, messageId)
        } else {
            SyncRepository.sendMessageWithOptions(owner.conversationId, message.text, messageId)
        }
        // A rejected send marks the matching message as failed
        if (!accepted) {
            // update retries the lambda if the flow changes concurrently, so the mapping must stay
            // side-effect free.
            owner.participantsFlow.update { current ->
                current.map {
                    // Every entry sharing this messageId is marked; others pass through unchanged.
                    if (it.messageId == messageId) it.copy(status = MessageStatus.FAILED) else it
                }
            }
        }
    }
}
