/*
 * Draws the PIN unlock flow in Compose: a reusable entry layout, a screen that wires it to
 * AuthViewModel, and a pulsing lock badge. UnlockScreen collects the view model state, calls
 * onUnlocked once it becomes Authenticated, and turns an Error state into the message shown under
 * the dots. It reads the failure count and PIN length from EncryptedPrefs under "gov_security". A
 * stored count of 5 or more makes it show PinLockoutScreen instead. PinEntryContent keeps the
 * typed digits locally and hands the full PIN to onPinComplete once its length reaches pinLength;
 * clearing it after an error lets the user try again.
 */
@file:JvmName("PinScreensKt")

package app.auth.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthViewModel
import app.security3.EncryptedPrefs
import app.ui.keypad.PinDots
import app.ui.keypad.PinKeypad
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R

/**
 * PIN entry layout: header, entered-digit dots, optional error text, keypad
 * and a secondary text action below the keypad.
 */
@Composable
fun PinEntryContent(
    secured:       Boolean       = false,
    errorMessage:  String?       = null,
    showCancel:    Boolean,
    pinLength:     Int           = 4,
    onPinComplete: (String) -> Unit,
    onLeftAction:  () -> Unit    = {},
    onRightAction: () -> Unit    = {},
) {
    // Typed digits are kept as one string; remember keeps it across recompositions, and it is only
    // changed by the keypad and the error effect.
    var pin       by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }

    // Keyed on errorMessage: each new non-null message shows the error and empties the pin, while
    // a change to null leaves both as they are.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            showError = true
            pin = ""
        }
    }
    // Keyed on pin: with pinLength 4, typing the fourth digit of "1234" calls
    // onPinComplete("1234") once; when a later error clears the pin, a new full entry triggers it
    // again.
    LaunchedEffect(pin) {
        if (pin.length == pinLength) onPinComplete(pin)
    }

    // In secured mode a fixed dark blue replaces the theme background.
    val background = if (secured) Color(0xFF1A237E) else AppColors.Background

    Column(
        modifier = Modifier.fillMaxSize().background(background).statusBarsPadding().navigationBarsPadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This weight and the 0.5f one below split the spare height 2:1, so the content sits below
        // the vertical centre.
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (secured) {
                PulseLoader()
                Spacer(Modifier.height(16.dp))
                Text(
                    stringResource(R.string.call_incoming_secured),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_omniiasec_wordmark),
                    contentDescription = stringResource(R.string.app_name),
                    modifier = Modifier.height(48.dp),
                )
                Spacer(Modifier.height(20.dp))
                Text(
                    stringResource(R.string.pin_unlock_title),
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer(Modifier.height(28.dp))
            PinDots(pinLength, pin.length, showError)
            // The message needs both flags: typing or deleting a digit hides it again, even while
            // errorMessage stays non-null.
            if (showError && errorMessage != null) {
                Spacer(Modifier.height(12.dp))
                Text(
                    errorMessage,
                    color = AppColors.Error,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(Modifier.height(28.dp))
        PinKeypad(
            { digit ->
                if (pin.length < pinLength) {
                    showError = false
                    pin += digit
                }
            },
            {
                showError = false
                // dropLast on an empty string gives an empty string, so pressing delete with no
                // digits changes nothing.
                pin = pin.dropLast(1)
            },
            if (showCancel) onLeftAction else null,
        )
        Spacer(Modifier.weight(0.5f))
        TextButton(onClick = onRightAction) {
            Text(stringResource(R.string.forgot_pin))
        }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * PIN unlock screen; switches to the lockout screen after five failed attempts.
 */
@Composable
fun UnlockScreen(
    viewModel:  AuthViewModel,
    secured:    Boolean,
    onUnlocked: () -> Unit,
    onClose:    () -> Unit,
    onReset:    () -> Unit,
    showCancel: Boolean,
) {
    val state    by viewModel.state.collectAsState()
    LaunchedEffect(state) {
        if (state is AuthState.Authenticated) onUnlocked()
    }
    // errorMsg is non-null only when the state is Error and carries a message.
    val errorMsg = (state as? AuthState.Error)?.message.takeIf { it != null }

    // The failure count is read again on every recomposition; a missing or non-numeric value
    // counts as 0.
    val attempts = run {
        val prefs = viewModel.getApplication<android.app.Application>()
        EncryptedPrefs.getString(prefs, "gov_security", "pin_fail_count")
            ?.toIntOrNull() ?: 0
    }
    // At five or more failures the lockout screen is drawn instead, and the early return skips the
    // PIN entry below.
    if (attempts >= 5) {
        PinLockoutScreen(viewModel, secured, onUnlocked, onReset)
        return
    }

    val prefs = LocalContext.current
    // The PIN length is read only on first composition, so a later change to the stored value
    // shows up only after the screen leaves and re-enters composition; a missing or non-numeric
    // value gives 4.
    val pinLength = remember {
        val stored = EncryptedPrefs.getString(prefs, "gov_security", "pin_length")
        stored?.toIntOrNull() ?: 4   // default to 4 if not set
    }

    PinEntryContent(
        secured       = secured,
        errorMessage  = errorMsg,
        onPinComplete = remember(viewModel) { AuthActionHandler(viewModel, 1) as (String) -> Unit },
        onLeftAction  = onClose,
        onRightAction = onReset,
        pinLength     = pinLength,
        showCancel    = showCancel
    )
}

/**
 * The accent circle grows from scale 1 to 1.2 over 1000 ms and then reverses, repeating forever;
 * the lock icon is a sibling in the Box and does not scale.
 */
@Composable
fun PulseLoader() {
    val infinite = rememberInfiniteTransition("pulse")
    val scale by infinite.animateFloat(
        initialValue = 1f, targetValue = 1.2f,
        animationSpec = infiniteRepeatable(tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "scale"
    )
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .background(AppColors.Accent, CircleShape)
        )
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = Color.White
        )
    }
}
