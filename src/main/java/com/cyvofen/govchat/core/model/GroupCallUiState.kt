package com.cyvofen.govchat.core.model

/**
 * État UI de la session d'appel de groupe.
 */
data class GroupCallUiState(
    val groupId: String = "",
    val groupName: String = "",
    val isVideo: Boolean = false,
    val isAdhoc: Boolean = false,
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val participants: List<ParticipantState> = emptyList(),
    val activeSpeakers: List<String> = emptyList(),
    val remoteParticipantIds: List<String> = emptyList(),
    val isMicEnabled: Boolean = true,
    val isCameraEnabled: Boolean = false,
    val error: String? = null,
    val isLeaving: Boolean = false,
    val isSpeakerOn: Boolean = false,
    val callDuration: Long = 0,
    val estModerateur: Boolean = false,
    val estProprietaire: Boolean = false,
    val initiatorId: String? = null,
    val moderationInitiateurRetiree: Boolean = false,
    val monRangModeration: Int = 0,
    val ownerId: String? = null,
    val memberRoles: Map<String, String> = emptyMap(),
    val coupeParModerateur: Boolean = false,
    val coupureDure: Boolean = false,
    val maMainLevee: Boolean = false,
    val nameTick: Int = 0
)
