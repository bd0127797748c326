package com.cyvofen.govchat.core.model

// ══════════════════════════════════════════════════════════════════════════════
// Mention Data
// ══════════════════════════════════════════════════════════════════════════════

/**
 * A mention of a user.
 */
data class MentionData(
    val userId: String,
    val displayName: String
)
