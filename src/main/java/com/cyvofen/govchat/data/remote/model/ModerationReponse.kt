/*
 * Holds the integer appliques read from JSON, which defaults to zero when omitted at construction.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class ModerationReponse(
    @SerializedName("appliques") val appliques: Int = 0
)
