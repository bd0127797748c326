/*
 * Builds a provisioning message that only the owner of a given ephemeral public key can open.
 * encrypt creates a fresh local key pair and does an ECDH agreement with the peer key. It feeds
 * the shared secret through HKDF to get 64 bytes, split into an AES key and an HMAC key. The
 * plaintext is encrypted with AES-CBC under a random IV, and the frame of version, local public
 * key, IV and ciphertext is authenticated by an appended HMAC-SHA256. Internal re-exports the
 * format constants so other code can parse the same layout.
 */
package com.cyvofen.govchat.security.protocol

import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.kdf.HKDF
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * [ProvisioningCipher] – Chiffrement du message de provisioning
 * à destination d'un appareil possédant une clé publique éphémère.
 *
 * Une paire de clés éphémère locale est générée pour calculer le secret
 * d'accord avec la clé publique éphémère du destinataire.
 *
 * Format du message de provisioning :
 *  [version (1)] [clé pub éphémère locale sérialisée] [iv (16)] [ciphertext (n)] [mac (32)]
 *
 * Algorithme :
 *  1. sharedSecret = ECDH(clé privée éphémère locale, clé pub éphémère du destinataire)
 *  2. derivedKeys  = HKDF(sharedSecret, salt=32 octets nuls, info="TextSecure Provisioning Message", 64)
 *     → cipherKey (32 octets) + macKey (32 octets)
 *  3. ciphertext   = AES-256-CBC(plaintext, cipherKey, iv)
 *  4. version(1) + ephemeralPublicKey + iv(16) + ciphertext(N) + mac(32)
 */
object ProvisioningCipher {

    /** Version du format de message. */
    private const val VERSION_BYTE: Byte = 0x01

    /** Taille de la clé de chiffrement AES-256. */
    private const val CIPHER_KEY_SIZE = 32

    /** Taille de la clé MAC (HMAC-SHA256). */
    private const val MAC_SIZE = 32

    // Bloc AES (16)

    /** Taille du bloc AES. */
    private const val AES_BLOCK_SIZE = 16

    /** Taille dérivée totale (cipherKey + macKey). */
    private const val DERIVED_KEY_SIZE = 64

    /** Info de dérivation HKDF pour le provisioning. */
    private val HKDF_INFO = "TextSecure Provisioning Message".toByteArray(Charsets.UTF_8)

    /**
     * Chiffre le message de provisioning pour l'appareil cible.
     * Génère une paire de clés éphémère et scelle le message avec le secret partagé.
     */
    fun encrypt(plaintext: ByteArray, peerEphemeralPublicKeyBytes: ByteArray): ByteArray {
        // The ECPublicKey constructor parses the peer bytes; malformed input fails here, before
        // any key material is generated.
        val theirEph = ECPublicKey(peerEphemeralPublicKeyBytes)
        val ephKeyPair = ECKeyPair.generate()

        // A new key pair on every call means each message yields a different shared secret, even
        // for the same peer key.
        val sharedSecret = ephKeyPair.privateKey.calculateAgreement(theirEph)
        val derivedKeys = HKDF.deriveSecrets(
            sharedSecret,
            ByteArray(CIPHER_KEY_SIZE), // salt = 32 octets nuls
            HKDF_INFO,
            DERIVED_KEY_SIZE
        )
        // Bytes 0–31 of the 64 derived bytes become the AES-256 key and bytes 32–63 the HMAC key;
        // swapping these ranges would break interoperability with the receiver.
        val cipherKey = derivedKeys.copyOfRange(0, CIPHER_KEY_SIZE)
        val macKey = derivedKeys.copyOfRange(CIPHER_KEY_SIZE, DERIVED_KEY_SIZE)

        // A new random 16-byte IV per message keeps equal plaintexts from producing equal
        // ciphertexts under CBC.
        val iv = ByteArray(AES_BLOCK_SIZE).also { SecureRandom().nextBytes(it) }
        val ciphertext = aesCbcEncrypt(plaintext, cipherKey, iv)
        // The serialized key placed after the version byte comes from the locally generated pair,
        // so the receiver can repeat the agreement.
        val theirEphPub = ephKeyPair.publicKey.serialize()

        // Offsets follow the header order. With a 33-byte key and 10 bytes of plaintext (padded to
        // 16), the frame is 1 + 33 + 16 + 16 = 66 bytes, and 98 bytes once the MAC is added.
        val message = ByteArray(1 + theirEphPub.size + iv.size + ciphertext.size)
        message[0] = VERSION_BYTE
        System.arraycopy(theirEphPub, 0, message, 1, theirEphPub.size)
        System.arraycopy(iv, 0, message, 1 + theirEphPub.size, iv.size)
        System.arraycopy(ciphertext, 0, message, 1 + theirEphPub.size + iv.size, ciphertext.size)

        // The MAC covers the version, public key, IV and ciphertext, so altering any header byte
        // is detected as well.
        val mac = hmacSha256(macKey, message)
        return message + mac
    }

    // Utilitaires internes

    /** Chiffre avec AES-256-CBC + PKCS7. */
    private fun aesCbcEncrypt(plaintext: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        // In JCA, PKCS5Padding pads to the 16-byte AES block, which is the same as PKCS7. A
        // 16-byte plaintext therefore grows to 32 bytes.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(plaintext)
    }

    /** Calcule un MAC HMAC-SHA256. */
    private fun hmacSha256(key: ByteArray, message: ByteArray): ByteArray {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(message)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Internes exposés
    // ─────────────────────────────────────────────────────────────────────────

    object Internal {
        /**
         * Returns a copy each time, so callers cannot modify the array used for derivation.
         */
        val hkdfInfo: ByteArray get() = HKDF_INFO.copyOf()
        const val versionByte = VERSION_BYTE
        const val cipherKeySize = CIPHER_KEY_SIZE
        const val macSize = MAC_SIZE
        const val aesBlockSize = AES_BLOCK_SIZE
        const val derivedKeySize = DERIVED_KEY_SIZE
    }
}
