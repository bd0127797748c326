package com.cyvofen.govchat.core.model

/**
 * One row of the conversations table as the home list shows it: the contact or group id, the last
 * message as stored, its time, and the preview text built from that message for display.
 */
data class ConversationItem(
    val contactId: String,
    val lastMessage: String?,
    val timestamp: Long,
    val preview: String = ""
)
