package fi

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The LaunchedEffect body of one dot in UiUtils.renderPulseDots (R8's merged suspend lambda fi.t_2,
 * built as t_2(index, dot, null, 2)): runs the dot's value between 0 and 1 for ever, each dot
 * starting 200 ms after the one before it. The original body is not in the tree: the timing follows
 * the app's other three-dot animation (app/chat2/ChatLoadingAnimation.kt, 600 ms, 200 ms apart).
 */
class t_2(
    private val index: Int,
    private val dot: Animatable<*, *>,
    continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val animatable = dot as Animatable<Float, AnimationVector1D>
        delay(index * 200L)
        while (true) {
            animatable.animateTo(1f, tween(600))
            animatable.animateTo(0f, tween(600))
        }
    }
}
