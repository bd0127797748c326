package app.chat

import android.content.Context
import app.security3.EncryptedPrefs

/**
 * Callbacks that persist a re-derived secret hash in the gov_security store; [kind] selects which
 * one runs: 6 stores password_hash, 7 stores pin_hash.
 */
class SecurityCallbacks(private val context: Context, private val kind: Int) : (String) -> Unit {
    override fun invoke(hash: String) {
        when (kind) {
            6 -> EncryptedPrefs.putString(context, "gov_security", "password_hash", hash)
            7 -> EncryptedPrefs.putString(context, "gov_security", "pin_hash", hash)
        }
    }
}
