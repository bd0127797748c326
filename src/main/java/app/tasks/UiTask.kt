package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A callback run on the dispatcher the caller picks (withContext(Dispatchers.Main, ...)).
 * Kind 6 hands the value to a one-argument callback.
 */
@Suppress("UNCHECKED_CAST")
class UiTask(
    private val callback: Any?,
    private val value: Any?,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        6 -> (callback as (Any?) -> Unit)(value)
        else -> throw IllegalArgumentException("UiTask: unknown kind $kind")
    }
}
