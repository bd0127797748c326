package hangup

import android.util.Log
import app.call6.ActiveCallHolder
import app.messaging3.CallRepository
import com.cyvofen.govchat.core.services.CallService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hangs up or declines the one-to-one call with [targetNumber] from CallService: the session still
 * held is ended, the peer gets HANGUP, and the service then finishes the call on the main thread.
 */
class HangupTask(
    private val targetNumber: String,
    private val service: CallService,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ActiveCallHolder.session?.hangUp()
            CallRepository.hangUp(targetNumber)
        } catch (e: Exception) {
            Log.e("CallService", "Raccrochage impossible: ${e.message}")
        }
        withContext(Dispatchers.Main) {
            service.finishCall()
        }
    }
}
