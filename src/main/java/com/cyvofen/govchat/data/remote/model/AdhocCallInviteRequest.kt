/*
 * Request body inviting the listed user IDs to a call with the given partner, marked video or not.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class AdhocCallInviteRequest(
    @SerializedName("p2pPartnerId") val p2pPartnerId: String,
    @SerializedName("invitedIds")   val invitedIds: List<String>,
    @SerializedName("isVideo")      val isVideo: Boolean,
)
