package lookup

import app.contacts.NameResolver
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Look-ups run off the main thread, picked by [mode]. Mode 2: the display name of the number
 * [value] (a contact or group name, else what NameResolver shows for an unknown id).
 */
class NameLookupTask(
    private val value: String,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (mode) {
        2 -> NameResolver.getDisplayName(value)
        else -> throw IllegalArgumentException("NameLookupTask: mode $mode")
    }
}
