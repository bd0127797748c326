/*
 * Builds a one-argument callback whose behaviour is picked by kind. Kinds 0 to 2 expect a
 * List<String>, read the current group id from the view model's UI state at call time, launch work
 * in the view model scope and return Unit. Any other kind expects a String and returns whatever
 * shortName gives for it.
 */
package app.call.ui

import androidx.lifecycle.viewModelScope
import app.groupcall.GroupCallViewModel
import app.messaging3.CallRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Actions à un argument déclenchées depuis l'écran d'appel de groupe.
 */
fun CallActionHandler(viewModel: GroupCallViewModel, kind: Int): (Any?) -> Any? = { value ->
    when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val ids = value as List<String>
            val uiState = viewModel.uiState
            val groupId = uiState.value.groupId
            // Ajout de participants, uniquement pour un appel ad hoc
            if (groupId.isNotBlank() && ids.isNotEmpty() && uiState.value.isAdhoc) {
                // This is the only kind that runs on Dispatchers.IO; kinds 1 and 2 use the scope's
                // default dispatcher.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    CallRepository.addAdhocParticipants(groupId, ids)
                }
            }
            Unit
        }

        1 -> {
            @Suppress("UNCHECKED_CAST")
            val epargnes = value as List<String>
            val groupId = viewModel.uiState.value.groupId
            // There is no guard here, so an empty spared list or a blank group id reaches
            // couperTousSauf unchanged.
            viewModel.viewModelScope.launch {
                viewModel.couperTousSauf(groupId, epargnes)
            }
            Unit
        }

        2 -> {
            @Suppress("UNCHECKED_CAST")
            val ids = value as List<String>
            if (ids.isNotEmpty()) {
                val groupId = viewModel.uiState.value.groupId
                viewModel.viewModelScope.launch {
                    viewModel.rendreLaParole(groupId, ids)
                }
            }
            Unit
        }

        else -> viewModel.shortName(value as String)
    }
}
