/*
 * Hashes and verifies passwords and PINs. New hashes use PBKDF2-HMAC-SHA256 and record their
 * iteration count; old hashes are a plain SHA-256 over the salt followed by the secret.
 * verifyPassword loads the salt, and checkSecret classifies the input as correct, correct in the
 * old format, or incorrect. For old-format matches, verifyPassword hands a freshly derived hash to
 * onMigrate, then zeroes the input.
 */
package app.security3

import android.content.Context
import android.util.Base64
import app.invite.InviteLambda
import app.security3.PinCheckResult as ChatRoomCollector
import java.nio.CharBuffer
import java.security.MessageDigest
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object PasswordHasher {

    /** nombre d'itérations de l'étirement. Format du nouvel encodage : "pbkdf2$<itérations>$<hex>". */
    private const val PBKDF2_ITERATIONS = 100_000
    private const val PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256"
    private const val DERIVED_KEY_LENGTH_BITS = 256
    /**
     * Prefix that hashSecret writes; checkSecret recognizes the same text as the first '$'
     * segment.
     */
    private const val LEGACY_PREFIX = "pbkdf2$"


    /**
     * Returns null for empty or odd-length input or for any non-hex pair; e.g. "0aff" gives the
     * two bytes 0x0A and 0xFF, while "abc" gives null.
     */
    fun hexToBytes(hex: String): ByteArray? {
        if (hex.isEmpty() || hex.length % 2 != 0) return null
        return try {
            val out = ByteArray(hex.length / 2)
            for (i in out.indices) {
                val byte = hex.substring(i * 2, i * 2 + 2).toInt(16)
                out[i] = byte.toByte()
            }
            out
        } catch (_: NumberFormatException) {
            null
        }
    }

    /**
     * The iteration count is a parameter, so hashes stored with a count other than
     * PBKDF2_ITERATIONS still verify; the output is always 256 bits, or 32 bytes.
     */
    fun pbkdf2(secret: CharArray, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(secret, salt, iterations, DERIVED_KEY_LENGTH_BITS)
        try {
            val factory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM)
            return factory.generateSecret(spec).encoded
        } finally {
            // Contrairement au SHA-256, `spec` conserve sa propre copie du mot de passe :
            // à détruire explicitement, faute de quoi le secret reste en RAM jusqu'au GC.
            spec.clearPassword()
        }
    }


    /**
     * The result is "pbkdf2$100000$" followed by each of the 32 derived bytes passed through
     * InviteLambda(18) and concatenated with no separator.
     */
    fun hashSecret(secret: CharArray, salt: ByteArray): String {
        require(salt.isNotEmpty()) { "un sel est requis pour hacher un secret" }
        require(secret.isNotEmpty()) { "un secret vide ne se hache pas" }
        return LEGACY_PREFIX + PBKDF2_ITERATIONS + "$" + pbkdf2(secret, salt, PBKDF2_ITERATIONS).joinToString(separator = "") { InviteLambda(18)(it) as CharSequence }
    }


    fun verifyPassword(context: Context, inputPassword: CharArray, storedHash: String?, onMigrate: (String) -> Unit): Boolean {
        val saltHex = EncryptedPrefs.getString(context, "gov_security", "crypto_salt")
        // The salt is stored as Base64 text. An absent value becomes an empty salt, which
        // checkSecret rejects for new-format hashes but still hashes for old-format ones.
        val saltBytes = saltHex?.let { Base64.decode(it, Base64.NO_WRAP) } ?: byteArrayOf()

        // Le résultat exact est nécessaire (et plus seulement "correct/incorrect") : un secret
        // valide mais encodé au format LEGACY déclenche la re-dérivation ci-dessous, qu'un
        // simple booléen ne permettrait pas d'amorcer.
        val result = checkSecret(inputPassword, saltBytes, storedHash)
        // With an empty salt, an old-format match still returns true, but no new hash is produced.
        if (result == ChatRoomCollector.CORRECT_A_MIGRER && saltBytes.isNotEmpty()) {
            // Le sel existe : on peut upgrader. checkSecret ne reçoit ni le contexte ni la clé,
            // donc la persistance du nouveau hash est confiée à l'appelant via onMigrate.
            onMigrate(hashSecret(inputPassword, saltBytes))
        }

        // This must come after hashSecret, which still reads the characters; afterwards the
        // caller's array holds only NUL characters.
        inputPassword.fill('\u0000') // Nettoyage sécurisé
        // Trois issues possibles : CORRECT, CORRECT_A_MIGRER, INCORRECT ; seules les deux
        // premières valident la saisie.
        return result != ChatRoomCollector.INCORRECT
    }

    /**
     * @param secret le mot de passe saisi (l'appelant le mettra à zéro ensuite).
     * @return CORRECT ou CORRECT_A_MIGRER (format legacy) si [secret] correspond au hash stocké, INCORRECT sinon.
     */
    fun checkSecret(secret: CharArray, salt: ByteArray, storedHash: String?): ChatRoomCollector {
        // An absent hash or empty input is always INCORRECT, so an empty secret never matches.
        if (storedHash.isNullOrEmpty() || secret.isEmpty()) return ChatRoomCollector.INCORRECT

        // Format NOUVEAU : "pbkdf2$<itérations>$<hex>", reconnu à ses trois segments. Une charge
        // invalide est rejetée sans retomber sur le chemin legacy.
        val parts = storedHash.split('$')
        // For example, "pbkdf2$100000$ab12" splits into "pbkdf2", "100000" and "ab12". A zero,
        // negative or non-numeric count, or bad hex, yields INCORRECT.
        if (parts.size == 3 && parts[0] == "pbkdf2") {
            val iterations = parts[1].toIntOrNull()?.takeIf { it > 0 } ?: return ChatRoomCollector.INCORRECT
            val expected = hexToBytes(parts[2]) ?: return ChatRoomCollector.INCORRECT
            // Sans sel, le dérivé ne peut être recalculé : on doit ÉCHOUER au lieu de renvoyer "valide".
            if (salt.isEmpty()) return ChatRoomCollector.INCORRECT
            val candidate = pbkdf2(secret, salt, iterations)
            // isEqual returns false for differing lengths and compares every byte without stopping
            // at the first mismatch.
            return if (MessageDigest.isEqual(candidate, expected)) ChatRoomCollector.CORRECT else ChatRoomCollector.INCORRECT
        }

        // Format LEGACY : un simple SHA-256(sel || secret). L'appelant est prévenu via
        // CORRECT_A_MIGRER (au lieu de CORRECT) afin de re-dériver le hash au format ci-dessus.
        val expected = hexToBytes(storedHash) ?: return ChatRoomCollector.INCORRECT
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(salt)
        // Encodage UTF-8 des octets du mot de passe, destinés au hachage (jamais affichés).
        val secretUtf8 = Charsets.UTF_8.encode(CharBuffer.wrap(secret)).let { buf -> ByteArray(buf.remaining()).also(buf::get) }
        digest.update(secretUtf8)
        // Nettoyage immédiat : l'encodage UTF-8 est une copie hors du char[] appelant.
        secretUtf8.fill(0)
        val candidate = digest.digest()
        return if (MessageDigest.isEqual(candidate, expected)) ChatRoomCollector.CORRECT_A_MIGRER else ChatRoomCollector.INCORRECT
    }

}
