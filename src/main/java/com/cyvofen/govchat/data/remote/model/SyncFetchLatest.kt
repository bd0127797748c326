/*
 * Gson payload carrying one required type string and nothing else.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncFetchLatest(
    @SerializedName("type") val type: String
)
