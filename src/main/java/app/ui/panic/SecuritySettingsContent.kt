/*
 * Builds the scrollable security settings page, choosing its sections by the security mode held in
 * uiState. A YubiKey status section and a lock card appear only in YUBIKEY mode, and a PIN card
 * appears in any mode other than NONE and YUBIKEY. The sessions section and the block of critical
 * actions are always shown. uiState is read on every recomposition, so a change of mode swaps the
 * sections with no further wiring. The two destructive buttons act only by setting showWipeDialog
 * or showDeleteConfirm to true. viewModel, context and pinDialogState are not used here and are
 * only forwarded to the child items.
 */
package app.ui.panic

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sylisec.omniiasec.R
import components.SettingsSectionHeader as SectionHeader
import app.ui.components.AppButton as ActionButton
import app.security.SecurityUiState
import app.security.SecurityViewModel
import app.security3.SecurityMode
import app.ui.buttons.ButtonVariant
import app.ui.components.CurrentSessionItem
import app.ui.components.SettingsCard
import app.ui.components.YubiKeyStatus
import app.ui.settings.LinkDeviceItem
import app.ui.settings.LockSettingsItems
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles

/**
 * Scrollable content of the security settings screen, laid out inside the scaffold's [padding].
 * The unlock and PIN sections depend on the current [SecurityMode].
 */
@Composable
fun SecuritySettingsContent(
    padding: PaddingValues,
    uiState: State<SecurityUiState>,
    onChangePin: () -> Unit,
    viewModel: SecurityViewModel,
    context: Context,
    pinDialogState: MutableState<Boolean>,
    onLinkDevice: () -> Unit,
    showWipeDialog: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
) {
    // The order of modifiers matters here. The scaffold padding comes before verticalScroll, so
    // the scroll viewport sits inside that padding. The bottom padding comes after verticalScroll,
    // so it adds space after the last item instead of shrinking the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(bottom = Dimensions.bottomPadding),
    ) {
        Spacer(Modifier.height(Dimensions.paddingSmall))

        // ── YubiKey ──────────────────────────────────────────────────────────
        if (uiState.value.securityMode == SecurityMode.YUBIKEY) {
            SectionHeader(stringResource(R.string.security_section_yubikey))
            Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
                YubiKeyStatus()
            }
            Spacer(Modifier.height(Dimensions.paddingSmall))
        }

        // ── Change / Set PIN ─────────────────────────────────────────────────
        if (uiState.value.securityMode != SecurityMode.NONE && uiState.value.securityMode != SecurityMode.YUBIKEY) {
            // This branch covers every mode except NONE and YUBIKEY. In NONE mode neither branch
            // runs, so no PIN card or lock card is shown.
            SectionHeader(stringResource(R.string.pin_setup_title))
            Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
                SettingsCard {
                    // PinSettingsItems receives the view model, the context, the state and the PIN
                    // dialog flag exactly as they were passed into this composable.
                    PinSettingsItems(onChangePin, viewModel, context, uiState, pinDialogState)
                }
            }
            Spacer(Modifier.height(Dimensions.paddingSmall))
        } else if (uiState.value.securityMode == SecurityMode.YUBIKEY) {
            // In YUBIKEY mode the lock card replaces the PIN card and appears below the YubiKey
            // status section drawn above.
            SectionHeader(stringResource(R.string.security_section_lock))
            Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
                SettingsCard {
                    // LockSettingsItems shares the same pinDialogState as the PIN branch, so both
                    // branches work through one dialog flag.
                    LockSettingsItems(uiState, pinDialogState)
                }
            }
            Spacer(Modifier.height(Dimensions.paddingSmall))
        }

        // ── Linked sessions ──────────────────────────────────────────────────
        SectionHeader(stringResource(R.string.security_section_sessions))
        Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
            // The device name is read from uiState, so it refreshes together with the rest of the
            // state.
            CurrentSessionItem(uiState.value.deviceName)
        }
        Spacer(Modifier.height(Dimensions.itemSpacing))
        Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
            SettingsCard {
                // Tapping the link device item only calls the caller's onLinkDevice handler.
                LinkDeviceItem(onLinkDevice)
            }
        }
        Spacer(Modifier.height(Dimensions.paddingLarge))

        // ── Critical Actions ─────────────────────────────────────────────────
        SectionHeader(stringResource(R.string.security_section_critical))
        Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
            // The click lambda is remembered, so one instance is reused on every recomposition. It
            // does nothing except set the wipe dialog flag to true.
            ActionButton(
                stringResource(R.string.security_wipe_local),
                remember { { showWipeDialog.value = true } },
                variant = ButtonVariant.OutlinedDanger,
            )
        }
        Spacer(Modifier.height(Dimensions.itemSpacing))
        // The warning text sits directly under the wipe button, with itemSpacing between them, in
        // the secondary text colour.
        Text(
            text = stringResource(R.string.security_wipe_warning),
            modifier = Modifier.padding(horizontal = Dimensions.paddingLarge),
            color = ColorPalette.secondaryText,
            style = TextStyles.bodySmall,
        )
        Spacer(Modifier.height(Dimensions.paddingLarge))
        Box(modifier = Modifier.padding(horizontal = Dimensions.paddingLarge)) {
            // The same pattern is used for account deletion: the remembered lambda only sets
            // showDeleteConfirm to true.
            ActionButton(
                stringResource(R.string.settings_delete_account),
                remember { { showDeleteConfirm.value = true } },
                variant = ButtonVariant.OutlinedDanger,
            )
        }
        Spacer(Modifier.height(Dimensions.itemSpacing))
        // The subtitle is the last child of the column, and the bottom padding set on the column
        // follows it.
        Text(
            text = stringResource(R.string.settings_delete_account_subtitle),
            modifier = Modifier.padding(horizontal = Dimensions.paddingLarge),
            color = ColorPalette.secondaryText,
            style = TextStyles.bodySmall,
        )
    }
}
