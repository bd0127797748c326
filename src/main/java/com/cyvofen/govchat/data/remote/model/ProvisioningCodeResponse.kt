/*
 * Carries a linking token and its expiry value as a Long, read from JSON by Gson.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ProvisioningCodeResponse(
    @SerializedName("linkingToken") val linkingToken: String,
    @SerializedName("expiresAt") val expiresAt: Long
)
