/*
 * Checks the text a user typed and starts a contact lookup when it is invoked as a no-argument
 * function. The text in inputState is trimmed first. A value that is too short sets errorState,
 * and a value equal to originalValue calls onUnchanged. Any other value launches a
 * ContactLookupJob on scope. That job receives the server, user, session and device values, the
 * callback, and the same error and loading states.
 */
package app.contacts.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.lookup.ContactLookupJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lance la recherche d’un contact à partir de l’identifiant saisi. */
class ContactLookupAction(
    private val context          : Context,
    private val onUnchanged: () -> Unit,
    private val callback: (Any?) -> Unit,
    private val emptyValue: String,
    private val originalValue: String,
    private val serverUrl        : String,
    private val userId           : String,
    private val sessionKey       : String?,
    private val deviceId         : String,
    private val scope            : CoroutineScope,
    private val inputState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        val input = inputState.value.trim()
        // Inputs under two characters, blank ones included, set errorState to emptyValue and start
        // nothing. For example, " a " trims to "a", of length 1.
        if (input.length < 2) {
            errorState.value = emptyValue
        } else if (input == originalValue) {
            onUnchanged()
        } else {
            // Loading is raised and the old error cleared before the launch, so the UI shows
            // progress with no stale message while the job runs.
            loadingState.value = true
            errorState.value = null
            scope.launch(
                block = ContactLookupJob(
                    context, callback, serverUrl, userId, sessionKey, deviceId,
                    input, errorState, loadingState
                )
            )
        }
    }
}
