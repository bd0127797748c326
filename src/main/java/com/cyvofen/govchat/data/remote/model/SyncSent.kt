/*
 * Describes a sent message for syncing: its destination user, original id, timestamp and content,
 * each mapped by Gson to the JSON key given.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * ttlMs defaults to null and isGroup to false when built in Kotlin.
 */
data class SyncSent(
    @SerializedName("destinationUserId") val destinationUserId: String,
    @SerializedName("originalTimestamp") val originalTimestamp: Long,
    @SerializedName("originalMessageId") val originalMessageId: String,
    @SerializedName("originalContent") val originalContent: String,
    @SerializedName("ttlMs") val ttlMs: Long? = null,
    @SerializedName("isGroup") val isGroup: Boolean = false
)
