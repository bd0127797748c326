/*
 * Gson payload with the ids of blocked users and blocked groups; an absent list stays empty.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncBlocked(
    @SerializedName("blockedUserIds") val blockedUserIds: List<String> = emptyList(),
    @SerializedName("blockedGroupIds") val blockedGroupIds: List<String> = emptyList()
)
