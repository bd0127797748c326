package com.cyvofen.govchat.core.model

/**
 * Represents an incoming call offer.
 */
data class IncomingOffer(
    val senderId: String,
    val senderName: String = "",
    val sdp: String,
    val isVideoCall: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
    val senderDeviceId: Int = 0,
    val preconnect: Boolean = false
)
