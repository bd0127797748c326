/*
 * Measures its child at 1/divisor of the available width and places it horizontally at the
 * fraction of the full width read from content. Changing that State therefore moves the child
 * along the row. For example, a maxWidth of 900 with divisor 3 gives a 300 px child, and content
 * 0.5 places it at x 450.
 */
package app.ui.avatar

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class SquareLayoutPolicy(
    val divisor: Int,
    val content: State<Float>
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val layoutWidth = constraints.maxWidth
        // Integer division rounds down, and a divisor of 0 throws.
        val itemWidth = layoutWidth / divisor
        val placeable = measurable.measure(constraints.copy(minWidth = itemWidth, maxWidth = itemWidth))
        return scope.layout(layoutWidth, placeable.height) {
            placeable.placeRelative((layoutWidth * content.value).roundToInt(), 0)
        }
    }
}
