/*
 * Carries registration data: pseudonym, password hash, and an optional key bundle and device
 * label.
 */
package com.cyvofen.govchat.data.remote.model

data class RegisterRequest(
    val pseudonym: String,
    val passwordHash: String,
    val preKeyBundle: PublicKeysBundle? = null,
    // Libellé de l'appareil (optionnel)
    val deviceName: String? = null
)
