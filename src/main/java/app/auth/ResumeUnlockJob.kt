/*
 * Decides how to resume unlocking. If the encrypted database is open and a user UUID is stored, it
 * compares the owner UUID in db_metadata with the session user. A blank session gives an error,
 * and a missing owner binds the database to the session. A match unlocks, and a mismatch reports
 * an identity conflict. Otherwise, without YubiKey mode or a stored challenge, it only clears
 * refreshPending; in the remaining cases it marks busy and starts discovery.
 */
package app.auth

import android.app.Application
import android.content.ContentValues
import android.util.Log
import app.chat2.getSecurityMode
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import app.security3.SecurityMode
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── Méthodes privées ─────────────────────────────────────────────────────
internal suspend fun AuthViewModel.ResumeUnlockJob() {

    mutableState.value = AuthState.Waiting

    val ctx = getApplication<Application>()

    val dbPresent    = SecureDatabase.isOpen() &&
            EncryptedPrefs.getString(ctx, "gov_account", "user_uuid") != null

    if (dbPresent) {
        // Propriétaire enregistré dans la base chiffrée
        val database = SecureDatabase.getDatabase()
        // This is null when there is no database or no owner_uuid row, and both cases take the
        // first-open branch.
        val ownerUuid = database?.query(
            "db_metadata", arrayOf("meta_value"), "meta_key = ?",
            arrayOf("owner_uuid"), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
        val sessionUuid = SessionManager.userId

        withContext(Dispatchers.Main) {
            if (sessionUuid.isBlank()) {
                mutableState.value = AuthState.Error("Session invalide")
            } else if (ownerUuid == null) {
                // Première ouverture : on associe la base à cet utilisateur
                val db = SecureDatabase.getDatabase()
                if (db != null) {
                    val values = ContentValues()
                    values.put("meta_key", "owner_uuid")
                    values.put("meta_value", sessionUuid)
                    // 5 = remplacement en cas de conflit
                    db.insertWithOnConflict("db_metadata", null, values, 5)
                }
                // A failed crypto engine init is logged and does not stop the move to
                // Authenticated.
                try {
                    SessionManager.initCryptoEngine()
                } catch (e: Exception) {
                    Log.e("AuthViewModel", "initCrypto échoué — déverrouillage continue", e)
                }
                mutableState.value = AuthState.Authenticated
            } else if (ownerUuid == sessionUuid) {
                try {
                    SessionManager.initCryptoEngine()
                } catch (e: Exception) {
                    Log.e("AuthViewModel", "initCrypto échoué — déverrouillage continue", e)
                }
                mutableState.value = AuthState.Authenticated
            } else {
                mutableState.value = AuthState.IdentityConflict(ownerUuid, sessionUuid)
            }
            // refreshPending is cleared whichever branch of the database path ran.
            refreshPending = false
        }
        return
    }

    val secMode = getSecurityMode(ctx)
    val secMaterial  = EncryptedPrefs.getString(ctx, "gov_security", "yubikey_challenge")
    val secPresent   = secMaterial != null

    // Example: PASSWORD mode with no yubikey_challenge returns here, while YUBIKEY mode, or any
    // mode with a stored challenge, continues to discovery.
    if (secMode != SecurityMode.YUBIKEY && !secPresent) {
        if (secMode == SecurityMode.PASSWORD) {
            refreshPending = false
        } else {
            refreshPending = false
        }
        return
    }

    mutableBusy.value = true

    repository.startDiscovery()

}
