/*
 * One call event; groupId and recipientId may be null, while duration and participants default to
 * zero.
 */
package com.cyvofen.govchat.core.model

data class CallEventData(
    val callId: String,
    val isVideo: Boolean,
    val isGroup: Boolean,
    val groupId: String? = null,
    val initiatorId: String,
    val recipientId: String? = null,
    val status: String,
    val duration: Int = 0,
    val participants: Int = 0,
    val timestamp: Long
)
