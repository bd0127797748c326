package app.auth

import android.app.Application
import android.util.Log
import app.security3.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Travaux qu'AuthViewModel lance à sa création et à la confirmation d'un changement de compte.
 */
internal object ForwardSecrecyManagerUtils {

    /** Résultats de la YubiKey, traités quand le mode YUBIKEY est actif. */
    suspend fun doPingAction(vm: AuthViewModel) {
        vm.repository.state.collect(SecurityModeCollector(vm, 0))
    }

    /** Résultats du mot de passe (et du PIN), traités quand ce mode est actif. */
    suspend fun listenAction(vm: AuthViewModel) {
        vm.keyProvider.state.collect(SecurityModeCollector(vm, 1))
    }

    /** État de session, demandes « mot de passe oublié » et de réinitialisation. */
    fun readAction(vm: AuthViewModel) {
        vm.AuthFlowObserver()
        vm.SecurityModeCollector(0)
        vm.SecurityModeCollector(1)
    }

    /**
     * Changement de compte confirmé : efface les données du compte précédent, reprend l'action
     * en attente (inscription ou connexion), puis appelle [onDone] sur Main.
     */
    suspend fun runTask(vm: AuthViewModel, onDone: () -> Unit) {
        try {
            SessionManager.wipeAppData(vm.getApplication<Application>())
        } catch (e: Exception) {
            Log.e("AuthViewModel", "Échec de l'effacement du compte précédent", e)
            withContext(Dispatchers.Main) { vm.WipeFailureJob() }
            return
        }
        val action = vm.pendingAction
        vm.pendingAction = null
        action?.invoke()
        withContext(Dispatchers.Main) { onDone() }
    }
}
