package jobs

import android.content.Context
import androidx.compose.runtime.MutableState
import app.security3.HashCheckTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Suspend body launched by the PIN screen's confirm button (DeferredActions kind 0); kind 4 is the
 * only one the code builds. It checks the PIN in firstState as PinVerifyCoroutine does: a match
 * runs onDone, a mismatch sets secondState (the error flag) and clears the PIN.
 */
@Suppress("UNCHECKED_CAST")
class ContextStateJob(
    val context: Context,
    val onDone: () -> Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pinState = firstState as MutableState<String>
        val enteredPin = pinState.value
        val matched = withContext(Dispatchers.IO) { HashCheckTask(1, enteredPin, context).run() } as Boolean
        if (matched) {
            onDone.invoke()
        } else {
            (secondState as MutableState<Boolean>).value = true
            pinState.value = ""
        }
    }
}
