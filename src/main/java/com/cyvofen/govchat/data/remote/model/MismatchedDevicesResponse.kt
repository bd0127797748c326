/*
 * Both device ID lists are nullable, so callers must handle null as well as empty lists.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class MismatchedDevicesResponse(
    @SerializedName("missingDevices") val missingDevices: List<Int>? = emptyList(),
    @SerializedName("extraDevices") val extraDevices: List<Int>? = emptyList()
)
