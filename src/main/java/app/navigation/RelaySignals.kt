package app.navigation

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Navigation after a contact's conversation was deleted: leaves the screen that showed it by
 * popping it off the back stack. Runs on the main thread.
 */
class RelaySignals(
    private val navigator: NavController,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        navigator.popBackStack()
    }
}
