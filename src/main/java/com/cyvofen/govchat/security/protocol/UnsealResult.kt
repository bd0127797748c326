/*
 * Models the three outcomes of opening a sealed envelope: plaintext with its sender, an anonymous
 * failure, or a failure tied to a known sender.
 */
package com.cyvofen.govchat.security.protocol

/**
 * Résultat du déchiffrement (décapsulation) d'une enveloppe Sealed Sender.
 *
 * @property Ok           Déchiffrement réussi ; contient l'expéditeur et les octets clairs.
 * @property Failure      Échec de déchiffrement.
 * @property DecryptFailed Déchiffrement échoué pour un expéditeur identifié.
 */
sealed class UnsealResult {
    data class Ok(
        val senderId: String,
        val deviceId: Int,
        val plaintext: ByteArray
    ) : UnsealResult()

    object Failure : UnsealResult()

    /**
     * Both flags default to false, so callers set them only when they detect a duplicate or
     * service traffic.
     */
    data class DecryptFailed(
        val senderId: String,
        val senderDeviceId: Int,
        val duplicate: Boolean = false,
        val traficDeService: Boolean = false
    ) : UnsealResult()
}
