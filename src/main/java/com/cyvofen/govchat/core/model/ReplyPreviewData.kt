/*
 * Sender and text shown for a replied-to message, with a click action.
 */
package com.cyvofen.govchat.core.model

data class ReplyPreviewData(
    val senderName: String,
    val content: String,
    val onClick: () -> Unit = {}
)
