package com.cyvofen.govchat.core.model

/**
 * A participant currently typing or recording a voice message.
 */
data class TypingParticipant(val userId: String, val displayName: String, val isRecording: Boolean)
