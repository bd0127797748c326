/*
 * Gson-mapped record pairing a user with an identity key fingerprint and a verification state,
 * both plain strings.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncVerified(
    @SerializedName("destinationUserId") val destinationUserId: String,
    @SerializedName("identityKeyFingerprint") val identityKeyFingerprint: String,
    @SerializedName("state") val state: String
)
