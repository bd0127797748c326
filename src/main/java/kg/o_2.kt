package kg

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the call gate is active (R8's kg.o_2): UiUtils.renderGroupCallGate draws nothing while it
 * is unset, which it is at the start. GroupCallViewModel sets it while a group call is joined. The
 * original holder is not in the tree.
 */
object o_2 {
    @JvmField
    val active = MutableStateFlow(false)

    @JvmField
    val d: StateFlow<Boolean> = active.asStateFlow()
}
