package actions

import androidx.compose.runtime.MutableState

/**
 * A click that writes one fixed value into a screen's state holder, chosen by [kind].
 * Kind 15 is the auto-lock row of the security settings: it raises the flag that shows the
 * auto-lock options dialog.
 */
class StateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            15 -> (state as MutableState<Boolean>).value = true
        }
    }
}
