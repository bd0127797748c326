package app.auth.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.auth.AuthViewModel
import app.pinsetup.ErrorLine
import app.pinsetup.SetupScreenColumn
import app.runner2.PasswordKeyCoroutine
import app.security3.SecurityMode
import app.ui.buttons.ButtonVariant
import app.ui.components.AppButton
import app.ui.components.SettingsCard
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.ComponentSizes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.compose.composableAs

/**
 * The security setup (route `security_setup`), shown once an account exists on the device and no
 * local lock is set: the user picks how the master key of the local database is obtained.
 *
 * - Password: the CreatePasswordCard form in its card, ComposeScreenContent; once both entries
 *   match and the password meets the rules of [AuthActionHandler], setupPassword runs on the key
 *   provider's scope.
 * - YubiKey: USB discovery starts (PinActionHandler 0) and the key's HMAC-SHA1 response on slot 2
 *   gives the master key.
 *
 * Either way the view model's handleKeyResult opens the database and sets the state to
 * Authenticated, which the route's setup task turns into the next navigation. Each method's info
 * button opens its advantages and drawbacks. Back runs [onBack].
 */
@Composable
fun SecuritySetupScreen(viewModel: AuthViewModel, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    val state by viewModel.state.collectAsState()
    // Set from the start of a setup until handleKeyResult resets the view model.
    val configuring = viewModel.yubikeyEnabled.value || viewModel.loading.value
    val activeMode = viewModel.securityMode.value
    var selected by remember { mutableStateOf<SecurityMode?>(null) }
    var infoFor by remember { mutableStateOf<SecurityMode?>(null) }

    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val hint = remember { mutableStateOf<String?>(null) }
    val confirm = remember { mutableStateOf("") }
    val confirmVisible = remember { mutableStateOf(false) }

    val closeForm: () -> Unit = {
        selected = null
        password.value = ""
        confirm.value = ""
        hint.value = null
    }

    SetupScreenColumn(Alignment.Start) {
        Spacer(Modifier.height(Dimensions.HeaderTopSpacing))
        Text(stringResource(R.string.security_setup_title), color = ColorPalette.TextPrimary, style = TextStyles.Title)
        Spacer(Modifier.height(Dimensions.TitleSubtitleSpacing))
        Text(stringResource(R.string.security_setup_subtitle), color = ColorPalette.TextSecondary, style = TextStyles.Body)
        Spacer(Modifier.height(Dimensions.ScreenPadding))

        SecurityMethodCard(
            icon = Icons.Filled.Lock,
            title = stringResource(R.string.security_password_label),
            subtitle = stringResource(R.string.security_pw_pro_2),
            accent = ColorPalette.Primary,
            selected = selected == SecurityMode.PASSWORD,
            enabled = !configuring,
            onClick = { selected = SecurityMode.PASSWORD },
            onInfo = { infoFor = SecurityMode.PASSWORD },
        )
        Spacer(Modifier.height(Dimensions.FieldSpacing))
        SecurityMethodCard(
            icon = Icons.Filled.Key,
            title = stringResource(R.string.security_section_yubikey),
            subtitle = stringResource(R.string.security_yk_pro_1),
            accent = ColorPalette.Success,
            selected = selected == SecurityMode.YUBIKEY,
            enabled = !configuring,
            onClick = { selected = SecurityMode.YUBIKEY },
            onInfo = { infoFor = SecurityMode.YUBIKEY },
        )
        Spacer(Modifier.height(Dimensions.ScreenPadding))

        when (selected) {
            SecurityMode.PASSWORD -> ComposeScreenContent(
                passwordStrength(password.value),
                confirm.value == password.value,
                closeForm,
                password,
                passwordVisible,
                hint,
                confirm,
                confirmVisible,
                confirm.value.isEmpty(),
                stringResource(R.string.account_error_confirm_required),
                stringResource(R.string.account_error_password_mismatch),
                { typed: String -> createPassword(viewModel, typed, hint) },
                password.value.isNotEmpty() && !configuring,
            ).invoke(currentComposer, 0)
            SecurityMode.YUBIKEY -> SettingsCard {
                YubiKeySetupPanel(
                    waiting = activeMode == SecurityMode.YUBIKEY && configuring,
                    onStart = PinActionHandler(viewModel, 0),
                    onCancel = {
                        viewModel.repository.release()
                        viewModel.reset()
                        selected = null
                    },
                )
            }
            else -> Unit
        }

        ErrorLine((state as? AuthState.Error)?.message)
        if (viewModel.loading.value) {
            Spacer(Modifier.height(Dimensions.FieldSpacing))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.size(ComponentSizes.ProgressSize), color = ColorPalette.Primary)
                Spacer(Modifier.width(Dimensions.FieldSpacing))
                Text(stringResource(R.string.security_configuring), color = ColorPalette.TextSecondary, style = TextStyles.bodySmall)
            }
        }
        Spacer(Modifier.height(Dimensions.ScreenPadding))
    }

    infoFor?.let { mode ->
        SecurityInfoDialog(mode, onDismiss = { infoFor = null })
    }
}

/**
 * Starts the password setup once both entries match: the first unmet password rule is shown as
 * the form's hint instead. Marks the view model as configuring PASSWORD, then derives and stores
 * the key on the key provider's scope.
 */
private fun createPassword(viewModel: AuthViewModel, password: String, hint: MutableState<String?>) {
    val rule = AuthActionHandler(viewModel, 5).invoke(password) as String?
    if (rule != null) {
        hint.value = rule
        return
    }
    viewModel.yubikeyEnabled.value = true
    viewModel.securityMode.value = SecurityMode.PASSWORD
    viewModel.mutableBusy.value = true
    val provider = viewModel.keyProvider
    provider.scope.launch(
        block = PasswordKeyCoroutine(provider, password.toCharArray(), null, 0) as suspend CoroutineScope.() -> Unit,
    )
}

/**
 * Strength of a new password for the meter, 0 to 4: one step each for 8 characters or more,
 * both letter cases, a digit, and a symbol or 12 characters or more.
 */
private fun passwordStrength(password: String): Int {
    if (password.isEmpty()) return 0
    var level = 0
    if (password.length >= 8) level++
    if (password.any { it.isUpperCase() } && password.any { it.isLowerCase() }) level++
    if (password.any { it.isDigit() }) level++
    if (password.any { !it.isLetterOrDigit() } || password.length >= 12) level++
    return level
}

/**
 * The YubiKey choice: before the start, what to do and a button that starts the USB discovery;
 * while waiting for the key, a spinner. Cancel stops the discovery and goes back to the choice.
 */
@Composable
private fun YubiKeySetupPanel(waiting: Boolean, onStart: () -> Unit, onCancel: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(Dimensions.contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (waiting) {
            CircularProgressIndicator(color = ColorPalette.Primary)
            Spacer(Modifier.height(Dimensions.FieldSpacing))
            Text(stringResource(R.string.auth_waiting_key), color = ColorPalette.TextSecondary, style = TextStyles.bodySmall)
            Spacer(Modifier.height(Dimensions.FieldSpacing))
        }
        Text(
            stringResource(R.string.auth_insert_yubikey),
            color = ColorPalette.TextPrimary,
            style = TextStyles.Body,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimensions.FieldSpacing))
        if (!waiting) {
            AppButton(stringResource(R.string.btn_continue), onStart, Modifier.fillMaxWidth(), ButtonVariant.Primary)
            Spacer(Modifier.height(Dimensions.FieldSpacing))
        }
        AppButton(stringResource(R.string.auth_use_other_method), onCancel, Modifier.fillMaxWidth(), ButtonVariant.Outlined)
    }
}

/** The advantages and drawbacks of one lock method: the first commit's lists (DialogComposableKeys). */
@Composable
private fun SecurityInfoDialog(mode: SecurityMode, onDismiss: () -> Unit) {
    val isYubiKey = mode == SecurityMode.YUBIKEY
    val lists: @Composable ColumnScope.() -> Unit =
        composableAs(if (isYubiKey) DialogComposableKeys.YubiKeyInfoKey else DialogComposableKeys.PasswordInfoKey)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss, content = composableAs(DialogComposableKeys.UnderstoodKey))
        },
        title = {
            Text(
                stringResource(if (isYubiKey) R.string.security_section_yubikey else R.string.security_password_label),
                color = ColorPalette.TextPrimary,
            )
        },
        text = { Column(content = lists) },
        containerColor = ColorPalette.DialogBackground,
    )
}
