/*
 * Gson-mapped payload holding one requestType string, which has no default value.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncRequest(@SerializedName("requestType") val requestType: String)
