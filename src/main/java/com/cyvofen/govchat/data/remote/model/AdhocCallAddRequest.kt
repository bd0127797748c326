/*
 * Request body listing the user IDs to invite, written under the invitedIds JSON key.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class AdhocCallAddRequest(
    @SerializedName("invitedIds") val invitedIds: List<String>
)
