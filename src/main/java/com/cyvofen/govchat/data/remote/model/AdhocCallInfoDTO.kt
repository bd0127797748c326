/*
 * Describes an ad hoc call, mapping JSON keys through Gson annotations to its ID, room name, video
 * flag, optional connection details, participants and initiator.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class AdhocCallInfoDTO(
    @SerializedName("adhocId")      val adhocId:      String,
    @SerializedName("roomName")     val roomName:     String = "",
    @SerializedName("isVideo")      val isVideo:      Boolean = false,
    @SerializedName("token")        val token:        String? = null,
    @SerializedName("lkUrl")        val lkUrl:        String? = null,
    @SerializedName("e2eKey")       val e2eKey:       String? = null,
    @SerializedName("participants") val participants: List<String> = emptyList(),
    @SerializedName("initiatorId")  val initiatorId:  String = ""
)
