package app.home2

import com.cyvofen.govchat.core.model.CallUI

/**
 * A click on a row of the call list, chosen by [opcode]: opcode 1 hands the row's [call] to
 * [onContactSelect].
 */
class CallItemAction(
    private val opcode: Int,
    private val onContactSelect: Function1<*, *>,
    private val call: CallUI,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (opcode) {
            1 -> (onContactSelect as (CallUI) -> Any?).invoke(call)
        }
    }
}
