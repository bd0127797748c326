package com.cyvofen.govchat.core.model

/**
 * Represents a user available for mentioning.
 */
data class MentionCandidate(
    val userId: String,
    val displayName: String
)
