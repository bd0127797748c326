/*
 * Pairs a user ID with a role string, mapped from JSON by Gson.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class GroupMemberDTO(
    @SerializedName("userId") val userId: String,
    @SerializedName("role")   val role: String
)
