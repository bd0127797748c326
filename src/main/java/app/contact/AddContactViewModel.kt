package app.contact

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks.SuspendTasks
import app.coroutines.SuspendTask
import com.cyvofen.govchat.data.remote.model.InviteInfo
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

    /**
     * Creates an invite on the server for the selected number of uses and shows its token and
     * expiry (SuspendTask 14). A call while a create or redeem is pending returns at once.
     */
    fun generate() {
        if (isRedeeming) return
        isRedeeming = true
        viewModelScope.launch(Dispatchers.IO, block = SuspendTask(this, null, 14))
    }

    /**
     * Resolves a received invite (a pasted code, a link or a scanned QR) on the server, which adds
     * its creator to the contacts and creates the conversation (SuspendTasks 27). [onContactAdded]
     * runs on Main with the invite's creator, only when that succeeded. A call while a create or
     * redeem is pending returns at once.
     */
    fun redeem(code: String, onContactAdded: (InviteInfo) -> Unit) {
        if (isRedeeming) return
        isRedeeming = true
        viewModelScope.launch(Dispatchers.IO) { SuspendTasks(this@AddContactViewModel, code, onContactAdded, null, 27).invoke(this) }
    }
}
