/*
 * Wraps a list of strings serialized under the JSON key epargnes.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ModerationCouperRequest(
    @SerializedName("epargnes")
    val epargnes: List<String>
)
