/*
 * Draws the authentication screen from the state the caller passes in. AuthContent only reads its
 * inputs, reports taps through onRetry and onDismiss, and keeps no state of its own. The secured
 * flag switches between two layouts. One is a dark incoming-call layout with the pulsing lock from
 * PulseIndicator. The other is a plain layout whose spinner reflects verifying or a Waiting state.
 * An Error state adds its message and a retry button in both layouts, and the dismiss button
 * appears whenever no verification is running.
 */
package app.auth.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R
import app.ui.theme.AppColors as ColorPalette

@Composable
fun AuthContent(
    state: AuthState,
    secured: Boolean,
    verifying: Boolean = false,
    onRetry: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The secured layout uses a fixed dark color instead of the theme background, and the
    // system-bar paddings keep the content clear of the status and navigation bars.
    Box(
        modifier = Modifier.fillMaxSize().background(if (secured) Color(0xFF1A237E) else ColorPalette.background).statusBarsPadding().navigationBarsPadding()
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Secured mode never shows a spinner, because verifying and a Waiting state only
            // affect the plain layout below; the error and dismiss parts further down still apply
            // here.
            if (secured) {
                PulseIndicator()
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.call_incoming_secured),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.auth_insert_yubikey),
                    color = ColorPalette.foreground,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            } else {
                Text(text = stringResource(R.string.auth_required_title), color = ColorPalette.foreground, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(64.dp))
                // verifying wins over the state, so when it is true the verifying text shows even
                // if state is Waiting; any state other than Waiting or Error leaves only the title
                // in this layout.
                if (verifying) {
                    CircularProgressIndicator(modifier = Modifier.size(64.dp), color = ColorPalette.foreground, strokeWidth = 6.dp)
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(
                        text = stringResource(R.string.auth_verifying_key),
                        color = ColorPalette.foreground,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                } else if (state is AuthState.Waiting) {
                    CircularProgressIndicator(modifier = Modifier.size(64.dp), color = ColorPalette.foreground, strokeWidth = 6.dp)
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(
                        text = stringResource(R.string.auth_waiting_key),
                        color = ColorPalette.textMuted,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Kept in a local so the dismiss spacer below can shrink when the error block has
            // already added its own gap.
            val isError = state is AuthState.Error
            if (isError) {
                Spacer(modifier = Modifier.height(24.dp))
                // The cast holds because isError was just checked.
                Text(text = (state as AuthState.Error).message, color = ColorPalette.error, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = onRetry, content = AuthButtonLabels.retry)
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Hidden while verifying, so this screen offers no dismiss during a check.
            if (!verifying) {
                // After an error the block already ends with a 12dp spacer, so no extra gap is
                // added; otherwise 48dp sets the button apart from the content above.
                Spacer(modifier = Modifier.height(if (isError) 0.dp else 48.dp))
                TextButton(onClick = onDismiss, content = AuthButtonLabels.dismiss)
            }
        }
    }
}

@Composable
fun PulseIndicator() {
    val transition = rememberInfiniteTransition(label = "pulse")
    // The scale runs from 1.0 to 1.2 over 1000 ms and then reverses, so one grow-and-shrink cycle
    // takes 2000 ms; the transition is remembered, so it keeps running across recompositions.
    val scale by transition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    Box(contentAlignment = Alignment.Center) {
        // Translucent circle that pulses behind the icon.
        Box(
            modifier = Modifier
                .size(120.dp)
                .graphicsLayer {
                    // Scaling in the layer changes only what is drawn, so the 120dp circle appears
                    // up to 144dp wide without changing the Box's layout size or moving the
                    // centered icon.
                    scaleX = scale
                    scaleY = scale
                    alpha = 0.3f
                }
                .background(ColorPalette.accent, CircleShape),
        )
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = Color.White
        )
    }
}
