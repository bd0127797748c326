package conversation

import androidx.compose.runtime.MutableState

/**
 * Click action of a menu item whose target depends on a flag: closes the menu held in
 * [menuState], then runs [whenOn] if [flag] is set and [whenOff] otherwise (for the chat menu, the
 * flag says the chat is a group: group info instead of the peer's profile).
 */
class ToggleMenuAction(
    private val flag: Boolean,
    private val whenOff: () -> Unit,
    private val whenOn: () -> Unit,
    private val menuState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menuState.value = false
        if (flag) whenOn() else whenOff()
    }
}
