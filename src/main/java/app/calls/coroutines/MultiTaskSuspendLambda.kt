package app.calls.coroutines

import app.contacts.verification.BlockContactViewModel
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies started by view models, selected by [kind].
 *
 * kind mapping:
 *   1 = loads the contact's server-side name and local alias into the BlockContactViewModel state
 */
class MultiTaskSuspendLambda(
    val target: Any?,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                val viewModel = target as BlockContactViewModel
                val contactId = viewModel.contactId ?: return
                val displayName = DirectoryDao.getDisplayName(contactId)
                val db = SecureDatabase.getDatabase()
                val alias = db?.query("directory", arrayOf("local_alias"), "user_id=?", arrayOf(contactId), null, null, null)
                    ?.use { c -> if (c.moveToFirst()) c.getString(0)?.takeIf { it.isNotBlank() } else null }
                val state = viewModel._state
                while (true) {
                    val current = state.value
                    if (state.compareAndSet(current, current.copy(networkDisplayName = displayName, localAlias = alias))) break
                }
            }
        }
    }
}
