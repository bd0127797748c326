package app.account.ui

import androidx.compose.ui.focus.FocusManager as l_2
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.foundation.text.KeyboardActionScope as o0_2

class ImeDoneAction(val target: l_2, val kind: Int) : (o0_2) -> Unit {
    override fun invoke(scope: o0_2) {
        when (kind) {
            // Both kinds move the focus down to the next field.
            0 -> target.moveFocus(FocusDirection.Down)
            else -> target.moveFocus(FocusDirection.Down)
        }
    }
}
