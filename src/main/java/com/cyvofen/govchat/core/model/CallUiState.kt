package com.cyvofen.govchat.core.model

/**
 * CallUiState
 * ----------------------------------------------------------
 * Représente l'état de l'interface utilisateur pendant un appel
 * (connexion, micro, caméra, etc.).
 */
data class CallUiState(
    val targetId: String = "",                 // Identifiant du correspondant
    val targetName: String = "",               // Nom à afficher dans l'interface
    val isVideoCall: Boolean = false,          // true = appel vidéo, false = audio
    val isConnecting: Boolean = false,         // Connexion en cours
    val isConnected: Boolean = false,          // Connexion établie
    val isNetworkAvailable: Boolean = true,    // Réseau disponible
    val callDuration: Long = 0L,               // Durée d'appel
    val isMuted: Boolean = false,              // Micro coupé / activé
    val isSpeakerOn: Boolean = false,          // Haut-parleur actif
    val isLocalVideoEnabled: Boolean = true,   // Caméra locale activée
    val isRemoteVideoEnabled: Boolean = false, // Vidéo du correspondant reçue
    val errorMessage: String? = null           // Message d'erreur (optionnel)
)
