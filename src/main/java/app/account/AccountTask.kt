package app.account

import com.cyvofen.govchat.data.remote.api.RestClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Account calls to the server, one per kind, run as a withContext block. Kind 4 deletes the
 * signed-in account and returns the server's Response, so the caller reads its status code.
 */
class AccountTask(
    private val argument: Any?,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        4 -> RestClient.api.deleteAccount()
        else -> throw IllegalArgumentException("AccountTask: unknown kind $kind")
    }
}
