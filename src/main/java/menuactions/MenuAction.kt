package menuactions

import androidx.compose.runtime.MutableState

/**
 * Click action of a menu item: closes the menu held in [menuState], then runs [action]. [kind]
 * tells the items apart; every kind does the same.
 */
class MenuAction(
    private val action: () -> Unit,
    private val menuState: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuState.value = false
        action()
    }
}
