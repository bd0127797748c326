/*
 * Sets up PIN unlock. It derives a master key from the password, encrypts that key with a Keystore
 * AES/GCM key, and stores it as Base64 IV and ciphertext joined by a colon. It then stores a
 * salted PIN hash, the PIN length and the PIN security mode, and resets the fail count. If
 * derivation or encryption fails, mutableState becomes an Error and the function returns before
 * anything is written.
 */
package app.auth

import android.app.Application
import android.util.Base64
import android.util.Log
import app.chat2.getCryptoSalt
import app.chat2.setPinFailCount
import app.keystore.KeystoreManager
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import com.cyvofen.govchat.core.model.AuthState
import java.util.Arrays
import javax.crypto.Cipher

internal fun AuthViewModel.PinSetupJob(password: String, pin: String, pinLength: Int) {

    val ctx = getApplication<Application>()
    val pinFlow = mutableState

    // ── Étape 1 : Dériver la Master Key depuis le mot de passe ───────────
    val tempKey = try {
        val chars = password.toCharArray()
        val derived = keyProvider.deriveMasterKey(chars)
        // Zeroes the temporary password chars once the key is derived.
        Arrays.fill(chars, '\u0000')
        derived.copyOf()
    } catch (e: Exception) {
        Log.e("PasswordKeyProvider", "Erreur derivation cle", e); null
    } ?: run { pinFlow.value = AuthState.Error("Erreur de derivation"); return }

    // ── Étape 2 : Chiffrer la Master Key avec le Keystore ────────────────
    val encKey = try {
        val ks = KeystoreManager.getSecretKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, ks)
        // GCM picks a fresh IV at init, and decryption needs it, so it is saved in front of the
        // ciphertext.
        val iv = cipher.iv
        val encrypted = cipher.doFinal(tempKey)
        "${Base64.encodeToString(iv, Base64.NO_WRAP)}:${Base64.encodeToString(encrypted, Base64.NO_WRAP)}"
    } catch (e: Exception) {
        Log.e("KeystoreManager", "Erreur chiffrement MasterKey", e); null
    } ?: run { pinFlow.value = AuthState.Error("Erreur Keystore"); return }

    EncryptedPrefs.putString(ctx, "gov_security", "encrypted_master_key", encKey)

    // ── Étape 3 : Hasher le PIN ──────────────────────────────────────────
    val pinSalt = getCryptoSalt(ctx)
    val hashedPin = PasswordHasher.hashSecret(pin.toCharArray(), pinSalt)
    EncryptedPrefs.putString(ctx, "gov_security", "pin_hash",   hashedPin)
    EncryptedPrefs.putString(ctx, "gov_security", "pin_length", pinLength.toString())

    // ── Étape 4 : Mode sécurité ───────────────────────────────────────────
    EncryptedPrefs.putString(ctx, "gov_security", "security_mode", "PIN")
    setPinFailCount(ctx, 0)

    Log.i("AuthViewModel", "PIN $pinLength chiffres configure avec succes")
}
