package com.cyvofen.govchat.data.remote.model

/** Réponse configuration ICE. */
data class IceServersResponse(val iceServers: List<IceServerDTO>)
