/*
 * Maps one JSON TTL entry for a conversation, keyed by conversationId and stamped with updatedAt.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * enabled and durationMs are nullable and default to null when omitted.
 */
data class ConversationTtlEntry(
    @SerializedName("conversationId") val conversationId: String,
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("durationMs") val durationMs: Long? = null,
    @SerializedName("updatedAt") val updatedAt: Long,
)
