package com.cyvofen.govchat.core.model

/**
 * Modèle de données pour les appels (entrants ou sortants).
 *
 * CallUI représente un appel vocal, vidéo ou manqué.
 *
 * @property id Identifiant unique de l’appel.
 * @property name Nom complet du contact.
 * @property title Titre sous le nom.
 * @property initials Initiales du contact (pour générer un avatar).
 * @property type Type d’appel (entrant, sortant ou vidéo).
 * @property duration Durée de l’appel (format texte, ex: "03:12").
 * @property timestamp Horodatage de l’appel.
 * @property isMissed Indique si l’appel était manqué.
 * @property isOutgoing Indique si l’appel était sortant.
 */
data class CallUI(
    val id: String,
    val name: String,
    val title: String,
    val initials: String,
    val type: CallTypeUI,
    val duration: String?,
    val timestamp: Long,
    val isMissed: Boolean,
    val isOutgoing: Boolean = false
)
