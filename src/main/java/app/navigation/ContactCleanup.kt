/*
 * Deletes a contact's stored conversation. If that succeeds with server file ids, it starts a
 * child coroutine that removes those files remotely. It then relays navigation signals on the main
 * thread.
 */
package app.navigation

import app.chat.util.AppDataUtils
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactCleanup(
    private val kind: Int,
    private val contactId: String,
    private val navigator: NavController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = AppDataUtils.deleteConversation(contactId)
        if (result.success && result.serverFileIds.isNotEmpty()) {
            scope.launch {
                FileBatchDeleter(kind, result).invoke(this)
            }
        }
        // Navigation runs whether or not deletion succeeded, and it does not wait for the file
        // deletions.
        withContext(Dispatchers.Main) {
            RelaySignals(navigator, kind).invoke(this)
        }
    }
}
