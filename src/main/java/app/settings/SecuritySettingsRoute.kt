package app.settings

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.call.CaseDispatcher
import app.chat.TaskRunner
import app.chat2.getSecurityMode
import app.security.SecurityViewModel
import app.security3.EncryptedPrefs
import app.session.AppDataWiper
import app.ui.buttons.ButtonVariant
import app.ui.components.AppButton
import app.ui.components.BackTitleBar
import app.ui.panic.AutoLockOptionsContent
import app.ui.panic.SecuritySettingsContent
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.SettingsComponents

/**
 * The settings reached from home (route `security`): a top bar with back, the security settings
 * body (SecuritySettingsContent: PIN, lock, sessions and linked devices, wipe and account
 * deletion) and, at the foot, the log-out button.
 *
 * [onChangePin] opens the PIN setup, [onLinkedDevices] the linked devices, [onLogout] logs out
 * once confirmed. The security state is loaded from the stored preferences when the screen opens;
 * the wipe and delete-account buttons of the body raise confirmation dialogs here.
 */
@Composable
fun SecuritySettingsRoute(
    onBack: () -> Unit,
    onChangePin: () -> Unit,
    onLogout: () -> Unit,
    onLinkedDevices: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel: SecurityViewModel = viewModel()
    val uiState = viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Raised by the auto-lock row of the body; it opens the auto-lock dialog.
    val pinDialogState = remember { mutableStateOf(false) }
    val showWipeDialog = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }

    LaunchedEffect(viewModel) {
        withContext(Dispatchers.IO) { loadSecurityState(viewModel, context) }
    }

    Scaffold(
        containerColor = ColorPalette.Background,
        contentWindowInsets = WindowInsets.safeDrawing,
        topBar = { BackTitleBar(stringResource(R.string.tabs_settings), onBack) },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = Dimensions.paddingLarge, vertical = Dimensions.paddingSmall),
            ) {
                AppButton(
                    stringResource(R.string.settings_logout),
                    { showLogoutDialog.value = true },
                    Modifier.fillMaxWidth(),
                    ButtonVariant.Outlined,
                )
            }
        },
    ) { padding ->
        SecuritySettingsContent(
            padding,
            uiState,
            onChangePin,
            viewModel,
            context,
            pinDialogState,
            onLinkedDevices,
            showWipeDialog,
            showDeleteConfirm,
        )
    }

    if (showLogoutDialog.value) {
        ConfirmDialog(
            title = stringResource(R.string.settings_logout_title),
            lines = listOf(
                stringResource(R.string.settings_logout_desc),
                stringResource(R.string.profile_logout_warn1),
                stringResource(R.string.profile_logout_warn2),
            ),
            confirmLabel = stringResource(R.string.settings_logout_confirm),
            onConfirm = {
                showLogoutDialog.value = false
                onLogout()
            },
            onDismiss = { showLogoutDialog.value = false },
        )
    }
    if (showWipeDialog.value) {
        ConfirmDialog(
            title = stringResource(R.string.security_wipe_local),
            lines = listOf(stringResource(R.string.security_wipe_warning), stringResource(R.string.home_delete_irreversible)),
            confirmLabel = stringResource(R.string.security_wipe_btn),
            onConfirm = {
                showWipeDialog.value = false
                scope.launch(Dispatchers.IO) { AppDataWiper.wipeAppData(context.applicationContext, null) }
            },
            onDismiss = { showWipeDialog.value = false },
        )
    }
    if (showDeleteConfirm.value) {
        DeleteAccountDialog(viewModel, showDeleteConfirm)
    }
    if (pinDialogState.value) {
        AutoLockDialog(viewModel, pinDialogState)
    }
}

/** The auto-lock delays offered, in minutes; a negative value is off (no lock, as when none is stored). */
private val autoLockOptions = listOf(-1, 1, 5, 15)

/**
 * The auto-lock delay: the options of AutoLockOptionsContent, each labelled as the settings row
 * labels it (autoLockLabel), the stored one highlighted. A pick is stored (CaseDispatcher 2:
 * auto_lock_timeout_min, the state, the dialog closed); Cancel or a tap outside closes it.
 */
@Composable
private fun AutoLockDialog(viewModel: SecurityViewModel, visible: MutableState<Boolean>) {
    val context = LocalContext.current
    val selected = viewModel.uiState.collectAsState().value.autoLockMinutes
    val options = autoLockOptions.map { SettingsComponents.autoLockLabel(it, currentComposer) to it }
    val onSelect = remember(viewModel, context, visible) { CaseDispatcher(viewModel, context, visible, 2) }
    @Suppress("UNCHECKED_CAST")
    val content = AutoLockOptionsContent(selected, onSelect, options) as @Composable () -> Unit
    AlertDialog(
        onDismissRequest = { visible.value = false },
        confirmButton = {
            TextButton(onClick = { visible.value = false }) {
                Text(stringResource(R.string.btn_cancel), color = ColorPalette.cancelText)
            }
        },
        title = { Text(stringResource(R.string.security_autolock), color = ColorPalette.TextPrimary) },
        text = content,
        containerColor = ColorPalette.DialogBackground,
    )
}

/**
 * Fills the security state from the stored settings, as the first commit's security-settings load
 * task (SuspendTask 2) does: the lock mode, the auto-lock delay (-1: none stored), this device's
 * name, whether strong biometrics can be used here and whether they are on.
 */
private fun loadSecurityState(viewModel: SecurityViewModel, context: Context) {
    val mode = getSecurityMode(context)
    val autoLock = EncryptedPrefs.getString(context, "gov_security", "auto_lock_timeout_min")?.toIntOrNull() ?: -1
    val deviceName = Build.MANUFACTURER.replaceFirstChar { it.uppercaseChar() } + " " + Build.MODEL
    val biometricAvailable = BiometricManager.from(context)
        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    val biometricEnabled = EncryptedPrefs.getString(context, "gov_security", "biometric_enabled") == "true"
    viewModel.mutableState.update {
        it.copy(
            securityMode = mode,
            autoLockMinutes = autoLock,
            deviceName = deviceName,
            isBiometricAvailable = biometricAvailable,
            isBiometricEnabled = biometricEnabled,
        )
    }
}

/**
 * Account deletion: the confirmation starts it (TaskRunner 4, which marks the state as deleting
 * and runs the deletion task); while it runs the dialog stays open, and a failure shows its
 * message.
 */
@Composable
private fun DeleteAccountDialog(viewModel: SecurityViewModel, visible: MutableState<Boolean>) {
    val context = LocalContext.current
    val state = viewModel.uiState.collectAsState().value
    val errorText = stringResource(R.string.settings_delete_account_failed)
    val lines = buildList {
        add(stringResource(R.string.settings_delete_account_subtitle))
        add(stringResource(R.string.home_delete_irreversible))
        state.deleteAccountError?.let { add(it) }
    }
    ConfirmDialog(
        title = stringResource(R.string.settings_delete_account),
        lines = lines,
        confirmLabel = stringResource(
            if (state.isDeletingAccount) R.string.security_configuring else R.string.settings_delete_account_dialog_confirm,
        ),
        onConfirm = { TaskRunner(context, viewModel, errorText, 4).invoke() },
        onDismiss = {
            // A deletion under way keeps the dialog open.
            if (!viewModel.uiState.value.isDeletingAccount) visible.value = false
        },
        enabled = !state.isDeletingAccount,
    )
}

/** A confirmation with a title, lines of text, a red confirm action and Cancel. */
@Composable
private fun ConfirmDialog(
    title: String,
    lines: List<String>,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    enabled: Boolean = true,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = enabled) {
                Text(confirmLabel, color = ColorPalette.danger)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = enabled) {
                Text(stringResource(R.string.btn_cancel), color = ColorPalette.cancelText)
            }
        },
        title = { Text(title, color = ColorPalette.TextPrimary) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Dimensions.paddingSmall)) {
                for (line in lines) {
                    Text(line, color = ColorPalette.TextSecondary, style = TextStyles.bodySmall)
                }
            }
        },
        containerColor = ColorPalette.DialogBackground,
    )
}
