package app.ui.panic

import androidx.compose.runtime.MutableState

/**
 * The remembered onClick of ComposeContentRenderer case 0: a tap hands the state's current value
 * to [onEvent], read at the time of the tap. Only kind 0 is known; the original body is not in
 * the tree.
 */
class DeferredCallback(
    private val onEvent: (Any?) -> Any?,
    private val state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        onEvent(state.value)
    }
}
