/*
 * Gson-mapped payload that identifies one message by its id alone.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncViewOnceOpen(
    @SerializedName("messageId") val messageId: String
)
