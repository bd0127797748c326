/*
 * Closed set of chat list rows, so a when over ChatListItem can exhaustively cover headers,
 * messages, calls and system notices.
 */
package com.cyvofen.govchat.core.model

sealed class ChatListItem {
    data class DateHeader(val dateLabel: String) : ChatListItem()

    data class MessageItem(val message: ChatMessageUI) : ChatListItem()
    data class CallItem(val call: CallMessageData) : ChatListItem()

   data class SystemNotice(
    val text: String,
    val timestamp: Long,
    val targetMessageId: String? = null
) : ChatListItem()
}
