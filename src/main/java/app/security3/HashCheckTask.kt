/*
 * Checks a typed secret against a hash stored in the gov_security store: mode 0 uses
 * password_hash, and any other mode uses pin_hash. Each branch passes a SecurityCallbacks instance
 * as the callback that receives a re-derived hash.
 */
package app.security3

import android.content.Context
import app.chat.SecurityCallbacks

class HashCheckTask(
    private val mode: Int,
    private val secret: String,
    private val appContext: Context
) {
    fun run(): Boolean {
        return when (mode) {
            0 -> {
                if (secret.isEmpty()) return false
                val chars = secret.toCharArray()
                PasswordHasher.verifyPassword(
                    appContext, chars, EncryptedPrefs.getString(appContext, "gov_security", "password_hash"),
                    SecurityCallbacks(appContext, 6)
                )
            }

            else -> {
                // Whitespace-only input is also rejected here, whereas mode 0 rejects only an
                // empty string.
                if (secret.isBlank()) return false
                val chars = secret.toCharArray()
                PasswordHasher.verifyPassword(
                    appContext, chars, EncryptedPrefs.getString(appContext, "gov_security", "pin_hash"),
                    SecurityCallbacks(appContext, 7)
                )
            }
        }
    }
}
