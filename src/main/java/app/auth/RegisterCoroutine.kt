/*
 * Registers a new account from a pseudonym and password, and reports every outcome to the view
 * model. The pseudonym is trimmed and validated, and the password length is checked. The password
 * is then hashed with SHA-256 and sent to the register endpoint with this device's public key
 * bundle and device name. On success the returned user id, the pseudonym and the token are written
 * to encrypted prefs, the session is started, and only then does the success callback run. The
 * busy flag and Waiting state are set first. Each validation failure or error type is handed to
 * its own job, run on Dispatchers.Main, which updates the view model.
 */
package app.auth

import android.app.Application
import android.util.Log

import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.RegisterRequest

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.security3.EncryptedPrefs
import app.security3.SessionManager

import retrofit2.HttpException

/**
 * Holds the inputs for one registration attempt; onSuccess is passed to the completion job only
 * after the account is stored and the session has started.
 */
class RegisterCoroutine(
    private val viewModel: AuthViewModel,
    private val rawPseudonym: String,
    private val password: String,
    private val onSuccess: () -> Unit
) {
    /**
     * Must run inside a coroutine; the hashing, network call and prefs write stay on the caller's
     * dispatcher, while UI updates switch to Dispatchers.Main.
     */
    suspend operator fun invoke() {
        this.viewModel.mutableBusy.value = true
        this.viewModel.mutableState.value = AuthState.Waiting
        try {
            // Surrounding spaces are dropped, so " alice " is validated, sent and stored as
            // "alice".
            val pseudonym = rawPseudonym.trim()
            // A non-null result is the message to show; null means the pseudonym passes.
            val validationError = AuthViewModel.validatePseudonym(pseudonym)
            if (validationError != null) {
                withContext(Dispatchers.Main, ShowMessageJob(viewModel, validationError, null) as suspend CoroutineScope.() -> Unit)
                return
            }
            // Seven characters are rejected and eight accepted; the password itself is not
            // trimmed.
            if (password.length < 8) {
                withContext(Dispatchers.Main, PasswordLengthErrorCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)
                return
            }
            // Only this hash goes into the request, not the plain password.
            val hash = viewModel.hashSha256(password)
            val publicKeysBundle = SessionManager.cryptoEngine.getMyPublicKeys()
            val registerRequest = RegisterRequest(pseudonym, hash, publicKeysBundle, viewModel.deviceName())
            val authResponse = RestClient.api.register(registerRequest)
            // Account data is written before the session starts, so the stored token matches the
            // one the session uses.
            EncryptedPrefs.putAll(
                this.viewModel.getApplication<Application>(),
                "gov_account",
                mapOf(
                    "user_uuid" to authResponse.userId,
                    "user_pseudonym" to pseudonym,
                    "auth_token" to authResponse.token
                )
            )
            SessionManager.initSession(authResponse.userId, authResponse.token)
            // Only the first 8 characters of the user id reach the log.
            Log.i("AuthViewModel", "Inscription réussie: ${authResponse.userId.take(8)}...")
            withContext(Dispatchers.Main, CompleteCallbackJob(viewModel, onSuccess, null, 0) as suspend CoroutineScope.() -> Unit)
        } catch (e: HttpException) {
            // A 409 or 429 status gets its own message; any other code, e.g. 500, shows "Erreur
            // serveur (500)".
            val message = when (e.code()) {
                409 -> "Ce pseudonyme est déjà pris"
                429 -> "Trop de tentatives, réessayez dans 1 minute"
                else -> "Erreur serveur (${e.code()})"
            }
            Log.e("AuthViewModel", "Register HTTP error: ${e.code()}", e)
            withContext(Dispatchers.Main, ShowAuthErrorCoroutine(viewModel, message, null) as suspend CoroutineScope.() -> Unit)
        } catch (e: UnknownHostException) {
            Log.e("AuthViewModel", "Register: no network", e)
            withContext(Dispatchers.Main, NoInternetErrorCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)
        } catch (e: SocketTimeoutException) {
            Log.e("AuthViewModel", "Register: timeout", e)
            withContext(Dispatchers.Main, ServerUnreachableErrorCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)
        } catch (e: Exception) {
            // HttpException, UnknownHostException and SocketTimeoutException are caught above, so
            // this branch gets ConnectException, other IOExceptions and any remaining failure.
            Log.e("AuthViewModel", "Register error: ${e.message}", e)
            val message = e.message
            // A message containing "registration failed" in any letter case maps to the
            // pseudonym-taken text. Otherwise IO failures map to the unreachable text, and
            // everything else maps to the generic error.
            val friendlyMessage = if (message != null && message.contains("registration failed", ignoreCase = true)) {
                "Ce pseudonyme est déjà pris"
            } else if (e is ConnectException || e is SocketTimeoutException || e is UnknownHostException || e is IOException) {
                "Serveur injoignable, réessayez"
            } else {
                "Erreur de connexion"
            }
            withContext(Dispatchers.Main, ShowAuthErrorTextCoroutine(viewModel, friendlyMessage, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
