/*
 * Wraps a list of user ID strings serialized under userIds.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ModerationParoleRequest(
    @SerializedName("userIds")
    val userIds: List<String>
)
