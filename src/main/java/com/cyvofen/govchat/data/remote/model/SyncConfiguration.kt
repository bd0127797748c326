/*
 * Gson payload of optional settings: four boolean toggles, per-conversation TTL entries and one
 * global TTL entry.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a receiver can tell a setting the sender left out from an
 * explicit false or an empty list.
 */
data class SyncConfiguration(
    // Booleans
    @SerializedName("readReceiptsEnabled") val readReceiptsEnabled: Boolean? = null,
    @SerializedName("typingIndicatorsEnabled") val typingIndicatorsEnabled: Boolean? = null,
    @SerializedName("linkPreviewsEnabled") val linkPreviewsEnabled: Boolean? = null,
    @SerializedName("sealedSenderIndicatorsEnabled") val sealedSenderIndicatorsEnabled: Boolean? = null,
    @SerializedName("conversationsTtl") val conversationsTtl: List<ConversationTtlEntry>? = null,
    @SerializedName("globalTtl") val globalTtl: GlobalTtlEntry? = null
)
