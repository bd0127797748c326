package com.cyvofen.govchat.security.protocol

import com.cyvofen.govchat.data.remote.model.PublicKeysBundle

/**
 * This interface defines the cryptographic operations required by the app.
 */
interface ICryptoEngine {
    /**
     * Initializes persistent cryptographic material (e.g., generating identity keys).
     */
    fun init()

    /**
     * Generates a set of One-Time PreKeys for async session establishment (X3DH).
     * @param count Number of keys to generate.
     * @return List of PreKeys (id and Base64 public key).
     */
    fun generateOneTimePreKeys(count: Int): List<PreKeyInfo>

    /**
     * Exports the public identity information of this device.
     */
    fun getMyPublicKeys(): PublicKeysBundle?

    /**
     * Processes a PreKey bundle received from a remote recipient.
     * @param targetId The remote user's ID.
     * @param bundleMap The map containing their public keys.
     * @return True if the session was successfully established.
     */
    fun processRemoteBundle(targetId: String, bundleMap: Map<String, Any?>): Boolean

    /**
     * Encrypts a plaintext message for a specific recipient.
     * @param recipientId The remote user's ID.
     * @param message The raw message bytes.
     * @return The ciphertext bytes ready for transmission.
     */
    fun encrypt(recipientId: String, recipientDeviceId: Int, message: ByteArray): ByteArray?

    /**
     * Decrypts a ciphertext message from a specific sender.
     * @param senderId The remote user's ID.
     * @param cipherText The received encrypted bytes.
     * @return The decrypted plaintext bytes.
     */
    fun decrypt(senderId: String, senderDeviceId: Int, cipherText: ByteArray): ByteArray?

    /**
     * Resets the secure session with a specific contact.
     * @param contactId The remote user's ID.
     * @return True if successful.
     */
    suspend fun resetSessionWith(contactId: String): Boolean

    /**
     * Archives the current session state to history.
     */
    fun archiveSessionWith(contactId: String, deviceId: Int = 1)

    /**
     * Vérifie la santé des clés locales et effectue une rotation préventive si nécessaire.
     */
    suspend fun checkAndRotateSignedPreKeyIfNeeded()

    /**
     * Liste les devices connus pour cet utilisateur.
     */
    fun getKnownDevicesFor(userId: String): List<Int>

    /**
     * Vérifie si une session existe pour ce device
     */
    fun hasSession(recipientId: String, recipientDeviceId: Int): Boolean

    /** Fingerprint de notre propre identité. */
    fun getMyIdentityFingerprint(): String?

    /** Fingerprint de la clé identité d'un contact. */
    fun getContactIdentityFingerprint(contactId: String): String?

    /** Supprime la session d'un device révoqué localement. */
    fun removeDeviceSession(userId: String, deviceId: Int)

    /** Exporte la paire de clés identité Signal pour la propager aux autres devices */
    fun exportIdentityKeyPair(): Pair<ByteArray, ByteArray>?

    // -------------------------------------------------------------------------
    // API Sealed Sender.
    // -------------------------------------------------------------------------

    /** True si une implémentation Sealed Sender concrète est branchée. */
    val isSealedSenderAvailable: Boolean

    /** Scelle un message dans l'enveloppe Sealed Sender. Null si aucune enveloppe n'est produite. */
    suspend fun seal(
        recipientId: String,
        recipientDeviceId: Int,
        plaintext: ByteArray,
        traficDeService: Boolean = false
    ): ByteArray?

    /**
     * Scelle + expose la clé de ratchet (quand dispo).
     * Par défaut : délègue à seal(), sans clé de ratchet.
     */
    suspend fun sceller(
        recipientId: String,
        recipientDeviceId: Int,
        plaintext: ByteArray,
        traficDeService: Boolean = false
    ): Scellement? {
        val env = seal(recipientId, recipientDeviceId, plaintext, traficDeService)
        return env?.let { Scellement(it, null) }
    }

    /**
     * Ouvre une enveloppe Sealed Sender.
     */
    fun unseal(envelope: ByteArray): UnsealResult

    /** Initialise le protocole Sealed Sender. */
    suspend fun initSealedSender()

    /**
     * Vérifie la cohérence des clés publiées sur le serveur.
     */
    suspend fun verifyServerKeysConsistency()

    /** Par défaut : null. */
    fun cleDeRatchet(cipherText: ByteArray): ByteArray? = null

    /** Vrai si la clé DR fournie correspond à l'état courant. Par défaut : false. */
    fun laCleDeRatchetEstCourante(userId: String, deviceId: Int, cleDeRatchet: ByteArray): Boolean = false

    class Scellement(val enveloppe: ByteArray, val cleDeRatchet: ByteArray?)

    data class PreKeyInfo(
        val id: Int,
        val publicKeyBase64: String
    )

    fun encryptGroup(groupId: String, myUserId: String, plaintext: ByteArray): ByteArray?
    fun decryptGroup(senderId: String, senderDeviceId: Int, ciphertext: ByteArray): ByteArray?
}
