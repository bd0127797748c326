package app.navigation

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.auth.AuthViewModel
import app.auth.ui.AuthActionHandler
import app.auth.ui.AuthContent
import app.auth.ui.PinActionHandler
import app.auth.ui.UnlockScreen
import app.call5.CallViewModel
import app.chat2.isPinEnabled
import app.contacts.ContactRepository
import app.groupcall.GroupCallViewModel
import app.obratro.navigateToStartup
import com.cyvofen.govchat.core.model.AuthState
import com.cyvofen.govchat.core.model.CallFlowState
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import ui.compose.runComposable

/**
 * The content of the two unlock routes, chosen by kind: 0 is gate_yubikey, 1 gate_password (the PIN
 * pad for a PIN account, with the password behind "forgot PIN"). Each
 * constructor sets its kind; they differ only in the order of context and navController.
 * Invoked as the route's composable lambda (AnimatedContentScope, NavBackStackEntry, composer,
 * changed).
 *
 * Once the AuthViewModel reports Authenticated, GateSuspendLambda hands the startup routing
 * (GateAction: navigateOnLaunch from this route) to the view model. callState is the 1:1 call
 * state: a call under way while locked shows the secured variant of the screen.
 */
class GateContent private constructor(
    private val kind: Int,
    private val authViewModel: AuthViewModel,
    private val context: Context,
    private val navController: NavController,
    private val contactRepository: ContactRepository,
    private val callViewModel: CallViewModel,
    private val groupCallViewModel: GroupCallViewModel,
    private val scope: CoroutineScope,
    private val callState: State<*>,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /** Kind 0, gate_yubikey. */
    constructor(
        authViewModel: AuthViewModel,
        context: Context,
        navController: NavController,
        contactRepository: ContactRepository,
        callViewModel: CallViewModel,
        groupCallViewModel: GroupCallViewModel,
        scope: CoroutineScope,
        callState: State<*>,
    ) : this(0, authViewModel, context, navController, contactRepository, callViewModel, groupCallViewModel, scope, callState)

    /** Kind 1, gate_password. */
    constructor(
        authViewModel: AuthViewModel,
        navController: NavController,
        context: Context,
        contactRepository: ContactRepository,
        callViewModel: CallViewModel,
        groupCallViewModel: GroupCallViewModel,
        scope: CoroutineScope,
        callState: State<*>,
    ) : this(1, authViewModel, context, navController, contactRepository, callViewModel, groupCallViewModel, scope, callState)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val composer = p3 as Composer
        runComposable(composer, 0) { Gate() }
        return Unit
    }

    @Composable
    private fun Gate() {
        val authState = authViewModel.state.collectAsState()
        val busy = authViewModel.busy.collectAsState()
        val secured = callState.value.let { it != null && it != CallFlowState.IDLE }

        // A YubiKey gate starts the key discovery on entry (ResumeUnlockJob); the password gate
        // waits for the password.
        LaunchedEffect(Unit) {
            if (kind == 0) {
                authViewModel.refreshSecurityStateIfNeeded()
            }
        }
        LaunchedEffect(authState.value) {
            if (authState.value is AuthState.Authenticated) {
                @Suppress("UNCHECKED_CAST")
                (GateSuspendLambda(
                    contactRepository,
                    authViewModel,
                    navController as NavHostController,
                    callViewModel,
                    groupCallViewModel,
                    scope,
                    null,
                    kind,
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
        }

        val onRetry = remember(authViewModel) { PinActionHandler(authViewModel, 3) }
        val onDismiss = remember(navController) { { navigateToStartup(navController) } }
        val usePassword = remember { mutableStateOf(!isPinEnabled(context)) }
        if (kind == 0) {
            AuthContent(
                state = authState.value,
                secured = secured,
                verifying = busy.value,
                onRetry = onRetry,
                onDismiss = onDismiss,
            )
        } else if (!usePassword.value) {
            // A PIN account unlocks on the PIN pad (its check runs through AuthActionHandler kind 1)
            // or, turned on, by biometrics; "forgot PIN" falls back to the password.
            UnlockScreen(authViewModel, secured, onUnlocked = {}, onClose = onDismiss, onReset = { usePassword.value = true }, showCancel = false)
            BiometricUnlock(authViewModel)
        } else {
            PasswordGate(authViewModel, authState.value, secured, busy.value, onRetry, onDismiss)
        }
    }
}

/**
 * The password gate: AuthContent's state and error block, with the password entry below. The
 * password goes to AuthActionHandler kind 0 (unlock with the password). Also drawn by
 * AppSessionGate when a password account is locked.
 */
@Composable
internal fun PasswordGate(
    authViewModel: AuthViewModel,
    state: AuthState,
    secured: Boolean,
    busy: Boolean,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    val password = remember { mutableStateOf("") }
    val submit = remember(authViewModel) { AuthActionHandler(authViewModel, 0) }
    Box(modifier = Modifier.fillMaxSize()) {
        AuthContent(
            state = state,
            secured = secured,
            verifying = busy,
            onRetry = onRetry,
            onDismiss = onDismiss,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                label = { Text(stringResource(R.string.account_field_password)) },
                singleLine = true,
                enabled = !busy,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                onClick = {
                    submit(password.value)
                    password.value = ""
                },
                enabled = !busy && password.value.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.btn_continue))
            }
        }
    }
}
