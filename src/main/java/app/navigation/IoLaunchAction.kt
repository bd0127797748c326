/*
 * Turns a scope, topic and nav controller into a plain callback that starts a ContactCleanup on
 * the IO dispatcher.
 */
package app.navigation

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Mode 0 runs ContactCleanup kind 0 on the IO dispatcher. Any other mode runs kind
 * 1.
 */
class PresenceLogCallback(
    private val scope: CoroutineScope,
    private val topic: String,
    private val controller: NavController,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (this.mode) {
            // invoke returns once the coroutine is launched, and each call starts a new cleanup
            // off the calling thread.
            0 -> scope.launch(Dispatchers.IO) { ContactCleanup(0, topic, controller).invoke(this) }
            else -> scope.launch(Dispatchers.IO) { ContactCleanup(1, topic, controller).invoke(this) }
        }
    }
}
