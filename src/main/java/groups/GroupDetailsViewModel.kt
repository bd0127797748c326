package groups

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks.SuspendTasks
import app.contacts.NameResolver
import app.coroutines2.ErrorResult
import app.coroutines2.GroupRepository
import app.coroutines2.SuccessResult
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model of the group details screen. Its state is written in place by the screen's actions
 * (member changes, call policy, the one-shot userMessage that a toast shows and then clears).
 * What GroupRepository reports of a member change (added, removed, refused) becomes that message,
 * and the group is loaded again, which also ends the loading that the change began. Members whose
 * names come in after the load (NameResolver.updatesFlow) are renamed in place.
 */
class GroupDetailsViewModel(app: Application) : AndroidViewModel(app) {

    fun appContext(): Context = getApplication<Application>()

    val uiState = MutableStateFlow(GroupDetailsUiState())

    /** The group shown, as the last loaded state names it. */
    val groupId: String
        get() = uiState.value.groupId

    init {
        viewModelScope.launch {
            GroupRepository.messageEvents.collect { result ->
                val message = when (result) {
                    is SuccessResult -> result.message
                    is ErrorResult -> result.message
                }
                uiState.update { it.copy(userMessage = message) }
                if (groupId.isNotEmpty()) refresh(groupId)
            }
        }
    }

    init {
        // The members are published before their names are known ("..."); each name that comes in
        // later renames its member.
        viewModelScope.launch {
            NameResolver.updatesFlow.collect { id ->
                uiState.update { state ->
                    if (state.members.none { it.id == id }) state
                    else state.copy(members = state.members.map { if (it.id == id) it.copy(name = NameResolver.getDisplayName(id)) else it })
                }
            }
        }
    }

    /** Loads [groupId] with its members and roles (SuspendTasks kind 20). */
    fun refresh(groupId: String) {
        viewModelScope.launch { SuspendTasks(this@GroupDetailsViewModel, groupId, null, 20).invoke(this) }
    }
}
