/*
 * Holds the security screen state in a MutableStateFlow. It is exposed read-only as uiState, and
 * the internal state alias gives writers the same flow. toggleBiometric flips the biometric flag,
 * stores it as the string "true" or "false" under "biometric_enabled" in encrypted prefs, and then
 * publishes the new value.
 */
package app.security

import android.content.Context
import androidx.lifecycle.ViewModel
import app.security3.EncryptedPrefs
import app.security3.SecurityMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SecurityViewModel : ViewModel() {
    /**
     * The initial value is a placeholder with biometrics off and no error, shown until real values
     * are written.
     */
    internal val mutableState = MutableStateFlow(
        SecurityUiState(
            securityMode = SecurityMode.NONE,
            autoLockMinutes = -1,
            deviceName = "",
            isBiometricAvailable = false,
            isBiometricEnabled = false,
            isDeletingAccount = false,
            deleteAccountError = null
        )
    )
    val uiState: StateFlow<SecurityUiState> = mutableState.asStateFlow()

    /** The writable state, as SuspendTasks names it. */
    internal val state: MutableStateFlow<SecurityUiState>
        get() = mutableState

    fun toggleBiometric(context: Context) {
        // The new value is computed from the current snapshot before anything is written, so the
        // stored string and the state get the same value.
        val newVal = !mutableState.value.isBiometricEnabled
        // The value is persisted before the state changes, so observers see the new flag only
        // after the write call has returned.
        EncryptedPrefs.putString(context, "gov_security", "biometric_enabled", if (newVal) "true" else "false")
        // update applies the copy atomically against concurrent writers of the flow.
        mutableState.update { currentState ->
            currentState.copy(isBiometricEnabled = newVal)
        }
    }
}
