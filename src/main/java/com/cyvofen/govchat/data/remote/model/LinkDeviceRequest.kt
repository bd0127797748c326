/*
 * Request body for linking a device, carrying its registration id, name, platform, user agent, key
 * bundle and PreKey list.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the annotated keys rather than the property names.
 */
data class LinkDeviceRequest(
    @SerializedName("registrationId") val registrationId: Int,
    @SerializedName("deviceName")     val deviceName: String,
    @SerializedName("platform")       val platform: String,
    @SerializedName("userAgent")      val userAgent: String,
    @SerializedName("bundle")         val bundle: LinkBundleSection,
    @SerializedName("preKeys")        val preKeys: List<PreKey>
)
