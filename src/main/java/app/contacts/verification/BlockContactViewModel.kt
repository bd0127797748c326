package app.contacts.verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calls.coroutines.MultiTaskSuspendLambda
import app.coroutines.SuspendTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BlockContactViewModel(
    val contactId: String?
) : ViewModel() {

    val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        // Both jobs start at construction on Dispatchers.IO and run concurrently. viewModelScope
        // cancels them when the model is cleared.
        viewModelScope.launch(Dispatchers.IO, block = MultiTaskSuspendLambda(this, null, 1))

        viewModelScope.launch(Dispatchers.IO) { SuspendTask(9, this@BlockContactViewModel).run() }
    }

    /**
     * Stores the contact's local name (a blank one clears it) in the directory; the state shows it
     * once stored.
     */
    fun setLocalAlias(alias: String) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(
            Dispatchers.IO,
            block = app.tasks.SuspendTask(alias, this, null, 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
        )
    }

    /**
     * Blocks the contact, or unblocks a blocked one, on the server. A change still running starts
     * no second one. The state shows the block status that the server answered, and a change is
     * announced to the other screens; on a failure the status stays as it was.
     */
    fun toggleBlock() {
        if (_state.value.isBlockLoading) return
        _state.update { it.copy(isBlockLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val id = contactId!!
            val wasBlocked = _state.value.isBlocked
            try {
                val api = com.cyvofen.govchat.data.remote.api.RestClient.api
                val blocked = if (wasBlocked) {
                    if (api.unblockUser(id).isSuccessful) false else wasBlocked
                } else {
                    api.blockUser(id).blocked
                }
                _state.update { it.copy(isBlocked = blocked, isBlockLoading = false) }
                if (blocked != wasBlocked) {
                    com.cyvofen.govchat.ui.common.BlockEvent.emit(id, blocked)
                }
            } catch (e: Exception) {
                _state.update { it.copy(isBlockLoading = false) }
            }
        }
    }
}
