/*
 * Coroutine exception handler for one group call. It logs any uncaught failure together with the
 * call id, then tries to reconnect to the same call.
 */
package app.groupcall

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class GroupCallExceptionHandler(
    private val callId: String,
    private val viewModel: GroupCallViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    /**
     * Runs for uncaught exceptions in coroutines whose context holds this element. The reconnect
     * starts as a new coroutine on viewModelScope, not in the coroutine that failed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(TAG, "Connexion a l'appel $callId interrompue: ${exception.message}", exception)
        // Try to connect to the call again
        viewModel.viewModelScope.launch {
            viewModel.connectCall(callId)
        }
    }

    private companion object {
        const val TAG = "GroupCallVM"
    }
}
