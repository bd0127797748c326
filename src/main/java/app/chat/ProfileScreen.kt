package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.contacts.ui.SettingsComposables
import app.coroutines.TtlManager
import app.navigation.LogoutAction
import app.navigation.NavigateAction
import app.security3.EncryptedPrefs
import app.ui.theme.AppColors
import settings.SettingItem
import com.sylisec.omniiasec.R

/**
 * The profile route: the screen that holds the state of the profile list (AuthScreenContent) and
 * of its dialogs. The list shows the header with its back arrow, the identity card with the
 * pseudonym, the privacy rows (disappearing messages, read receipts), the storage row, the panic
 * mode row, the biometric row, the log-out button and the app name, then the app's version, which
 * opens the about screen. The disappearing-messages dialog sets the global duration
 * (ChatActionCallback). The edit dialog sends the new name through DisplayNameSubmitAction
 * (CallChatContent mode 0, its confirm button) and shows the error text it sets; the log-out
 * dialog ends the session (LogoutAction kind 0, as the security settings do).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileScreen(navController: NavController, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userId = remember { EncryptedPrefs.getString(context, "gov_account", "user_uuid") ?: "" }
    val pseudonym = remember { mutableStateOf<Any?>(EncryptedPrefs.getString(context, "gov_account", "user_pseudonym") ?: "") }
    val nameInput = remember { mutableStateOf<Any?>("") }
    val editError = remember { mutableStateOf<String?>(null) }
    val editVisible = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    val ttlDialog = remember { mutableStateOf<Any?>(false) }
    val logoutDialog = remember { mutableStateOf<Any?>(false) }
    val ttlState = TtlManager.globalTtlState.collectAsState()
    val ttl = ttlState.value
    // The durations the dialog offers have their own labels; any other value is shown in whole
    // minutes, as the chat's TTL line does.
    val ttlLabel = when {
        !ttl.enabled -> stringResource(R.string.contact_ttl_disabled)
        ttl.defaultDurationMs == 300000L -> stringResource(R.string.settings_ttl_5min)
        ttl.defaultDurationMs == 600000L -> stringResource(R.string.settings_ttl_10min)
        ttl.defaultDurationMs == 900000L -> stringResource(R.string.settings_ttl_15min)
        ttl.defaultDurationMs == 1800000L -> stringResource(R.string.settings_ttl_30min)
        ttl.defaultDurationMs == 3600000L -> stringResource(R.string.settings_ttl_1h)
        ttl.defaultDurationMs == 7200000L -> stringResource(R.string.settings_ttl_2h)
        else -> "${ttl.defaultDurationMs / 60000L} min"
    }
    val content = AuthScreenContent(
        context,
        onBack,
        {
            editError.value = null
            editVisible.value = true
        },
        pseudonym,
        userId,
        nameInput,
        ttlLabel,
        ttlDialog,
        NavigateAction(navController, 11) as () -> Unit,
        NavigateAction(navController, 10) as () -> Unit,
        logoutDialog,
        NavigateAction(navController, 13) as () -> Unit,
    )
    LazyColumn(modifier = Modifier.fillMaxSize().background(AppColors.Background)) {
        (content as LazyListScope.() -> Unit)(this)
        // Under the app's name at the foot of the list, its version opens the about screen
        // (NavigateAction 12: its version, its encryption and its links).
        item {
            SettingItem(
                title = stringResource(R.string.about_version, "1.1.7", "28"),
                onClick = NavigateAction(navController, 12) as () -> Unit,
                icon = Icons.Outlined.Info,
            )
        }
    }

    if (editVisible.value) {
        val confirm = remember(scope, context) {
            CallChatContent(scope, context, nameInput, editError, pseudonym, editVisible, submitting)
        }
        AlertDialog(
            onDismissRequest = { editVisible.value = false },
            confirmButton = { confirm.invoke(currentComposer, 0) },
            dismissButton = {
                TextButton(onClick = { editVisible.value = false }) {
                    (SettingsComposables.logoutDescText as ComposableLambda).invoke(this, currentComposer, 0)
                }
            },
            title = { (SettingsComposables.editNameText as ComposableLambda).invoke(currentComposer, 0) },
            text = {
                Column {
                    OutlinedTextField(
                        value = nameInput.value as String,
                        onValueChange = { nameInput.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { (SettingsComposables.editNameDialog as ComposableLambda).invoke(currentComposer, 0) },
                        singleLine = true,
                        isError = editError.value != null,
                        supportingText = editError.value?.let { error -> @Composable { Text(error) } },
                    )
                }
            },
            containerColor = AppColors.Surface,
        )
    }

    // The disappearing-messages row opens the choice of the global duration; each choice sets it
    // through ChatActionCallback (0: off, else the duration, enabled) and closes the dialog.
    if (ttlDialog.value == true) {
        val choices = listOf(
            0L to R.string.contact_ttl_disabled,
            300000L to R.string.settings_ttl_5min,
            600000L to R.string.settings_ttl_10min,
            900000L to R.string.settings_ttl_15min,
            1800000L to R.string.settings_ttl_30min,
            3600000L to R.string.settings_ttl_1h,
            7200000L to R.string.settings_ttl_2h,
        )
        AlertDialog(
            onDismissRequest = { ttlDialog.value = false },
            confirmButton = {
                TextButton(onClick = { ttlDialog.value = false }) {
                    (SettingsComposables.editNewNameDialog as ComposableLambda).invoke(this, currentComposer, 0)
                }
            },
            title = { (SettingsComposables.autoDestructText as ComposableLambda).invoke(currentComposer, 0) },
            text = {
                Column {
                    for ((duration, label) in choices) {
                        val selected = if (duration == 0L) !ttl.enabled else ttl.enabled && ttl.defaultDurationMs == duration
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = ChatActionCallback(duration, ttlState, ttlDialog, 0) as () -> Unit),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = selected, onClick = null)
                            Text(stringResource(label), color = AppColors.textPrimary)
                        }
                    }
                }
            },
            containerColor = AppColors.Surface,
        )
    }

    if (logoutDialog.value == true) {
        AlertDialog(
            onDismissRequest = { logoutDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    logoutDialog.value = false
                    LogoutAction(context, navController, 0).invoke()
                }) {
                    (SettingsComposables.autoDestructDialog as ComposableLambda).invoke(this, currentComposer, 0)
                }
            },
            dismissButton = {
                TextButton(onClick = { logoutDialog.value = false }) {
                    (SettingsComposables.logoutTitleText as ComposableLambda).invoke(this, currentComposer, 0)
                }
            },
            title = { (SettingsComposables.logoutTitleDialog as ComposableLambda).invoke(currentComposer, 0) },
            text = { (SettingsComposables.logoutDescDialog as ComposableLambda).invoke(currentComposer, 0) },
            containerColor = AppColors.Surface,
        )
    }
}
