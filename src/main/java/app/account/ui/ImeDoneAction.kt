package app.account.ui

import f3.l_2
import f3.o_2
import app.input.o0_2

class ImeDoneAction(val target: l_2, val kind: Int) : (o0_2) -> Unit {
    override fun invoke(scope: o0_2) {
        when (kind) {
            // Both kinds call g(6, true). A target that is not an o_2 throws ClassCastException.
            0 -> (target as o_2).g(6, true)
            else -> (target as o_2).g(6, true)
        }
    }
}
