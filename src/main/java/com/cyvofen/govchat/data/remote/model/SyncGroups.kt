/*
 * Gson payload listing GroupSnapshot entries; a missing groups list defaults to empty.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncGroups(
    @SerializedName("groups") val groups: List<GroupSnapshot> = emptyList()
)
