/*
 * Carries a single blocked flag read from the blocked JSON key.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class BlockStatusResponse(
    @SerializedName("blocked") val blocked: Boolean,
)
