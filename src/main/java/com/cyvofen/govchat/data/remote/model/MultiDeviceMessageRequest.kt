/*
 * Batches per-device messages under one shared timestamp and messageId; sealed and system default
 * to false, and ttlMs stays null unless a value is given.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class MultiDeviceMessageRequest(
    @SerializedName("messages") val messages: List<MultiDeviceMessage>,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("messageId") val messageId: String,
    @SerializedName("sealed") val sealed: Boolean = false,
    @SerializedName("ttlMs") val ttlMs: Long? = null,
    @SerializedName("system") val system: Boolean = false
)
