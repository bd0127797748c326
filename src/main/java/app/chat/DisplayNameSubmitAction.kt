/*
 * Acts as a no-argument callback that validates the typed name and then takes one of three paths:
 * reset the result, clear the change flag, or start an asynchronous update. The update runs
 * UpdatePseudonymJob on the supplied scope and hands it the shared state holders, so the job can
 * report its outcome through them.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Classe : DisplayNameSubmitAction
 * Rôle : Action de soumission du nouveau pseudonyme — valide le champ et déclenche l'API.
 */
internal class DisplayNameSubmitAction(
    private val initialName: String,
    private val scope: CoroutineScope,
    private val nameInput: MutableState<String>,
    private val resultState: MutableState<String?>,
    private val currentName: MutableState<String>,
    private val nameChanged: MutableState<Boolean>,
    private val isSubmitting: MutableState<Boolean>,
    private val context: Context,
    private val userId: String,
    private val accountId: String,
    private val authToken: String,
    private val apiBaseUrl: String
) : () -> Unit {

    override fun invoke() {
        // Trimming comes first, so " ab " counts as two characters and is compared and sent as
        // "ab".
        val trimmed = nameInput.value.trim()
        // Input shorter than two characters, such as "a" or only spaces, sets resultState to
        // initialName and makes no network call.
        if (trimmed.length < 2) {
            resultState.value = initialName
        } else if (trimmed == currentName.value) {
            // A name equal to the current one is not sent. nameChanged, which the job would use as
            // its dialog visibility state, is cleared instead.
            nameChanged.value = false
        } else {
            // The loading flag is set and the old result cleared before launch, so no stale
            // message shows while the job runs.
            isSubmitting.value = true
            resultState.value = null
            scope.launch(
                block = UpdatePseudonymJob(
                    context = context,
                    conflictMessage = userId,
                    invalidMessage = accountId,
                    errorMessage = authToken,
                    networkErrorMessage = apiBaseUrl,
                    newPseudonym = trimmed,
                    pseudonymState = currentName,
                    dialogVisibleState = nameChanged,
                    errorState = resultState,
                    loadingState = isSubmitting
                )
            )
        }
    }
}
