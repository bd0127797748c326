/*
 * Index 0 calls owner.R0(u0, t0), throwing if u0 is null; any other index calls d0?.e1().
 */
package app.compose

import app.compose.l1_2

class PendingActionLambda(
    val owner: l1_2,
    val index: Int
) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> owner.run { R0(u0!!, t0) }
            else -> owner.d0?.e1()
        }
    }
}
