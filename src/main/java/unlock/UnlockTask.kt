package unlock

import android.app.Application
import android.util.Base64
import android.util.Log
import app.auth.AuthViewModel
import app.keystore.KeystoreManager
import app.runner2.ErrorResult
import app.runner2.SuccessResult
import app.security3.EncryptedPrefs
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unlock after a correct PIN (kind 9, the one the app builds): the master key that PinSetupJob
 * wrapped under the Keystore key ("iv:ciphertext" in gov_security/encrypted_master_key, Base64)
 * is unwrapped and handed to the view model as the key result, on the main thread.
 */
class UnlockTask(
    val application: Application,
    val viewModel: AuthViewModel,
    continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            val stored = EncryptedPrefs.getString(application, "gov_security", "encrypted_master_key")
            if (stored == null) {
                ErrorResult("Aucun PIN configuré")
            } else {
                val (iv, wrapped) = stored.split(":").map { Base64.decode(it, Base64.NO_WRAP) }
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, KeystoreManager.getSecretKey(), GCMParameterSpec(128, iv))
                SuccessResult(cipher.doFinal(wrapped))
            }
        } catch (e: Exception) {
            Log.e("KeystoreManager", "Erreur déchiffrement MasterKey", e)
            ErrorResult("Erreur Keystore")
        }
        withContext(Dispatchers.Main) { viewModel.handleKeyResult(result) }
    }
}
