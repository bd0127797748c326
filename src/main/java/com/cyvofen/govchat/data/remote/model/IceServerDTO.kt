package com.cyvofen.govchat.data.remote.model

/**
 * Serveur STUN/TURN.
 */
data class IceServerDTO(
    val urls: List<String>,
    val username: String? = null,
    val credential: String? = null
)
