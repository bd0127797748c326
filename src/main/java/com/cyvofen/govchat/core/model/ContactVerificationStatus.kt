package com.cyvofen.govchat.core.model

/**
 * Constant names are mixed case; valueOf lookups must match them exactly.
 */
enum class ContactVerificationStatus {
    Verified,
    Unverified,
    Unknown     // Statut non déterminé
}
