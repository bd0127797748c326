/*
 * Response body returning the display name under JSON key displayName.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class UpdateDisplayNameResponse(
    @SerializedName("displayName") val displayName: String
)
