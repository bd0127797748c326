package of

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the call gate was dismissed (R8's of.o_2): while set, UiUtils.renderGroupCallGate draws
 * nothing. It starts unset. The original holder and whatever writes it are not in the tree.
 */
object o_2 {
    @JvmField
    val dismissed = MutableStateFlow(false)

    @JvmField
    val b: StateFlow<Boolean> = dismissed.asStateFlow()
}
