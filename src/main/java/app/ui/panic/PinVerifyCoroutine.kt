/*
 * Checks a PIN once it reaches the expected length, hashing on the IO dispatcher, then calls
 * onMatch or sets the error flag and clears the PIN.
 */
package app.ui.panic

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.security3.HashCheckTask

class PinVerifyCoroutine(val expectedLength: Int, val context: Context, val onMatch: () -> Unit, val pinState: MutableState<String>, val pinErrorState: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val currentPin = pinState.value
        // Only an exact length triggers a check; with expectedLength 4, "123" returns at once.
        if (currentPin.length != expectedLength) return

        val enteredPin = pinState.value
        val result = withContext(Dispatchers.IO) { HashCheckTask(1, enteredPin, context).run() }

        if (result as Boolean) {
            onMatch.invoke()
        } else {
            // Clearing the PIN lets the user retype from empty.
            pinErrorState.value = true
            pinState.value = ""
        }
    }
}
