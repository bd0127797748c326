package callbacks

import app.ralmero.DirectoryDao
import kotlinx.coroutines.CoroutineScope

/**
 * Background bodies of the app's dialogs; [kind] picks the one that runs. Kind 7 lists the
 * contacts that can be added to a call: (user id, shown name) for every directory contact that is
 * not a group and not in [ids] (the users already in the call). It reads the database, so it is
 * meant to run on an IO dispatcher.
 */
class CallbackTask(
    private val ids: List<*>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        7 -> DirectoryDao.getContacts()
            .filter { !it.isGroup && it.id !in ids }
            .map { it.id to it.name }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
