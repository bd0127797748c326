package app.navigation

import android.os.SystemClock
import androidx.biometric.BiometricManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AuthViewModel
import app.auth.ui.AuthContent
import app.auth.ui.PinActionHandler
import app.auth.ui.UnlockScreen
import app.call.DispatchTask
import app.chat2.getSecurityMode
import app.security2.HomeDialogLambdas
import app.security3.AuthLevel
import app.security3.EncryptedPrefs
import app.security3.SecurityMode
import app.security3.SessionManager
import app.tasks.SuspendTask
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.CoroutineScope
import ui.compose.composableAs

/**
 * The session lock around the navigation graph. When the app comes back after staying in the
 * background at least auto_lock_timeout_min minutes (gov_security; absent or negative: never),
 * an unlocked session is locked (SessionManager.lockSession) and the unlock screen of the
 * account's security mode covers the content: the PIN pad, the YubiKey prompt, or the password
 * entry. Once the AuthViewModel reports Authenticated again the cover goes, and the screen that
 * stayed under it shows again. onUnlocked (the caller pops the back stack) is not run: the lock
 * puts no destination on the stack, so it would pop the user's own screen (home: to welcome).
 * onExit leaves the app from the lock screen; the PIN pad's other action (onReset) gives up the
 * quick unlock and goes back through onBack.
 */
@Composable
fun AppSessionGate(
    onBack: () -> Unit,
    onExit: () -> Unit,
    onUnlocked: () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val authViewModel: AuthViewModel = viewModel()
    val lifecycleOwner = LocalLifecycleOwner.current
    val lockedMode = remember { mutableStateOf<SecurityMode?>(null) }
    val backgroundSince = remember { mutableLongStateOf(0L) }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> backgroundSince.longValue = SystemClock.elapsedRealtime()
                Lifecycle.Event.ON_START -> {
                    val since = backgroundSince.longValue
                    backgroundSince.longValue = 0L
                    val timeoutMin = EncryptedPrefs.getString(context, "gov_security", "auto_lock_timeout_min")
                        ?.toIntOrNull() ?: -1
                    if (since > 0L && timeoutMin >= 0 &&
                        SessionManager.state.value == AuthLevel.FULLY_AUTHENTICATED &&
                        SystemClock.elapsedRealtime() - since >= timeoutMin * 60_000L
                    ) {
                        SessionManager.lockSession()
                        // The earlier Authenticated must not count as this unlock.
                        authViewModel.mutableState.value = AuthState.Waiting
                        lockedMode.value = getSecurityMode(context)
                    }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    content()

    val mode = lockedMode.value ?: return
    val authState = authViewModel.state.collectAsState()
    val busy = authViewModel.busy.collectAsState()
    val unlock = { lockedMode.value = null }
    LaunchedEffect(authState.value) {
        if (authState.value is AuthState.Authenticated) {
            unlock()
        }
    }
    val onRetry = remember(authViewModel) { PinActionHandler(authViewModel, 3) }
    // The cover takes every touch, so the content under it cannot be tapped while locked.
    Box(modifier = Modifier.fillMaxSize().background(AppColors.background).pointerInput(Unit) {}) {
        when (mode) {
            SecurityMode.PIN -> {
                UnlockScreen(
                    viewModel = authViewModel,
                    secured = false,
                    onUnlocked = unlock,
                    onClose = onExit,
                    onReset = {
                        lockedMode.value = null
                        onBack()
                    },
                    showCancel = true,
                )
                BiometricUnlock(authViewModel)
            }
            SecurityMode.YUBIKEY -> {
                // Starts the key discovery, as the YubiKey gate does.
                LaunchedEffect(Unit) { authViewModel.refreshSecurityStateIfNeeded() }
                AuthContent(
                    state = authState.value,
                    secured = false,
                    verifying = busy.value,
                    onRetry = onRetry,
                    onDismiss = onExit,
                )
            }
            else -> PasswordGate(authViewModel, authState.value, false, busy.value, onRetry, onExit)
        }
    }
}

/**
 * The biometric unlock of the PIN pad: with biometrics turned on in the security settings
 * (gov_security biometric_enabled) and strong biometrics on the phone, the biometric prompt opens
 * once as the pad shows (SuspendTask kind 11), and again from the fingerprint key at the top
 * (DispatchTask 22); a recognised fingerprint unlocks as the right PIN does
 * (AuthViewModel.reinitialize), and a cancelled prompt leaves the PIN pad.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun BiometricUnlock(authViewModel: AuthViewModel) {
    val activity = LocalContext.current as? FragmentActivity ?: return
    val offered = remember {
        EncryptedPrefs.getString(activity, "gov_security", "biometric_enabled") == "true" &&
            BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }
    if (offered) {
        LaunchedEffect(Unit, block = SuspendTask(activity, authViewModel, null, 11) as suspend CoroutineScope.() -> Unit)
        Box(modifier = Modifier.fillMaxSize().statusBarsPadding().padding(8.dp), contentAlignment = Alignment.TopEnd) {
            IconButton(
                onClick = remember(authViewModel) { DispatchTask(22, activity, authViewModel) } as () -> Unit,
                content = composableAs(HomeDialogLambdas.menuLambda),
            )
        }
    }
}
