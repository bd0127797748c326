/*
 * Describes one device: integer deviceId and registrationId, a platform name, and createdAt and
 * lastSeenAt kept as raw strings rather than parsed.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * deviceName defaults to an empty string; every other field must be passed.
 */
data class DeviceInfo(
    @SerializedName("deviceId") val deviceId: Int,
    @SerializedName("registrationId") val registrationId: Int,
    @SerializedName("deviceName") val deviceName: String = "",
    @SerializedName("platform") val platform: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("lastSeenAt") val lastSeenAt: String,
)
