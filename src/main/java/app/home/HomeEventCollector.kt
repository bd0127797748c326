/*
 * Reacts to values from the flows that HomeViewModel observes, with the constructor's kind
 * choosing the branch in emit, so each collector must be paired with a flow of the matching
 * element type or the cast throws ClassCastException. Connection states set the online and
 * connecting flags in _homeState, presence maps refresh contact online flags in _contacts, and a
 * fully authenticated level requests a sync off the main thread. Most other kinds only call
 * HomeViewModel.restartJob, while kind 2 and any unlisted kind call syncFiles.
 */
package app.home

import androidx.lifecycle.viewModelScope
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.HomeUiState
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notifications.ConnectionState2
import app.security3.AuthLevel
import app.security3.SessionManager

/**
 * Collecteur partagé des flux observés par HomeViewModel ; `kind` choisit la réaction
 * à chaque valeur émise.
 */
class HomeEventCollector(
    private val viewModel: HomeViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Casts on generic types such as Map, Pair and List check only the raw class, so wrong key
        // or element types pass here unnoticed.
        when (kind) {
            0 -> {
                val state = value as ConnectionState2
                // CONNECTING gives isOnline false and isConnecting true, CONNECTED the reverse,
                // and any other state clears both.
                viewModel._homeState.update { s: HomeUiState ->
                    s.copy(isOnline = state == ConnectionState2.CONNECTED,
                        isConnecting = state == ConnectionState2.CONNECTING)
                }
                // Before full authentication a connection change only updates the flags and does
                // not restart the job.
                if (SessionManager.isFullyAuthenticated()) HomeViewModel.restartJob(viewModel)
            }
            1 -> {
                val read = value as Unit
                HomeViewModel.restartJob(viewModel)
                viewModel.loadFiles()
            }
            2 -> {
                val update = value as Unit
                viewModel.syncFiles()
            }
            3 -> {
                val level = value as AuthLevel
                if (level == AuthLevel.FULLY_AUTHENTICATED) {
                    // Launched in viewModelScope on the IO dispatcher, so emit returns without
                    // waiting and the request is cancelled with the view model.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        GrowAppRunner.requestSync()
                    }
                }
            }
            4 -> {
                val presenceMap = value as Map<String, Boolean>
                val fichiers = viewModel._contacts.value
                // An empty contact list is left untouched.
                if (fichiers.isNotEmpty()) {
                    // Ne publier la nouvelle liste que si quelqu'un change d'état
                    var changes = false
                    val updatedList = fichiers.map { file ->
                        if (!file.isGroup) {
                            // A contact missing from the map counts as offline, so a contact shown
                            // online but absent from the map flips to false; groups keep their
                            // flag whatever the map says.
                            val newOnlineStatus = presenceMap[file.id] ?: false
                            if (file.isOnline != newOnlineStatus) {
                                changes = true
                                file.copy(isOnline = newOnlineStatus)
                            } else {
                                file
                            }
                        } else {
                            file
                        }
                    }
                    if (changes) viewModel._contacts.value = updatedList
                }
            }
            5 -> {
                val msg = value as ChatMessageUI
                HomeViewModel.restartJob(viewModel)
            }
            6 -> {
                val update = value as Pair<String, Boolean>
                HomeViewModel.restartJob(viewModel)
            }
            7 -> {
                val read = value as Unit
                HomeViewModel.restartJob(viewModel)
            }
            8 -> {
                val status = value as String
                HomeViewModel.restartJob(viewModel)
            }
            9 -> {
                val read = value as Unit
                HomeViewModel.restartJob(viewModel)
            }
            10 -> {
                val update = value as List<ContactUI>
                HomeViewModel.restartJob(viewModel)
            }
            11 -> {
                val email = value as String
                HomeViewModel.restartJob(viewModel)
            }
            else -> {
                // Any kind outside 0 to 11 expects Unit and throws on any other value.
                val read = value as Unit
                viewModel.syncFiles()
            }
        }
    }
}
