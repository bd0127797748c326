/*
 * Carries the JSON payload for provisioning a device. It holds a user's identity key pair (public
 * and private), a linking token, a user agent, a suggested device name and a timestamp. Gson
 * serializes it under the given field names.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The version defaults to 1 when the constructor is called without it.
 */
data class ProvisionMessage(
    @SerializedName("version") val version: Int = 1,
    @SerializedName("userId") val userId: String,
    @SerializedName("identityKeyPublic") val identityKeyPublic: String,
    @SerializedName("identityKeyPrivate") val identityKeyPrivate: String,
    @SerializedName("linkingToken") val linkingToken: String,
    @SerializedName("userAgent") val userAgent: String,
    @SerializedName("deviceNameSuggested") val deviceNameSuggested: String,
    @SerializedName("provisioningTimestamp") val provisioningTimestamp: Long
)
