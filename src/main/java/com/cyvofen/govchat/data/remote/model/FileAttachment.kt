/*
 * Describes one attached file by fileId, with its key and iv strings, filename, mimeType and size
 * in a single JSON object.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * duration defaults to 0, waveform to null and viewOnce to false, so callers need pass only the
 * first six fields.
 */
data class FileAttachment(
    @SerializedName("fileId") val fileId: String,
    @SerializedName("key") val key: String,
    @SerializedName("iv") val iv: String,
    @SerializedName("filename") val filename: String,
    @SerializedName("mimeType") val mimeType: String,
    @SerializedName("size") val size: Long,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("waveform") val waveform: List<Int>? = null,
    @SerializedName("viewOnce") val viewOnce: Boolean = false,
)
