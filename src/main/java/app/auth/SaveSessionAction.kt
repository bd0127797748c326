package app.auth

import app.security3.EncryptedPrefs
import app.security3.SessionManager
import com.cyvofen.govchat.data.remote.model.AuthResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Enregistre le compte, initialise la session et notifie le succès.
 */
internal class SaveSessionAction(
    private val vm: AuthViewModel,
    private val response: AuthResponse,
    private val pseudonym: String,
    private val onSuccess: () -> Unit
) {
    suspend fun run() {
        // Enregistrer le compte + couplage session avant le callback
        EncryptedPrefs.putAll(
            vm.getApplication(),
            "gov_account",
            mapOf("user_uuid" to response.userId, "user_pseudonym" to pseudonym, "auth_token" to response.token)
        )
        SessionManager.initSession(response.userId, response.token)
        withContext(Dispatchers.Main) { onSuccess() }
    }
}
