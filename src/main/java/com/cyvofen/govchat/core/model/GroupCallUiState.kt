package com.cyvofen.govchat.core.model

import com.twilio.audioswitch.AudioDevice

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
    val confirmedJoined: Boolean = false,
    val isLoading: Boolean = false,
    val showReconnectionOverlay: Boolean = false,
    val reconnectionMessage: String? = null,
    val errorMessage: String? = null,
    val participantCount: Int = 0,
    val participantNames: Map<String, String> = emptyMap(),
    val bluetoothDevices: List<AudioDevice> = emptyList(),
    val selectedAudioDevice: AudioDevice? = null,
    val remoteHasVideo: Boolean = false,
    val isScreenSharing: Boolean = false,
    val isRinging: Boolean = false,
    val nameTick: Int = 0
)
