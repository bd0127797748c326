/*
 * Password unlock after a PIN lockout. The screen composable collects the auth state and the busy
 * flag from the view model and hands them to a stateless content composable. The entered password
 * goes to an AuthActionHandler built with 0. An effect keyed on the state waits for Authenticated,
 * then clears the stored PIN failure count before calling onUnlocked, so the count is reset before
 * the caller moves away. The content itself owns only the typed text, which it empties after each
 * submit.
 */
@file:JvmName("UnlockComponents")

package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.AuthViewModel
import app.chat2.setPinFailCount
import app.ui.theme.AppColors
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R

/**
 * Password unlock shown once the PIN is locked out (five failed attempts, see
 * PinAttemptErrorJob: "use your password"). The password goes to AuthActionHandler kind 0; when
 * the state turns Authenticated the PIN failure count starts again at 0 and onUnlocked runs.
 * Java reaches it as UnlockComponents.UnlockScreen.
 */
@JvmName("UnlockScreen")
@Composable
fun PinLockoutScreen(
    viewModel: AuthViewModel,
    secured: Boolean,
    onUnlocked: () -> Unit,
    onReset: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val context = LocalContext.current
    // Keyed on state, this effect runs again for each new state value rather than on every
    // recomposition. It therefore fires once per change into Authenticated, and fires right away
    // if the state is already Authenticated when first composed.
    LaunchedEffect(state) {
        if (state is AuthState.Authenticated) {
            setPinFailCount(context, 0)
            onUnlocked()
        }
    }
    // Keyed on viewModel, the handler is built once per view model instance instead of on every
    // recomposition; a new view model gets a new handler.
    val submit = remember(viewModel) { AuthActionHandler(viewModel, 0) }
    // The lambda adapts submit to the (String) -> Unit that the content expects, and the content's
    // forgot action goes straight to onReset.
    UnlockContent(state, secured, busy, { password -> submit(password) }, onReset)
}

/**
 * Password entry: title, the error of the current state, the password field, the unlock button
 * and a "forgot password" action. Nothing can be typed or sent while busy.
 */
@Composable
fun UnlockContent(
    state: AuthState,
    secured: Boolean,
    busy: Boolean,
    onSubmit: (String) -> Unit,
    onForgot: () -> Unit,
) {
    // The typed text is held with plain remember, not rememberSaveable, so it is lost on a
    // configuration change or when the content leaves composition.
    val password = remember { mutableStateOf("") }
    // When secured is true, a fixed dark blue background and a white title replace the theme
    // colors.
    val background = if (secured) Color(0xFF1A237E) else AppColors.Background
    Column(
        modifier = Modifier.fillMaxSize().background(background).statusBarsPadding().navigationBarsPadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weight 1 above the form and weight 0.5 below it split the free height 2:1. The form
        // therefore sits above the center, and the forgot button stays near the bottom.
        Spacer(Modifier.weight(1f))
        Text(
            stringResource(R.string.pin_unlock_use_password),
            color = if (secured) Color.White else AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall,
        )
        // The smart cast gives access to message; any other state shows no error line.
        if (state is AuthState.Error) {
            Spacer(Modifier.height(12.dp))
            Text(state.message, color = AppColors.Error, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(28.dp))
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
        Spacer(Modifier.height(12.dp))
        // The field is emptied right after its value is handed on. A failed attempt thus leaves an
        // empty field, and the button stays disabled until something is typed again. The button is
        // also off while busy.
        Button(
            onClick = {
                onSubmit(password.value)
                password.value = ""
            },
            enabled = !busy && password.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.btn_unlock))
        }
        Spacer(Modifier.weight(0.5f))
        TextButton(onClick = onForgot) {
            Text(stringResource(R.string.forgot_password))
        }
        Spacer(Modifier.height(8.dp))
    }
}
