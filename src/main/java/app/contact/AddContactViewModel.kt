package app.contact

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

class AddContactViewModel(app: Application) : AndroidViewModel(app) {

    @Volatile
    private var isBusy = false

    /**
     * Volatile so the IO and Main coroutines see the same flag.
     */
    @Volatile
    internal var isRedeeming = false

    internal val _uiState = MutableStateFlow(
        AddContactUiState(
            myInviteToken = null,
            myInviteExpiry = null,
            myInviteMaxUses = null,
            selectedUses = 1,
            isLoading = false,
            error = null,
            isResolving = false,
            resolvedPseudonym = null,
            resolveError = null,
        )
    )
    /**
     * Read-only view; only this view model writes the state.
     */
    val uiState: StateFlow<AddContactUiState> = _uiState.asStateFlow()

    /** The same read-only state as [uiState], under the name the invite screen reads. */
    val uiStateFlow: StateFlow<AddContactUiState> get() = uiState

    /** Sets how many times the next invite may be used. */
    fun setValidity(uses: Int) {
        _uiState.update { it.copy(selectedUses = uses) }
    }


    fun redeemToken(token: String, callback: (Boolean) -> Unit) {
        // A second call while one is pending returns without invoking its callback.
        if (isRedeeming) return
        isRedeeming = true

        viewModelScope.launch(Dispatchers.IO) {
            // The flag reset and callback run on Main, so the callback may update UI.
            launch(Dispatchers.Main) {
                isRedeeming = false
                callback(false)
            }
        }
    }
}
