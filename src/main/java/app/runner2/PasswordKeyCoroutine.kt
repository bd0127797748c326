/*
 * Two suspend routines move a provider's state flow from Loading to one SuccessResult or
 * ErrorResult. setupPassword hashes and stores a new password, and unlockWithPassword checks a
 * password against the stored hash. Both use the provider's salt and the "password_hash" entry in
 * the "gov_security" encrypted prefs, and both end by deriving the master key from the password.
 * In every outcome, a finally block hands the caller's char array to clearPassword.
 */
package app.runner2

import android.util.Log
import java.util.Arrays
import app.crypto.KeyProvider as PasswordKeyProvider
import app.security3.EncryptedPrefs
import app.security3.PinCheckResult as PasswordCheckResult
import app.security3.PasswordHasher
import app.security3.SecurityMode

/**
 * Configure un nouveau mot de passe et émet la clé.
 */
suspend fun setupPassword(
    provider: PasswordKeyProvider,
    password: CharArray
) {
    provider.state.emit(Loading)

    // The outer try exists only to guarantee the password clean-up, which still runs when the
    // catch block's own emit throws.
    try {
        try {
            // Salt et hachage du mot de passe
            val salt = provider.getSalt()
            val hash = PasswordHasher.hashSecret(
                secret = password,
                salt = salt
            )

            // Sauvegarder le hash
            EncryptedPrefs.putString(
                provider.context, "gov_security",
                "password_hash", hash
            )

            // Marquer le mode de sécurité
            val mode = SecurityMode.NONE
            // Both prefs are written before deriveMasterKey runs, so a failure there emits
            // ErrorResult with the hash and mode already stored.
            EncryptedPrefs.putString(
                provider.context, "gov_security",
                "security_mode", "PASSWORD"
            )

            // Charger la clé
            val key = provider.deriveMasterKey(password)
            provider.state.emit(SuccessResult(key))

        } catch (e: Exception) {
            Log.e("PasswordKeyProvider", "Erreur configuration mot de passe", e)
            provider.state.emit(ErrorResult("Erreur de configuration sécurisée"))
        }

    } finally {
        // Écrasement mémoire
        PasswordKeyProvider.clearPassword(provider, password)
    }
}

/**
 * Déverrouille le keystore avec un mot de passe.
 */
suspend fun unlockWithPassword(
    provider: PasswordKeyProvider,
    password: CharArray
) {
    provider.state.emit(Loading)

    // Vrai quand le déverrouillage s'arrête sur une erreur attendue
    var earlyExit = false
    try {
        // This catch also takes coroutine cancellation, since CancellationException is an
        // Exception, and earlyExit stays false on every exception path.
        try {
            val storedHash = EncryptedPrefs.getString(
                provider.context, "gov_security",
                "password_hash"
            )

            if (storedHash == null) {
                provider.state.emit(ErrorResult("Aucun mot de passe configuré"))
                // Returning here still runs the finally block, where earlyExit also zero-fills the
                // array, as on a first unlock with no stored hash.
                earlyExit = true
                return
            }

            val salt = provider.getSalt()
            val result = PasswordHasher.checkSecret(
                secret = password,
                salt = salt,
                storedHash = storedHash
            )

            when (result) {
                PasswordCheckResult.INCORRECT -> {
                    Log.w("PasswordKeyProvider", "Mot de passe incorrect")
                    provider.state.emit(ErrorResult("Mot de passe incorrect"))
                    earlyExit = true
                }
                else -> {
                    // A correct password flagged for migration is rehashed with the same salt and
                    // saved before the key is derived. Any other result that is not INCORRECT goes
                    // straight to derivation.
                    if (result == PasswordCheckResult.CORRECT_A_MIGRER) {
                        // Migration vers PBKDF2
                        val newHash = PasswordHasher.hashSecret(password, salt)
                        EncryptedPrefs.putString(
                            provider.context, "gov_security",
                            "password_hash", newHash
                        )
                        Log.i("PasswordKeyProvider", "Hash du mot de passe migre vers PBKDF2")
                    }

                    val key = provider.deriveMasterKey(password)
                    provider.state.emit(SuccessResult(key))
                }
            }
        } catch (e: Exception) {
            Log.e("PasswordKeyProvider", "Erreur déverrouillage", e)
            provider.state.emit(ErrorResult("Échec du déverrouillage"))
        }

    } finally {
        // Écrasement mémoire
        PasswordKeyProvider.clearPassword(provider, password)
        // The zero-fill runs only on the missing-hash and wrong-password exits. On success or an
        // exception, only clearPassword handles the array.
        if (earlyExit) Arrays.fill(password, '\u0000')
    }
}
