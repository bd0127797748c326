/*
 * Device link result: a numeric device id, the user id and a session token, parsed by Gson.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class LinkDeviceResponse(
    @SerializedName("deviceId")     val deviceId: Int,
    @SerializedName("userId")       val userId: String,
    @SerializedName("sessionToken") val sessionToken: String
)
