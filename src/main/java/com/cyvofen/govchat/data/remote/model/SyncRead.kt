/*
 * Gson-mapped payload holding a required list of message IDs under messageIds.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncRead(@SerializedName("messageIds") val messageIds: List<String>)
