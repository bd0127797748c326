package app.security3

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-authentication checks of the link-device screen: the entered password or PIN against the hash
 * stored under gov_security. A match in the old hash format stores the hash again in the new one.
 * The key stretching runs off the main thread.
 */
object SecurityVerifier {

    suspend fun verifyPassword(context: Context, password: String): Boolean = verify(context, "password_hash", password)

    suspend fun verifyPin(context: Context, pin: String): Boolean = verify(context, "pin_hash", pin)

    private suspend fun verify(context: Context, hashKey: String, secret: String): Boolean = withContext(Dispatchers.Default) {
        val storedHash = EncryptedPrefs.getString(context, "gov_security", hashKey)
        PasswordHasher.verifyPassword(context, secret.toCharArray(), storedHash) { newHash ->
            EncryptedPrefs.putString(context, "gov_security", hashKey, newHash)
        }
    }
}
