package of

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holder of the call gate's state (R8's of.g_2), read by UiUtils.renderGroupCallGate. It starts at
 * [i] (no call); GroupCallViewModel sets the group call it joins (call.CallIncoming) and [i] again
 * once the call is over. The original holder is not in the tree.
 */
object g_2 {
    @JvmField
    val state = MutableStateFlow<m_2>(i)

    @JvmField
    val c: StateFlow<m_2> = state.asStateFlow()
}
