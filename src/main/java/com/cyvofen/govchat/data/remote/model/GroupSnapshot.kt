/*
 * Holds a group's name, owner, member IDs and a Long creation time, mapped by Gson from same-named
 * JSON keys.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class GroupSnapshot(
    @SerializedName("groupId")   val groupId: String,
    @SerializedName("name")      val name: String,
    @SerializedName("members")   val members: List<String> = emptyList(),
    @SerializedName("owner")     val owner: String,
    @SerializedName("createdAt") val createdAt: Long
)
