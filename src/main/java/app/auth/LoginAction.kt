/*
 * Logs in to the backend with the trimmed pseudonym and the SHA-256 hex hash of the password,
 * saves the account to encrypted prefs and starts the session, then calls onSuccess on the main
 * thread. If a different non-blank user id is already stored, it parks the save step in
 * vm.pendingAction and sets AccountSwitchRequired, so clearAllData can replay it after the wipe.
 * Each return and catch sets busy back to false on the main dispatcher, and each failure becomes
 * an AuthState.Error chosen by exception type.
 */
package app.auth

import android.util.Log
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.LoginRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Déclenche un login backend et gère les cas de collision de compte.
 */
internal class LoginAction(
    private val vm: AuthViewModel,
    private val pseudonym: String,
    private val password: String,
    private val onSuccess: () -> Unit
) {
    suspend fun run() {
        // Busy and Waiting are set before any check, so the screen shows progress even for input
        // that is rejected at once.
        vm._busy.value = true
        vm._state.value = AuthState.Waiting
        try {
            val pseudo = pseudonym.trim()
            if (pseudo.isEmpty() || password.isEmpty()) {
                withContext(Dispatchers.Main) { 
                    vm._busy.value = false
                    vm._state.value = AuthState.Error("Pseudonyme et mot de passe requis")
                }
                return
            }
            // Only the hash goes over the wire: hashSha256 always returns 64 lowercase hex
            // characters, whatever the password length.
            val authResponse = RestClient.api.login(LoginRequest(pseudo, vm.hashSha256(password)))

            // Guard Concurrence (Collision de comptes)
            val existingUserId = EncryptedPrefs.getString(vm.getApplication(), "gov_account", "user_uuid")
            // A null or blank stored id, or the same id, is not a collision, so the login goes on
            // and overwrites the stored account.
            if (existingUserId != null && !existingUserId.isBlank() && existingUserId != authResponse.userId) {
                Log.i("AuthViewModel", "Connexion d'un autre compte — confirmation demandée")
                // The lambda keeps the server response, so confirming replays the save without a
                // second login request.
                vm.pendingAction = { SaveSessionAction(vm, authResponse, pseudo, onSuccess).run() }
                withContext(Dispatchers.Main) { 
                    vm._busy.value = false
                    vm._state.value = AuthState.AccountSwitchRequired
                }
                return
            }

            // Enregistrer le compte + couplage session avant le callback
            EncryptedPrefs.putAll(vm.getApplication(), "gov_account", mapOf("user_uuid" to authResponse.userId, "user_pseudonym" to pseudo, "auth_token" to authResponse.token))
            // Prefs are written before initSession, and both run before onSuccess, so the callback
            // finds the account already stored.
            SessionManager.initSession(authResponse.userId, authResponse.token)

            Log.i("AuthViewModel", "Login réussi: ${authResponse.userId.take(8)}...")
            withContext(Dispatchers.Main) {
                vm._busy.value = false
                onSuccess()
            }
        } catch (e: retrofit2.HttpException) {
            // Only 401 and 429 get their own text; for example a 503 shows "Erreur serveur (503)".
            val msg = when (e.code()) {
                401 -> "Identifiants incorrects"
                429 -> "Trop de tentatives, réessayez dans 1 minute"
                else -> "Erreur serveur (${e.code()})"
            }
            Log.e("AuthViewModel", "Login HTTP error: ${e.code()}", e)
            withContext(Dispatchers.Main) { 
                vm._busy.value = false 
                vm._state.value = AuthState.Error(msg)
            }
        } catch (e: java.net.UnknownHostException) {
            // These network catches must stay above the generic Exception catch, or they would
            // never be reached.
            withContext(Dispatchers.Main) {
                vm._busy.value = false
                vm._state.value = AuthState.Error("Pas de connexion internet")
            }
        } catch (e: java.net.SocketTimeoutException) {
            withContext(Dispatchers.Main) {
                vm._busy.value = false
                vm._state.value = AuthState.Error("Serveur injoignable")
            }
        } catch (e: Exception) {
            Log.e("AuthViewModel", "Login error: ${e.message}", e)
            withContext(Dispatchers.Main) { 
                vm._busy.value = false
                vm._state.value = AuthState.Error("Erreur inconnue, réessayez")
            }
        }
    }
}
