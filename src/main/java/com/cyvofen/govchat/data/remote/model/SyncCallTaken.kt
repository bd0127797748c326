/*
 * Gson payload for a taken call: the remote user id, a video flag and the time it was taken.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncCallTaken(
    @SerializedName("remoteUserId") val remoteUserId: String,
    @SerializedName("isVideo") val isVideo: Boolean = false,
    @SerializedName("takenAt") val takenAt: Long = 0L
)
