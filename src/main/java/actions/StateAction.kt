package actions

import androidx.compose.runtime.MutableState

/**
 * A click that writes one fixed value into a screen's state holder, chosen by [kind].
 * Kind 15 is the auto-lock row of the security settings: it raises the flag that shows the
 * auto-lock options dialog. Kind 19 is the delete button of the storage screen's selection header:
 * it shows the delete confirmation dialog; kind 20 dismisses that dialog.
 */
class StateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            15 -> (state as MutableState<Boolean>).value = true
            19 -> (state as MutableState<Boolean>).value = true
            20 -> (state as MutableState<Boolean>).value = false
        }
    }
}
