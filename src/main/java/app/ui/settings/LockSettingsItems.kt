package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import actions.StateAction
import app.security.SecurityUiState
import com.sylisec.omniiasec.R
import settings.SettingItem
import settings.SettingsComponents

/**
 * The lock section of the security settings when the app unlocks with a YubiKey (no PIN): the
 * auto-lock delay, whose row raises [dialogState] (StateAction 15), like the PIN section's row.
 */
@Composable
fun LockSettingsItems(uiState: State<SecurityUiState>, dialogState: MutableState<Boolean>) {
    val onClick = remember(dialogState) { StateAction(dialogState, 15) }
    SettingItem(
        stringResource(R.string.security_autolock),
        onClick,
        null,
        SettingsComponents.autoLockLabel(uiState.value.autoLockMinutes, currentComposer),
        null,
    )
}
