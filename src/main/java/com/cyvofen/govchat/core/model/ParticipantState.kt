package com.cyvofen.govchat.core.model

import io.livekit.android.room.track.VideoTrack as t0_2

/**
 * Représente l'état d'un participant dans la salle (local ou distant)
 */
data class ParticipantState(
    val identity: String,
    val isLocal: Boolean,
    val isSpeaking: Boolean,
    val isMuted: Boolean,
    val videoTrack: t0_2?,
    val audioLevel: Float,
    /** Vrai si le participant a été contraint à couper son micro par le modérateur */
    val coupeParModerateur: Boolean = false,
    /** Vrai si le participant a levé la main */
    val mainLevee: Boolean = false
) {
    /** Retourne l'ID utilisateur extrait de l'identité (valeur après '#') */
    val userId: String get() = identity.substringAfter('#')
}
