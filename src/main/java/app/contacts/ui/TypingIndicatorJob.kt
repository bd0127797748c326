/*
 * Serves as a coroutine body that sets typingState to true, calls controller.perform(), waits 500
 * ms and then sets typingState back to false. Both mode branches do exactly the same steps.
 */
package app.contacts.ui

import androidx.compose.runtime.MutableState
import app.actions.ActionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Lève l'indicateur, déclenche l'action puis rabaisse l'indicateur après 500 ms. */
class TypingIndicatorJob(
            private val controller: ActionController,
            private val typingState: MutableState<Boolean>,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                typingState.value = true
                controller.perform()
                // If the coroutine is cancelled during this wait, or perform() throws, the next
                // line does not run and typingState stays true.
                delay(500L)
                typingState.value = false
            }
            else -> {
                typingState.value = true
                controller.perform()
                delay(500L)
                typingState.value = false
            }
        }
    }
}
