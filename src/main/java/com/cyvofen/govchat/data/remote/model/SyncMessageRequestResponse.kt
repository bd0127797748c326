/*
 * Gson-mapped payload pairing a conversation ID with a response string; neither has a default.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncMessageRequestResponse(
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("response")
    val response: String
)
