package di

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * The graphicsLayer block of one dot in UiUtils.renderPulseDots (R8's merged lambda di.a_2, built as
 * a_2(dot, 1)): the dot's value (0 to 1, run by fi.t_2) fades the dot between 0.3 and full alpha.
 * The original body is not in the tree: the range follows the app's other three-dot animation
 * (app/chat2/ChatLoadingAnimation.kt).
 */
class a_2(private val dot: Animatable<*, *>, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val layer = p1 as GraphicsLayerScope
        layer.alpha = 0.3f + 0.7f * (dot.value as Float)
    }
}
