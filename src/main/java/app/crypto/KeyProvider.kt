package app.crypto

import android.app.Application
import android.content.Context
import android.util.Base64
import app.runner2.KeyResult
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import java.security.SecureRandom
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Fournisseur de la clé maîtresse dérivée du mot de passe (PBKDF2-HMAC-SHA256 sur le sel "crypto_salt" des
 * préférences chiffrées "gov_security"). Les résultats (en cours, clé, erreur) sont émis sur [state].
 */
class KeyProvider(app: Application) {

    val context: Context = app

    // Résultat de l'obtention de la clé maîtresse
    val state: MutableSharedFlow<KeyResult> = MutableSharedFlow(replay = 1)

    // Portée des opérations de clé (configuration, déverrouillage)
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Demandes de réinitialisation (true : mot de passe oublié, tout effacer)
    val resetRequests: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Sel de dérivation, stocké en Base64 sous "crypto_salt" ; créé (32 octets aléatoires) au
     * premier appel.
     */
    fun getSalt(): ByteArray {
        synchronized(KeyProvider::class.java) {
            val existing = EncryptedPrefs.getString(context, "gov_security", "crypto_salt")
            if (existing != null) return Base64.decode(existing, Base64.NO_WRAP)
            val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
            EncryptedPrefs.putString(
                context, "gov_security", "crypto_salt",
                Base64.encodeToString(salt, Base64.NO_WRAP)
            )
            return salt
        }
    }

    /**
     * Clé maîtresse de 32 octets : PBKDF2-HMAC-SHA256 ([PasswordHasher.pbkdf2]) du mot de passe,
     * sur le sel suivi de "master_key", pour que la clé ne soit jamais égale au hash stocké sous
     * "password_hash" (même sel, même fonction).
     */
    fun deriveMasterKey(password: CharArray): ByteArray {
        val salt = getSalt() + MASTER_KEY_LABEL.toByteArray(Charsets.UTF_8)
        return PasswordHasher.pbkdf2(password, salt, PBKDF2_ITERATIONS)
    }

    companion object {
        private const val SALT_BYTES = 32
        private const val PBKDF2_ITERATIONS = 100_000
        private const val MASTER_KEY_LABEL = "master_key"

        /** Écrase le mot de passe en mémoire. */
        @JvmStatic
        fun clearPassword(provider: KeyProvider, password: CharArray) {
            Arrays.fill(password, '\u0000')
        }
    }
}
