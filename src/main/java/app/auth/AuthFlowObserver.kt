/*
 * Connects AuthViewModel to its session and reset flows. One function forwards each SessionManager
 * state to AuthStateCollector. The other picks a request flow by index, and for each true value it
 * wipes app data and the gov_security store on the IO dispatcher, then runs a waiting-state job on
 * Main. Both launch in viewModelScope, so collection stops when the view model is cleared.
 */
package app.auth

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every SessionManager state goes to AuthStateCollector for as long as viewModelScope lives.
 */
internal fun AuthViewModel.AuthFlowObserver() {
    viewModelScope.launch {
        SessionManager.state.collect(AuthStateCollector(this@AuthFlowObserver))
    }
}
/**
 * Index 0 listens to repository.forgotRequests and any other index listens to
 * keyProvider.resetRequests; false emissions do nothing.
 */
internal fun AuthViewModel.SecurityModeCollector(index: Int) {
    viewModelScope.launch {
        if (index == 0) repository.forgotRequests.asSharedFlow().collect { forgot ->
            if (forgot) {
                // Le wipe peut être long : hors du contexte Main
                viewModelScope.launch(Dispatchers.IO) {
                    Log.w("AuthViewModel", "Mot de passe oublié - Réinitialisation")

                    val scope = SessionManager.scope
                    val ctx   = getApplication<Application>()
                    SessionManager.wipeAppData(ctx)
                    EncryptedPrefs.deleteStore(ctx, "gov_security")
                    // withContext starts only after both wipe calls return, so the waiting-state
                    // job runs after the data is gone.
                    withContext(Dispatchers.Main) {
                        (ResetToWaitingJob(this@SecurityModeCollector, null) as suspend CoroutineScope.() -> Unit)(this)
                    }
                }
            }
        }
        else keyProvider.resetRequests.asSharedFlow().collect { forgot ->

            if (forgot) {
                viewModelScope.launch(Dispatchers.IO) {
                    val scope = SessionManager.scope
                    // Garantir l'ordre wipe terminé → état UI Waiting via withContext.
                    val ctx   = getApplication<Application>()
                    SessionManager.wipeAppData(ctx)
                    EncryptedPrefs.deleteStore(ctx, "gov_security")
                    withContext(Dispatchers.Main) {
                        (ResetAndShowWaitingCoroutine(this@SecurityModeCollector, null) as suspend CoroutineScope.() -> Unit)(this)
                    }
                }
            }

        }

    }
}
