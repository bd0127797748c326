package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/** Réponse du serveur : la liste des ID d'appareils obsolètes. */
data class StaleDevicesResponse(
    @SerializedName("staleDevices") val staleDevices: List<Int>? = emptyList()
)
