package com.cyvofen.govchat.core.model

import com.sylisec.omniiasec.R

/**
 * Représente l'état de la connexion pour un appel.
 */
enum class RtcConnectionState(val stringRes: Int) {
    INITIALIZING(R.string.call_status_init),    // Initialisation en cours
    CHECKING(R.string.call_status_checking),    // Vérification de la connexion
    CONNECTED(R.string.call_status_connected),  // Connexion établie
    FAILED(R.string.call_status_error),         // Échec de connexion
    DISCONNECTED(R.string.call_status_disconnected), // Connexion perdue
    ENDED(R.string.call_status_ended),          // Appel terminé
    /**
     * Shares ENDED's string, so the displayed text cannot tell these two states apart.
     */
    CLOSED(R.string.call_status_ended)          // Connexion fermée
}
