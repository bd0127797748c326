/*
 * Addresses one content string to a single destination device and its registration ID; the batch
 * request holds one of these per device.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class MultiDeviceMessage(
    @SerializedName("destinationDeviceId") val destinationDeviceId: Int,
    @SerializedName("destinationRegistrationId") val destinationRegistrationId: Int,
    @SerializedName("content") val content: String
)
