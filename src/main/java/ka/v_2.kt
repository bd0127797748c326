package ka

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

/**
 * Layer of a message bubble as it appears (kind 23): the animated alpha, and the animated slide
 * as a downward offset that falls to 0.
 */
class v_2(val kind: Int, val alpha: State<Float>, val slide: State<Dp>) : (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alpha.value
        scope.translationY = with(scope) { slide.value.toPx() }
    }
}
