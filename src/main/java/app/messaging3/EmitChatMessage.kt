/*
 * Wraps an incoming message in a ChatMessageUI marked as not mine with status DELIVERED, then
 * emits it on SyncRepository.incomingMessages. It must be called from a coroutine, because the
 * emit call suspends.
 */
package app.messaging3

import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus

/**
 * Émet un message entrant (statut DELIVERED) vers le flux de SyncRepository.
 */
suspend fun emitChatMessage(
    chatId: String, senderId: String, senderName: String,
    body: String, timestamp: Long,
    mediaUrl: String?, mediaKey: String?, mediaMimeType: String?,
    durationMs: Long?, isE2E: Boolean,
    replyToId: String?, mentionCount: Int, isViewOnce: Boolean
) {
    // Both sender and senderId receive senderId, so the two fields always match; every other
    // argument, nulls included, is copied into the model as given.
    val ui = ChatMessageUI(
        chatId      = chatId,
        senderId    = senderId,
        senderName  = senderName,
        sender      = senderId,
        message     = body,
        isMine      = false,
        timestamp   = timestamp,
        status      = MessageStatus.DELIVERED,
        mediaUrl    = mediaUrl,
        mediaKey    = mediaKey,
        mediaMimeType = mediaMimeType,
        durationMs  = durationMs,
        isE2E       = isE2E,
        replyToId   = replyToId,
        mentionCount  = mentionCount,
        isViewOnce    = isViewOnce
    )
    SyncRepository.incomingMessages.emit(ui)
}
