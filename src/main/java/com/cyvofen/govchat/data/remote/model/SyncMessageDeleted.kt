/*
 * Gson-mapped payload listing message IDs, with a required scope string and conversation ID.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncMessageDeleted(
    @SerializedName("messageIds")
    val messageIds: List<String>,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("conversationId")
    val conversationId: String
)
