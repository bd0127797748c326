/*
 * Gson payload holding one updated ContactSnapshot under the contact key.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncContactUpdate(
    @SerializedName("contact") val contact: ContactSnapshot
)
