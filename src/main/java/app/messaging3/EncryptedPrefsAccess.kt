package app.messaging3

import android.content.Context
import app.security3.EncryptedPrefs

/** Read access to one encrypted preference store of [EncryptedPrefs], in SharedPreferences form. */
class EncryptedPrefsReader(private val context: Context, private val name: String) {
    fun getString(key: String, defValue: String?): String? =
        EncryptedPrefs.getString(context, name, key) ?: defValue
}

fun Context.getEncryptedPrefs(name: String): EncryptedPrefsReader = EncryptedPrefsReader(this, name)
