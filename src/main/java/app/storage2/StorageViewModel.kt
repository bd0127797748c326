package app.storage2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ralmero.MessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StorageViewModel(application: Application) : AndroidViewModel(application) {

    // ── État ──────────────────────────────────────────────────────────────────
    private val _state = MutableStateFlow(StorageUiState())
    val state: StateFlow<StorageUiState> = _state.asStateFlow()

    /** The writable state, as the screen's selection callbacks (app.storage) update it. */
    @JvmField
    internal val mutableState: MutableStateFlow<StorageUiState> = _state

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

    /**
     * Deletes the selected messages (with their attachments' rows) from the database, then reloads
     * the storage state of [contactId] (null = global view), which also leaves selection mode.
     * [isDeleting] stays true while the delete runs. Called on Dispatchers.IO.
     */
    fun deleteSelected(messageIds: List<String>, contactId: String?) {
        _state.value = _state.value.copy(isDeleting = true)
        MessageDao.deleteMessages(messageIds)
        _state.value = StorageRepository.loadState(contactId)
    }
}
