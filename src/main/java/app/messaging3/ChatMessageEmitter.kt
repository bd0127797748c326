/*
 * Builds a system-style chat message from the constructor values and pushes it into
 * SyncRepository's incoming message flow, so collectors receive it like any incoming message.
 */
package app.messaging3

import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus

class ChatMessageEmitter(
    val showSender: Boolean,
    val senderName: String,
    val messageType: String,
    val chatId: String,
    val senderId: String,
    val timestamp: Long,
    val messageId: String
) {
    suspend fun emit() {
        // The sender name is kept only when showSender is true, the type travels after a SYSTEM:
        // prefix, and messageId becomes the clientId.
        val chatMessage = ChatMessageUI(
            chatId = chatId,
            senderId = senderId,
            senderName = if (showSender) senderName else null,
            receiverId = senderId,
            content = "SYSTEM:$messageType",
            isFromMe = false,
            timestamp = timestamp,
            status = MessageStatus.DELIVERED,
            clientId = messageId
        )

        SyncRepository.incomingMessages.emit(chatMessage)
    }
}
