/*
 * Wraps a list of integer device IDs, empty when built without arguments.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class DeviceIdsResponse(@SerializedName("deviceIds") val deviceIds: List<Int> = emptyList())
