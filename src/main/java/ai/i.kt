package ai

import androidx.compose.runtime.MutableState

/**
 * No-argument callbacks that write a remembered state (one class, a kind per body; R8 merged them).
 * 8: the biometric prompt's cancel callback (app/call/CaseDispatcher kind 1) clears the prompt flag,
 *    so the prompt closes.
 */
class i(val state: MutableState<*>, val kind: Int) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            8 -> (state as MutableState<Any?>).value = false
            else -> Unit
        }
    }
}
