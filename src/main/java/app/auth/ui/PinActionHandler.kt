/*
 * Runs one of several AuthViewModel actions when invoked, picked by the caseIndex fixed at
 * construction, so the same callable type can be handed to UI code for different buttons. Case 0
 * switches the view model into YubiKey mode and starts discovery. Case 1 wipes all data on a
 * background coroutine. Case 2 drops the pending action and returns to Waiting. Case 3 clears the
 * wrong-key flag and refreshes security state. Every other index, 4 included, marks the view model
 * busy and Waiting and then reinitializes it on Dispatchers.IO.
 */
package app.auth.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthViewModel
import app.security3.SecurityMode
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PinActionHandler(val viewModel: AuthViewModel, val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Switch to YubiKey mode
                with(viewModel) {
                    // The flags are set before repository.startDiscovery(), so the mode and busy state are
                    // already in place when it begins.
                    yubikeyEnabled.value = true
                    securityMode.value   = SecurityMode.YUBIKEY
                    mutableBusy.value    = true
                    repository.startDiscovery()
                }
            }
            1 -> {
                with(viewModel) {
                    // clearAllData runs in viewModelScope on the IO dispatcher, so it is cancelled
                    // if the view model is cleared; busy and state are left untouched in this
                    // branch.
                    viewModelScope.launch(Dispatchers.IO) {
                        clearAllData()
                    }
                }
            }
            2 -> {
                // Clear the pending action and reset the auth state
                with(viewModel) {
                    pendingAction      = null
                    mutableBusy.value  = false
                    mutableState.value = AuthState.Waiting
                }
            }
            3 -> {
                // Clear the wrong-key flag and refresh
                viewModel.wrongKey = false
                viewModel.refreshSecurityStateIfNeeded()
            }
            4 -> {
                // deviceName() is read on the calling thread before the coroutine starts, and
                // reinitialize receives that value.
                val context = viewModel.deviceName()
                // State and busy flag are set synchronously, so observers see Waiting and busy
                // before the background reinitialize begins.
                viewModel.mutableState.value = AuthState.Waiting
                viewModel.mutableBusy.value  = true
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.reinitialize(context)
                }
            }
            else -> {
                val context = viewModel.deviceName()
                viewModel.mutableState.value = AuthState.Waiting
                viewModel.mutableBusy.value  = true
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.reinitialize(context)
                }
            }
        }
    }

}
