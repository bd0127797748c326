/*
 * Runs one authentication-screen action per [kind] on the shared AuthViewModel. Kinds 0 and 1 set
 * the view model to Waiting and busy, then start background work and return Unit. Kind 2 returns a
 * new DisposeHandle and ignores its argument. Kind 3 returns what validatePseudonym gives for the
 * string. Every other kind checks password rules and returns an error message or null.
 */
package app.auth.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth.AuthViewModel
import app.coroutine.MultiCaseSuspendLambda
import app.messaging.DisposeHandle
import app.runner2.PasswordKeyCoroutine
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Actions de l'écran d'authentification exécutées sur [AuthViewModel],
 * choisies selon [kind].
 */
class AuthActionHandler(
    @JvmField val authViewModel: AuthViewModel,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // A null or non-String arg makes this cast throw before any state is changed; the
                // same holds for the casts in kinds 1, 3 and the default branch.
                val password = arg as String
                val viewModel = authViewModel
                // Waiting and busy are set before the launch, so both are already in place
                // when the coroutine starts.
                viewModel.mutableState.value = AuthState.Waiting
                viewModel.mutableBusy.value = true
                val authenticator = viewModel.keyProvider
                // The password reaches PasswordKeyCoroutine as a CharArray and runs on the key
                // provider's own scope, not on viewModelScope.
                val chars = password.toCharArray()
                (authenticator.scope as CoroutineScope).launch(
                    block = PasswordKeyCoroutine(authenticator, chars, null, 1),
                )
                Unit
            }
            1 -> {
                val pin = arg as String
                val viewModel = authViewModel
                val application = viewModel.getApplication<Application>()
                viewModel.mutableState.value = AuthState.Waiting
                viewModel.mutableBusy.value = true
                // Unlike kind 0, the PIN work runs on viewModelScope with Dispatchers.IO, so it is
                // tied to the view model's lifetime.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = MultiCaseSuspendLambda(pin, application, viewModel, null, 13) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }
            2 -> DisposeHandle(authViewModel, 9)
            3 -> AuthViewModel.validatePseudonym(arg as String)
            else -> {
                val password = arg as String
                // Returns the first unmet password rule, or null when all are met.
                when {
                    // Rules are checked in order, so only the first failure is reported:
                    // "abcdefgh" passes the length rule and returns the uppercase message, while
                    // "Abcdefg1" meets all four rules and yields null.
                    password.length < 8 -> "Minimum 8 caract\u00e8res"
                    password.none { Character.isUpperCase(it) } -> "Au moins une majuscule requise"
                    password.none { Character.isLowerCase(it) } -> "Au moins une minuscule requise"
                    password.none { Character.isDigit(it) } -> "Au moins un chiffre requis"
                    else -> null
                }
            }
        }
    }
}
