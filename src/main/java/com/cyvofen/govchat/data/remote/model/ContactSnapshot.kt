/*
 * Captures one user's contact state: ID, optional display name, verification state, block flag and
 * contact membership.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ContactSnapshot(
    @SerializedName("userId") val userId: String,
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("verifiedState") val verifiedState: String = "DEFAULT",
    @SerializedName("blocked") val blocked: Boolean = false,
    @SerializedName("isContact") val isContact: Boolean = true
)
