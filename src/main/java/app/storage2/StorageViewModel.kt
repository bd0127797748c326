package app.storage2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StorageViewModel : ViewModel() {

    // ── État ──────────────────────────────────────────────────────────────────
    private val _state = MutableStateFlow(StorageUiState())
    val state: StateFlow<StorageUiState> = _state.asStateFlow()

    companion object {
        // Regex pour détecter les URLs dans un texte
        val URL_REGEX = Regex("""https?://[^\s<>"{}|\\^`\[\]]+""")
    }

    // ── Chargement AVEC filtre contact (null = mode global) ───────────────────
    fun loadContact(contactId: String?) {
        // A null contactId loads the global view. The result replaces the whole state.
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = StorageRepository.loadState(contactId)
        }
    }
}
