/*
 * Holds the arguments of one call to owner.l1 and makes that call when invoked. k.d(modifierNode,
 * measurer.b()) is computed at invoke time, not at construction, and the remaining captured values
 * pass through unchanged.
 */
package app.compose

import app.compose.g1_2
import app.compose.k
import app.compose.l1_2
import app.compose.r_2

class LayoutUpdateLambda(
    val owner: l1_2,
    val modifierNode: a3.r_2,
    val measurer: g1_2,
    val sizeValue: Long,
    val handler: r_2,
    val policy: Int,
    val strict: Boolean,
    val scale: Float,
    val enabled: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        owner.l1(
            k.d(modifierNode, measurer.b()),
            measurer,
            sizeValue,
            handler,
            policy,
            strict,
            scale,
            enabled,
        )
    }
}
