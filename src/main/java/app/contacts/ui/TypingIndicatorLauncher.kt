/*
 * When called with no arguments, launches a TypingIndicatorJob on scope, passing mode 0 or, for
 * any other mode, 1.
 */
package app.contacts.ui

import androidx.compose.runtime.MutableState
import app.actions.ActionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TypingIndicatorLauncher(
    private val scope          : CoroutineScope,
    private val controller     : ActionController,
    private val typingState    : MutableState<Boolean>,
    private val mode: Int
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            // Each call starts a new coroutine without cancelling earlier ones. Rapid calls
            // therefore overlap, and the first job to finish clears typingState while the others
            // are still waiting.
            0 -> scope.launch(block = TypingIndicatorJob(controller, typingState, 0))
            else -> scope.launch(block = TypingIndicatorJob(controller, typingState, 1))
        }
    }
}
