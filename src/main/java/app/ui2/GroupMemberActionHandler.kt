/*
 * Handles member and call level actions for GroupDetailsViewModel, with one handler built per
 * mode. invoke casts its argument to the type its mode expects. It then checks the current uiState
 * value for the needed role, identity or connectivity. Based on that check, it either writes a
 * userMessage into the state flow or launches a coroutine in viewModelScope. An argument of the
 * wrong type throws ClassCastException before any check runs.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import calls.NiveauAppel as CallPolicy
import app.jobs.AdminSuspendTask
import app.security3.SessionManager
import app.tasks.CoroutineTask
import app.callbacks.SuspendTasks as GroupSuspendTask
import groups.GroupDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notifications.NetworkMonitor

class GroupMemberActionHandler(
    private val model: GroupDetailsViewModel,
    private val mode: Int
) : (Any?) -> Unit {

    // mode: 0 changes the call level, 1 adds members, 2 removes a member, otherwise updates the admins
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val choice = arg as CallPolicy
                val s = model
                val id = s.groupId
                // Nothing is sent when groupId is empty or the chosen level equals the current
                // niveauAppel. This branch skips the connectivity check and launches on the
                // scope's default dispatcher rather than IO.
                if (id.length != 0 && choice != s.uiState.value.niveauAppel) {
                    s.viewModelScope.launch { GroupSuspendTask(id, choice, s, null, 19).invoke(this) }
                }
            }
            1 -> {
                // The cast is unchecked, so element types are not verified at runtime.
                val ids = arg as List<String>
                val flow = model.uiState
                if (flow.value.isCurrentUserAdmin) {
                    if (!NetworkMonitor.isInternetAvailable()) {
                        // update applies copy against the latest value, so other fields changed in
                        // the meantime are kept.
                        flow.update { it.copy(userMessage = "Pas de connexion reseau") }
                    } else {
                        model.viewModelScope.launch(Dispatchers.IO) { CoroutineTask(model, ids, 17).invoke(this) }
                    }
                } else {
                    flow.update { it.copy(userMessage = "Seul un administrateur peut ajouter des membres") }
                }
            }
            2 -> {
                val memberId = arg as String
                val s = model
                val flow = s.uiState
                if (flow.value.isCurrentUserAdmin) {
                    // Removing yourself is refused with a message pointing to leaving the group,
                    // and this check comes before the network check.
                    if (memberId == SessionManager.userId) {
                        flow.update { it.copy(userMessage = "Utilisez 'Quitter le groupe' pour vous retirer") }
                    } else if (!NetworkMonitor.isInternetAvailable()) {
                        flow.update { it.copy(userMessage = "Pas de connexion reseau") }
                    } else {
                        s.viewModelScope.launch(Dispatchers.IO) { CoroutineTask(s, memberId, 19).invoke(this) }
                    }
                } else {
                    flow.update { it.copy(userMessage = "Seul un administrateur peut retirer des membres") }
                }
            }
            else -> {
                val ids = arg as Set<String>
                val s = model
                val flow = s.uiState
                // Only the owner may change admins. Unlike the other branches, a non-owner gets no
                // message and nothing happens.
                if (flow.value.isCurrentUserOwner) {
                    if (!NetworkMonitor.isInternetAvailable()) {
                        flow.update { it.copy(userMessage = "Pas de connexion reseau") }
                    } else {
                        s.viewModelScope.launch(Dispatchers.IO) { AdminSuspendTask(s, ids, null, 2).invoke(this) }
                    }
                }
            }
        }
    }
}
