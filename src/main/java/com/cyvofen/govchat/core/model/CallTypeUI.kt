package com.cyvofen.govchat.core.model

/**
 * Enumère les types de communication disponibles :
 * - INCOMING : appel entrant (audio ou vidéo),
 * - OUTGOING : appel sortant (audio ou vidéo),
 * - VIDEO : appel vidéo.
 *
 * Utilisé dans les écrans d’interface pour définir visuellement le type d’appel.
 */
enum class CallTypeUI {
    INCOMING,   // Appel entrant
    OUTGOING,   // Appel sortant
    /**
     * VIDEO carries no direction; CallUI.isOutgoing is the field that holds it.
     */
    VIDEO       // Appel vidéo
}
