package app.auth.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import ui.compose.runComposable

/**
 * A ring in the accent colour that grows from the size of PulseIndicator's circle and fades out,
 * over and over, as a waiting sign on the authentication screens. Takes the composer explicitly,
 * as the decompiled composable lambdas that show it call it.
 */
fun PulseRing(changed: Int, composer: Composer) {
    runComposable(composer, changed) { PulseRingContent() }
}

@Composable
private fun PulseRingContent() {
    val transition = rememberInfiniteTransition(label = "pulseRing")
    // One wave lasts 1500 ms: the ring grows from 1.0 to 1.4 while its alpha drops from 0.6 to 0,
    // then starts again from the centre.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(120.dp)
                .graphicsLayer {
                    // Layer scaling, as in PulseIndicator: the ring grows without changing layout.
                    val scale = 1f + 0.4f * progress
                    scaleX = scale
                    scaleY = scale
                    alpha = 0.6f * (1f - progress)
                }
                .border(2.dp, AppColors.accent, CircleShape)
        )
    }
}
