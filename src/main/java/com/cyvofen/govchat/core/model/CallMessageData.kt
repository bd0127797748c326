/*
 * Holds one call-history entry and turns its missed, direction, duration, group and participant
 * fields into French labels for status and call type.
 */
package com.cyvofen.govchat.core.model

import java.util.Locale

/**
 * Représente les données d'une entrée dans l'historique des appels.
 * Utilisé pour décrire les appels passés, manqués, entrants ou sortants.
 */
data class CallMessageData(
    val id: Long,
    val contactId: String,
    val isVideo: Boolean,
    val isOutgoing: Boolean,
    val isMissed: Boolean,
    val durationSeconds: Int,
    val timestamp: Long,
    val callId: String? = null,
    val isGroup: Boolean = false,
    val groupId: String? = null,
    val initiatorId: String? = null,
    val isEnded: Boolean = false,
    val participants: Int = 0
) {

    /**
     * Splits seconds into minutes and remainder, so 125 gives "02:05"; minutes are not capped at
     * 59, so 3700 gives "61:40".
     */
    private fun formatDuration(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        return "%02d:%02d".format(Locale.getDefault(), m, s)
    }

    /**
     * Zero or negative counts add no suffix.
     */
    private fun mentionDesParticipants(): String = when {
        participants <= 0 -> ""
        participants == 1 -> " · 1 invité"
        else -> " · $participants invités"
    }

    /**
     * A missed call outranks enCours, and enCours outranks any recorded duration.
     */
    fun getStatusText(enCours: Boolean): String {
        return when {
            isMissed && isOutgoing -> "Pas de réponse"
            isMissed && !isOutgoing -> "Appel manqué"
            enCours -> "En cours…"
            durationSeconds > 0 -> formatDuration(durationSeconds) + mentionDesParticipants()
            else -> "Appel terminé" + mentionDesParticipants()
        }
    }

    /**
     * Group is checked first, so a group video call never gets the plain video label.
     */
    fun getTypeText(): String = when {
        isGroup && isVideo -> "Appel vidéo de groupe"
        isGroup -> "Appel vocal de groupe"
        isVideo -> "Appel vidéo"
        else -> "Appel vocal"
    }
}
