/*
 * Shows a loading indicator: a centred row of three small accent-coloured circles whose opacities
 * pulse one after another. The public entry passes its explicit composer and change flags to
 * runComposable, which draws the private composable. All three dot animations hang off one
 * infinite transition, so they share one clock and keep their stagger.
 */
package app.chat2

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.StartOffset
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import ui.compose.runComposable

/**
 * Three dots that fade in and out one after another while a conversation loads. Takes the
 * composer explicitly, as the decompiled composable lambdas that show it call it.
 */
fun ChatLoadingAnimation(changed: Int, composer: Composer) {
    runComposable(composer, changed) { ChatLoadingDots() }
}

@Composable
private fun ChatLoadingDots() {
    // The transition is remembered, so recomposing the row keeps the running animation instead of
    // starting it over from the beginning.
    val transition = rememberInfiniteTransition(label = "chatLoading")
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With Reverse, each dot climbs from 0.3 to 1 over 600 ms and falls back over the next
        // 600, a 1200 ms cycle. Offsets of 0, 200 and 400 ms keep neighbouring dots a third of a
        // rise apart. The floor of 0.3 keeps every dot faintly visible.
        for (index in 0 until 3) {
            // Each dot runs the same 600 ms fade, started 200 ms after the one before it.
            val alpha = transition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 200)
                ),
                label = "dot$index"
            )
            // Alpha is read inside the graphicsLayer block, so each frame's new value only updates
            // that layer instead of recomposing the whole row.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .graphicsLayer { this.alpha = alpha.value }
                    .background(AppColors.accent, CircleShape)
            )
        }
    }
}
