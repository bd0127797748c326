package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

// ── Group DTOs ────────────────────────────────────────────────────────────────

data class GroupInfoDTO(
    @SerializedName("groupId")      val groupId: String,
    @SerializedName("name")         val name: String,
    @SerializedName("description")  val description: String,
    @SerializedName("avatarUrl")    val avatarUrl: String?,
    @SerializedName("ownerId")      val ownerId: String,
    @SerializedName("createdAt")    val createdAt: String,
    @SerializedName("members")      val members: List<String>? = emptyList(),
    @SerializedName("membersWithRoles") val membersWithRoles: List<GroupMemberDTO>? = emptyList(),
    @SerializedName("callPolicy")   val callPolicy: String? = null,
    @SerializedName("myRole")       val myRole: String? = null
)
