package app.security

import android.content.Context
import app.security3.EncryptedPrefs

/**
 * Whether a panic PIN is set: its hash is stored under gov_panic/panic_pin_hash, and clearing the
 * panic PIN stores an empty hash.
 */
fun Context.hasPanicPin(): Boolean =
    !EncryptedPrefs.getString(this, "gov_panic", "panic_pin_hash").isNullOrEmpty()
