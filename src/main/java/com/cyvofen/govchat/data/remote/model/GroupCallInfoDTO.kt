/*
 * Carries one group call's details as a Gson-mapped JSON record: room name, video flag, optional
 * token, URL and key, participant IDs and initiator.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name; optional fields default to null, false or an empty
 * list.
 */
data class GroupCallInfoDTO(
    @SerializedName("groupId")    val groupId: String,
    @SerializedName("roomName")   val roomName: String,
    @SerializedName("isVideo")    val isVideo: Boolean,
    @SerializedName("token")      val token: String? = null,
    @SerializedName("lkUrl")      val lkUrl: String? = null,
    @SerializedName("e2eKey")     val e2eKey: String? = null,
    @SerializedName("participants") val participants: List<String> = emptyList(),
    @SerializedName("created")    val created: Boolean = false,
    @SerializedName("initiatorId") val initiatorId: String? = null,
    @SerializedName("initiatorModerationRevoked") val initiatorModerationRevoked: Boolean = false
)
