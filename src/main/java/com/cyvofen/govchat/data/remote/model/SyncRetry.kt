/*
 * Gson-mapped payload pairing an original message ID string with an integer requester device ID.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncRetry(
    @SerializedName("originalMessageId") val originalMessageId: String,
    @SerializedName("requesterDeviceId") val requesterDeviceId: Int
)
