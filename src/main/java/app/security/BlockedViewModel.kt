/*
 * Holds the blocked-users screen state and exposes it read-only through state. The list is loaded
 * from the server as soon as the view model is created, then kept current by feeding
 * BlockEvent.events into BlockedEventCollector. reload fetches the blocked ids on the IO
 * dispatcher and resolves names locally. unblock marks the row busy and hands the server call to
 * CoroutineTask. Every change goes through blockedState.update.
 */
package app.security

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import app.tasks.CoroutineTask
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.ui.common.BlockEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BlockedViewModel : ViewModel() {
    /**
     * The state starts with isLoading true, so the first frame shows loading rather than an empty
     * list.
     */
    val blockedState = MutableStateFlow(BlockedUiState(emptyList(), true, null))
    val state: StateFlow<BlockedUiState> = blockedState.asStateFlow()

    init {
        reload()
        // This collection lives in viewModelScope, so it stops only when the view model is
        // cleared.
        viewModelScope.launch {
            BlockEvent.events.collect(BlockedEventCollector(this@BlockedViewModel))
        }
    }

    /**
     * Unblocks [userId] on the server (CoroutineTask 20): the row shows its spinner meanwhile and
     * leaves the list once the server answered.
     */
    fun unblock(userId: String) {
        blockedState.update { state ->
            state.copy(state.items.map { if (it.userId == userId) it.copy(isUnblocking = true) else it })
        }
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = CoroutineTask(userId, this, null, 20) as suspend CoroutineScope.() -> Unit)
    }

    fun reload() {
        // Clearing the error here means a retry does not show the earlier failure message.
        blockedState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = RestClient.api.getBlockedUsers()
                val items = response.blockedUsers.map { userId ->
                    // Display names are only resolvable while the local database is open.
                    val displayName = if (SecureDatabase.isOpen()) DirectoryDao.getDisplayName(userId) else null
                    BlockedUserItem(userId, displayName, false)
                }
                // Only items and isLoading change; error is already null from the reset above.
                blockedState.update { it.copy(items = items, isLoading = false) }
            } catch (e: Exception) {
                Log.e("BlockedViewModel", "Erreur chargement bloqu\u00e9s: " + e.message)
                // Existing items are kept on failure; only the loading flag and the error message
                // change.
                blockedState.update { it.copy(isLoading = false, error = "Impossible de charger la liste") }
            }
        }
    }
}
