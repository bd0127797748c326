package app.contacts.verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calls.coroutines.MultiTaskSuspendLambda
import app.coroutines.SuspendTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
}
