/*
 * Request body carrying a new display name under JSON key displayName.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class UpdateDisplayNameRequest(
    @SerializedName("displayName") val displayName: String
)
