/*
 * Runs one of several home-screen sync tasks against the shared HomeViewModel, chosen by the index
 * given at construction. Indices 0 to 11 each subscribe to a different app-wide flow and pass its
 * values to a HomeEventCollector, whose own index does not always match the case index (case 0
 * passes 1, case 3 passes 0). Indices 12 and 14 run refresh sequences that set and clear loading
 * flags in _homeState around their work, and 13 reloads the directory contacts once.
 */
package app.home

import android.util.Log
import app.coroutines.TtlManager
import app.coroutines2.GroupRepository
import app.contacts.NameResolver
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.ralmero.CallHistoryDao
import app.ralmero.DirectoryDao
import app.ralmero.MessageDao
import app.security3.SessionManager
import com.cyvofen.govchat.security.protocol.IdentityResetHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import notifications.NetworkMonitor

class HomeSyncCoroutine(
    private val caseIndex: Int,
    private val viewModel: HomeViewModel
) {
    /**
     * For cases 0 to 11 this suspends until the collected flow completes or the caller's coroutine
     * is cancelled, so running several cases at once takes one coroutine per instance.
     */
    suspend fun run() {
        when (caseIndex) {
            0 -> { 
                DirectoryDao.contactsChangedFlow.collect(HomeEventCollector(viewModel, 1))
            }

            1 -> { 
                CallHistoryDao.callUpdatesFlow.collect(HomeEventCollector(viewModel, 2))
            }

            2 -> {
                SessionManager.state.collect(HomeEventCollector(viewModel, 3))
            }

            3 -> {
                WebSocketManager.connectionState.collect(HomeEventCollector(viewModel, 0))
            }

            4 -> {
                WebSocketManager.presence.collect(HomeEventCollector(viewModel, 4))
            }

            5 -> {
                SyncRepository.syncEvents.collect(HomeEventCollector(viewModel, 5))
            }

            6 -> {
                MessageDao.statusUpdatesFlow.collect(HomeEventCollector(viewModel, 6))
            }

            7 -> {
                GroupRepository.groupsChangedEvents.collect(HomeEventCollector(viewModel, 7))
            }

            8 -> {
                NameResolver.updatesFlow.collect(HomeEventCollector(viewModel, 8))
            }

            9 -> {
                MessageDao.dataChangedFlow.collect(HomeEventCollector(viewModel, 9))
            }

            10 -> {
                TtlManager.conversationChangesFlow.collect(HomeEventCollector(viewModel, 10))
            }

            11 -> {
                IdentityResetHandler.identityResetEvent.collect(HomeEventCollector(viewModel, 11))
            }

            12 -> { forceSync() }

            13 -> { viewModel._directoryContacts.value = DirectoryDao.getContacts() }

            14 -> { initialSync() }

            else -> {
                // Any index above 14, or a negative one, lands here and waits 150 ms before
                // calling deleteSelected.
                delay(150)
                viewModel.deleteSelected()
            }
        }
        return
    }

    /**
     * Sets isRefreshing, then runs four steps in order. The first step that throws skips the
     * remaining steps and sets a user-facing errorMessage, and the finally block clears
     * isRefreshing whether the steps succeed or fail.
     */
    private suspend fun forceSync() {
        viewModel._homeState.update { 
            it.copy(isRefreshing = true) 
        }
        try {
            GroupRepository.clearLocalGroups()
            viewModel.deleteSelected()
            viewModel.syncFiles()
            viewModel._directoryContacts.value = DirectoryDao.getContacts()
        } catch (e: Exception) {
            Log.e("HomeViewModel", "Erreur forceSync: ${e.message}")
            viewModel._homeState.update { 
                it.copy(errorMessage = "Erreur de synchronisation") 
            }
        } finally {
            viewModel._homeState.update { 
                it.copy(isRefreshing = false) 
            }
        }
    }

    /**
     * Unlike forceSync, only the group clearing is guarded here. Its failure is logged as a
     * warning and sets no errorMessage, and deleteSelected and syncFiles still run from the
     * finally block before isLoading is cleared.
     */
    private suspend fun initialSync() {
        viewModel._homeState.update { 
            it.copy(isLoading = true) 
        }
        try {
            GroupRepository.clearLocalGroups()
        } catch (e: Exception) {
            Log.w("HomeViewModel", "Erreur sync initiale: ${e.message}")
        } finally {
            viewModel.deleteSelected()
            viewModel.syncFiles()
            viewModel._homeState.update { 
                it.copy(isLoading = false) 
            }
        }
    }
}
