package app.chat

import androidx.compose.runtime.MutableState

/**
 * A click that raises the flag a screen holds in [state], chosen by [kind]. Kind 4 is the outlined
 * log-out button at the foot of the settings list (GroupCallMenuContent index 0): it raises the
 * flag that shows the log-out confirmation.
 */
class StateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            4 -> (state as MutableState<Any?>).value = true
        }
    }
}
