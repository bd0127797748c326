package bi

import androidx.compose.runtime.MutableState

/**
 * One-argument callbacks that write a remembered state (one class, a kind per body; R8 merged them).
 * 0: the biometric prompt's error callback (app/call/CaseDispatcher kind 1): the error message is
 *    dropped and the prompt flag is cleared, so the prompt closes.
 * 20: result of the runtime permission request: the permissions count as granted only when every
 *    one asked for was granted.
 */
class a0_2(val state: MutableState<*>, val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> (state as MutableState<Any?>).value = false
            else -> (state as MutableState<Any?>).value = (result as Map<String, Boolean>).values.all { it }
        }
    }
}
