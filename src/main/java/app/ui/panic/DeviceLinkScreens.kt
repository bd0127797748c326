/*
 * Gates device linking behind a fresh check of the user's configured credential, then renders
 * whichever step the linking view model currently reports. showLinkDeviceScreen holds an
 * authenticated flag and, until it is set, delegates to showSecurityModeContent. That function
 * reads the stored mode and biometric setting from EncryptedPrefs and picks either a biometric
 * prompt or the password, PIN or YubiKey screen. Each of those screens reports back only through
 * the onAuthenticated and onCancel callbacks handed down to it. After authentication, the step in
 * uiState selects the scanner, the confirmation or error dialog, a progress screen or the success
 * dialog, and leaving the screen cancels the view model.
 */
@file:JvmName("DeviceLinkScreens")

package app.ui.panic

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylisec.omniiasec.R
import kotlinx.coroutines.launch
import app.security.LinkDeviceViewModel
import app.security.LinkConfirm
import app.security.LinkError
import app.security.LinkIdle as LinkScanning
import app.security.LinkPushing
import app.security.LinkWaiting as LinkAwaiting
import app.security.LinkDone as LinkSuccess
import app.security3.EncryptedPrefs
import app.security3.SecurityMode
import app.security3.SecurityVerifier
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import app.runner2.YubiKeyRepository
import app.runner2.deriveKey
import app.ui.keypad.PinDots
import app.ui.keypad.PinKeypad
import app.calls.QrScannerScreen

/*
 * Screen composables for device linking.
 *
 *  - Re-prompts for the device security mode (PASSWORD / PIN / YUBIKEY)
 *    before the linking flow is shown.
 *  - Scanner, confirmation, progress, success and error steps of the flow.
 */

/** Confirmation dialog with an editable value, pre-filled with [code]. */
@Composable
fun showLinkConfirmDialog(code: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // Seeded from code only when first composed, so the user's edits survive recomposition. The
    // edited text, not code, is what onConfirm receives.
    var input by remember { mutableStateOf(code) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(input) }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.link_device_confirm_title)) },
        text = {
            OutlinedTextField(value = input, onValueChange = { input = it }, singleLine = true)
        },
        containerColor = ColorPalette.surface
    )
}

/** Error dialog with retry and dismiss actions. */
@Composable
fun showErrorDialog(message: String, onRetry: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside behaves like Cancel and ends the flow through onDismiss rather than
    // retrying.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onRetry) { Text(stringResource(R.string.link_device_retry)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.link_device_error_title)) },
        text = { Text(message) },
        containerColor = ColorPalette.surface
    )
}

/** Link-device flow: re-authentication first, then the current linking step. */
@Composable
fun showLinkDeviceScreen(onDone: () -> Unit) {
    val viewModel: LinkDeviceViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    // Null when the hosting context is not a FragmentActivity; showSecurityModeContent then skips
    // the biometric prompt and goes straight to the mode's own screen.
    val activity = LocalContext.current as? FragmentActivity
    // Kept only in composition state, so the flag resets whenever this composable leaves
    // composition and is entered again, which asks for credentials again.
    var authenticated by remember { mutableStateOf(false) }
    // Keyed on Unit, so it is set up once on entry. Its disposal calls viewModel.cancel()
    // whichever step is active at the time, including after success.
    DisposableEffect(Unit) {
        onDispose { viewModel.cancel() }
    }

    // The early return means no linking step, not even the scanner, is composed until a credential
    // screen calls onAuthenticated. Cancelling any of those screens ends the whole flow via
    // onDone.
    if (!authenticated) {
        showSecurityModeContent(activity = activity, onAuthenticated = { authenticated = true }, onCancel = onDone)
        return
    }

    // onDone is handed to the scanner and used as the dismiss path of the confirmation, success
    // and error dialogs. The pushing and awaiting steps show only a progress screen with no
    // control of their own.
    when (val step = uiState.step) {
        is LinkScanning -> QrScannerScreen(onDone) { viewModel.onQrScanned(it) }
        is LinkConfirm -> showLinkConfirmDialog(step.suggestedName, { viewModel.confirm(step, it) }, onDone)
        is LinkPushing -> showStatusMessage(stringResource(R.string.link_device_pushing))
        is LinkAwaiting -> showStatusMessage(stringResource(R.string.link_device_awaiting))
        is LinkSuccess -> showLinkSuccessDialog(onDone)
        is LinkError -> showErrorDialog(step.message, { viewModel.retry() }, onDone)
    }
}

/** Full-screen progress indicator with a status [text]. */
@Composable
fun showStatusMessage(text: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background)
            .padding(Dimensions.screenPadding),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimensions.spacingMedium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = ColorPalette.primary)
            Text(text = text, color = ColorPalette.textSecondary, style = TextStyles.body)
        }
    }
}

/**
 * Dispatches the password/PIN/YubiKey prompt for the stored [SecurityMode].
 * Without a configured mode a dialog is shown instead. If biometrics are enabled
 * and available (not for YubiKey), the biometric prompt is tried first and the
 * mode prompt is used as fallback.
 */
@Composable
fun showSecurityModeContent(activity: FragmentActivity?, onAuthenticated: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Read once per composition of this screen. Any stored value other than the three exact
    // upper-case names, including a missing entry, maps to NONE and leads to the no-security
    // dialog.
    val mode = remember {
        when (EncryptedPrefs.getString(context, "gov_security", "security_mode")) {
            "PASSWORD" -> SecurityMode.PASSWORD
            "PIN" -> SecurityMode.PIN
            "YUBIKEY" -> SecurityMode.YUBIKEY
            else -> SecurityMode.NONE
        }
    }
    // Only the exact string "true" enables biometrics; a missing entry or any other value leaves
    // them off.
    val biometricEnabled = remember {
        EncryptedPrefs.getString(context, "gov_security", "biometric_enabled") == "true"
    }

    if (mode == SecurityMode.NONE) {
        showNoSecurityDialog(onCancel)
        return
    }

    // Set when the biometric prompt reports an error, which the library also uses for its negative
    // Cancel button. Flipping it recomposes this function past the biometric branch and onto the
    // mode's own screen.
    var biometricFallback by remember { mutableStateOf(false) }
    // All four conditions must hold: biometrics switched on in prefs, an activity to host the
    // prompt, a usable enrolled strong biometric, and a mode other than YUBIKEY. For example, mode
    // PIN with biometrics on but no enrolled fingerprint goes straight to the PIN keypad.
    if (biometricEnabled && activity != null &&
        BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
        BiometricManager.BIOMETRIC_SUCCESS &&
        mode != SecurityMode.YUBIKEY && !biometricFallback
    ) {
        // Keyed on Unit, so the system prompt is shown once per entry into this branch rather than
        // on every recomposition. When the fallback flag removes the branch, disposal calls
        // cancelAuthentication.
        DisposableEffect(Unit) {
            val prompt = BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    // Success calls onAuthenticated directly. Rejected reads go to
                    // onAuthenticationFailed, which is not overridden, so the system prompt stays
                    // up after them.
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        onAuthenticated()
                    }

                    // Every error code, including lockout and user cancel, is handled the same
                    // way: fall back to the mode screen rather than end the flow.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        biometricFallback = true
                    }
                }
            )
            // Because device credentials are not among the allowed authenticators, the library
            // requires a negative button text. Pressing that button ends in onAuthenticationError.
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.app_name))
                    .setNegativeButtonText(activity.getString(android.R.string.cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build()
            )
            onDispose { prompt.cancelAuthentication() }
        }
        // Returning here keeps the mode screen hidden while the biometric branch is active, so the
        // two never show together.
        return
    }

    when (mode) {
        SecurityMode.PIN -> showPinScreen(onAuthenticated = onAuthenticated, onCancel = onCancel)
        SecurityMode.PASSWORD -> showPasswordScreen(onAuthenticated = onAuthenticated, onCancel = onCancel)
        SecurityMode.YUBIKEY -> showYubikeyScreen(onAuthenticated = onAuthenticated, onCancel = onCancel)
        // NONE already returned above; this empty branch only keeps the when exhaustive.
        SecurityMode.NONE -> {}
    }
}

/** Master-password verification dialog. */
@Composable
fun showPasswordScreen(onAuthenticated: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = {
                scope.launch {
                    // Each OK press launches a separate verification in the composition's scope,
                    // which is cancelled if the dialog leaves composition. An empty field is
                    // submitted as is.
                    if (SecurityVerifier.verifyPassword(context, password)) {
                        onAuthenticated()
                    } else {
                        // Marks the field as in error but keeps the typed text; the next keystroke
                        // clears the flag.
                        error = true
                    }
                }
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.link_device_reauth_password_title)) },
        text = {
            OutlinedTextField(
                value = password,
                onValueChange = {
                    password = it
                    error = false
                },
                visualTransformation = PasswordVisualTransformation(),
                isError = error,
                singleLine = true
            )
        },
        containerColor = ColorPalette.surface
    )
}

/** PIN keypad; the PIN is checked once it reaches the stored length (default 4). */
@Composable
fun showPinScreen(onAuthenticated: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Missing or non-numeric entries fall back to 4. For example, "6" gives six dots and a
    // six-digit check, while "abc" gives four.
    val pinLength = remember {
        EncryptedPrefs.getString(context, "gov_security", "pin_length")?.toIntOrNull() ?: 4
    }
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }

    // Re-runs on every change to pin, cancelling any previous run. The check fires only when the
    // length equals pinLength; with 4, the third digit does nothing and the fourth triggers
    // verifyPin.
    LaunchedEffect(pin) {
        if (pin.length == pinLength) {
            if (SecurityVerifier.verifyPin(context, pin)) {
                onAuthenticated()
            } else {
                error = true
                // Clearing the PIN re-keys the effect with an empty string, which does nothing.
                // The user starts over, and the error stays shown until the next key press.
                pin = ""
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights of 1 above and 0.5 below split the free height 2:1, so the header and keypad sit
        // above the vertical centre.
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_omniiasec_wordmark),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.height(48.dp)
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.link_device_reauth_pin_title),
                color = ColorPalette.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.link_device_reauth_pin_text),
                color = ColorPalette.textSecondary,
                textAlign = TextAlign.Center,
                style = TextStyles.bodySmall
            )
            Spacer(Modifier.height(28.dp))
            PinDots(pinLength, pin.length, error)
            if (error) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.link_device_reauth_invalid),
                    color = ColorPalette.error,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(Modifier.height(28.dp))
        // Digits beyond pinLength are ignored, and both handlers clear the error first. Backspace
        // on an empty PIN leaves it empty, because dropLast(1) on "" returns "".
        PinKeypad(
            { digit ->
                if (pin.length < pinLength) {
                    error = false
                    pin += digit
                }
            },
            {
                error = false
                pin = pin.dropLast(1)
            }
        )
        Spacer(Modifier.weight(0.5f))
        TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
        Spacer(Modifier.height(8.dp))
    }
}

/** YubiKey prompt; waits for the key while the dialog is shown. */
@Composable
fun showYubikeyScreen(onAuthenticated: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once per composition from the application context rather than the activity context.
    val repo = remember { YubiKeyRepository(context.applicationContext) }
    var status by remember { mutableStateOf(YubiKeyStatus.WAITING) }

    // Started once when the dialog enters composition, passing slot 1 and no challenge to
    // deriveKey. Success authenticates, while failure only switches the shown text to FAILED. The
    // effect does not start again while the dialog stays, so after a failure only Cancel remains.
    // Disposal cancels the pending job.
    DisposableEffect(Unit) {
        val job = scope.launch {
            repo.deriveKey(yubiKeySlot = 1, yubiKeyChallenge = null)
                .onSuccess { onAuthenticated() }
                .onFailure { status = YubiKeyStatus.FAILED }
        }
        onDispose { job.cancel() }
    }

    // Cancel is the only button, and dismissing outside also calls onCancel; both end the flow.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.link_device_reauth_yubikey_title)) },
        text = { Text(stringResource(status.messageRes), color = ColorPalette.textSecondary) },
        containerColor = ColorPalette.surface
    )
}

/** Shown when no security mode is configured. */
@Composable
fun showNoSecurityDialog(onDismiss: () -> Unit) {
    // OK and an outside tap both call onDismiss, which showSecurityModeContent passes as onCancel,
    // so the link flow ends without authenticating.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text(stringResource(R.string.link_device_no_security_title)) },
        text = { Text(stringResource(R.string.link_device_no_security_text)) },
        containerColor = ColorPalette.surface
    )
}

/** Shown when the device was linked. */
@Composable
fun showLinkSuccessDialog(onDone: () -> Unit) {
    // OK and an outside tap both call onDone.
    AlertDialog(
        onDismissRequest = onDone,
        confirmButton = {
            TextButton(onClick = onDone) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text(stringResource(R.string.link_device_success_title)) },
        text = { Text(stringResource(R.string.link_device_success_text)) },
        containerColor = ColorPalette.surface
    )
}
