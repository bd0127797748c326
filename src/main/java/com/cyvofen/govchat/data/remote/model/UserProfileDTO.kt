package com.cyvofen.govchat.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Profil utilisateur (identifiant et nom affiché) échangé avec le réseau.
 */
data class UserProfileDTO(
    @SerializedName("userId")      val userId: String,
    @SerializedName("displayName") val displayName: String
)
