package app.pinsetup

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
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
 * The pulsing lock shown while a PIN is being set up: a translucent accent circle that breathes
 * behind a lock icon, like the unlock screen's PulseLoader. Takes the composer explicitly, as the
 * decompiled composable lambdas that show it call it.
 */
fun PinSetupPulse(changed: Int, composer: Composer) {
    runComposable(composer, changed) { PinSetupPulseContent() }
}

@Composable
private fun PinSetupPulseContent() {
    val transition = rememberInfiniteTransition(label = "pinSetupPulse")
    // 1.0 to 1.15 in 1000 ms and back, so one breath takes 2 seconds.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.15f,
        animationSpec = infiniteRepeatable(tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "scale"
    )
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    alpha = 0.3f
                }
                .background(AppColors.accent, CircleShape)
        )
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = AppColors.accent
        )
    }
}
