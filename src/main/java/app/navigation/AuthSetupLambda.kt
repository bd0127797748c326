/*
 * Acts as a no-argument callback whose body is picked by kind. Kind 0 clears loading, wipes local
 * security data, resets the view model to Waiting and picks a route from the stored account. Any
 * other kind clears loading, starts an AuthFlowObserver on the IO dispatcher and passes the
 * welcome route with NavigationLambda(11).
 */
package app.navigation

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.auth.AuthFlowObserver
import app.auth.AuthViewModel
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthSetupLambda(
    val authViewModel: AuthViewModel,
    val navigator: x8.w_2,
    val loadingState: m2.y0_2<Boolean>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // Security reset requested by the user: wipe local security data, then restart the setup flow
            loadingState.setValue(false)
            Log.w("AuthViewModel", "Reset du mode de s\u00e9curit\u00e9 demand\u00e9 par l'utilisateur")
            authViewModel.securityStore.clear()
            val context = authViewModel.appContext()
            // App data is wiped only if the ng_secure.db file exists.
            context.getDatabasePath("ng_secure.db")
                .takeIf { it.exists() }
                ?.let { _ -> SessionManager.wipeAppData(context) }
            EncryptedPrefs.deleteStore(context, "gov_security")
            authViewModel.reset()
            authViewModel.mutableState.value = AuthState.Waiting
            // An account with user_uuid stored under gov_account goes to security_setup, otherwise
            // to register.
            navigator.b(
                if (EncryptedPrefs.getString(context, "gov_account", "user_uuid") != null) "security_setup" else "register",
                NavigationLambda(2)
            )
        } else {
            loadingState.setValue(false)
            authViewModel.viewModelScope.launch(Dispatchers.IO, block = AuthFlowObserver(1, null, authViewModel))
            navigator.b("welcome", NavigationLambda(11))
        }
    }
}
