/*
 * Gson payload listing ContactSnapshot entries; a missing contacts list defaults to empty.
 */
package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

data class SyncContacts(
    @SerializedName("contacts") val contacts: List<ContactSnapshot> = emptyList()
)
