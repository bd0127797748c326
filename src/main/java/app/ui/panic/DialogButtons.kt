/*
 * Supplies the inner content of dialog buttons, a panic-erase summary list and PIN screen pieces
 * as composable lambdas of shape (Any?, Composer, Int). Each companion instance fixes a kind, and
 * invoke branches on that kind alone, so the first argument is never read. Every branch uses the
 * same guard. It draws its text, icon, spacer or list only when the Composer cannot skip.
 * Otherwise it jumps to the end of the current group, and the output from the last draw stays in
 * place.
 */
package app.ui.panic

import androidx.compose.runtime.Composer
import app.chat2.composableValue
import app.ui.components.ListComposables
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.compose.runComposable
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Contents of dialog buttons and of the panic-erase summary group, selected by [kind].
 */
class DialogButtons(@JvmField val kind: Int) : Function3<Any?, Composer, Int, Unit> {

    /**
     * Each entry is a single shared instance holding only its kind, so the same object serves
     * every call. Several kinds draw the same kind of label. Kinds 0, 2, 5, 7, 8 and 11 are all a
     * secondary-coloured cancel label, and only 0 differs, by using an explicit 13 sp size. Kinds
     * 3 and 9 draw the same accent done label, yet each keeps its own number.
     */
    companion object {
        @JvmField val cancelButton = DialogButtons(0)
        @JvmField val confirmButton = DialogButtons(1)
        @JvmField val cancelLinkButton = DialogButtons(2)
        @JvmField val doneButton = DialogButtons(3)
        @JvmField val retryButton = DialogButtons(4)
        @JvmField val cancelSettingsButton = DialogButtons(5)
        @JvmField val reauthButton = DialogButtons(6)
        @JvmField val cancelReauthButton = DialogButtons(7)
        @JvmField val cancelPanicButton = DialogButtons(8)
        @JvmField val doneSettingsButton = DialogButtons(9)
        @JvmField val revokeButton = DialogButtons(10)
        @JvmField val cancelRevokeButton = DialogButtons(11)
        @JvmField val panicEraseSettings = DialogButtons(12)
        @JvmField val closeButton = DialogButtons(13)
        @JvmField val wipeButton = DialogButtons(14)
        @JvmField val cancelDeleteButton = DialogButtons(15)
        /**
         * No branch of invoke matches 16. This instance therefore reaches the else branch, which
         * draws the bold danger-coloured delete-account confirmation.
         */
        @JvmField val deleteAccountButton = DialogButtons(16)
        // Kinds 17 to 23 are the PIN contents that PinTextLambdas, PinButtonLambdas and
        // PinLayoutLambdas wrap; each has its own branch before else.
        @JvmField val pinSubtitleContent = DialogButtons(17)
        @JvmField val pinHintContent = DialogButtons(18)
        @JvmField val pinIconContent = DialogButtons(19)
        @JvmField val pinSpacerContent = DialogButtons(20)
        @JvmField val pinPlaceholderContent = DialogButtons(21)
        @JvmField val pinHeaderContent = DialogButtons(22)
        @JvmField val pinKeypadContent = DialogButtons(23)
    }

    /**
     * p3 carries flags from the caller, and p1 is unused. The guard draws unless (p3 and 0x11)
     * equals exactly 16 while p2.skipping is true. Worked example: with p3 = 16 and skipping, 16
     * == 16, so skipToGroupEnd runs and the last output stays. With p3 = 17, the masked value is
     * 17, so it draws. With p3 = 0, it draws as well.
     */
    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        when (kind) {
            // Plain cancel label with an explicit 13 sp size instead of the buttonLabel style that
            // the other secondary cancel kinds use.
            0 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, fontSize = 13.sp) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Link-device confirm label in accent colour. It uses the buttonLabel style copied
            // with its weight raised to SemiBold, and copy returns a new TextStyle, leaving the
            // shared style unchanged.
            1 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_confirm_btn), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            2 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            3 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_done), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Retry uses the error colour, unlike the accent done and confirm labels, while
            // keeping the same SemiBold buttonLabel look.
            4 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_retry), color = ColorPalette.error, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            5 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            6 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_reauth_continue), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            7 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            8 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            9 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_done), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Revoke confirmation in the error colour with the SemiBold buttonLabel style. It has
            // the same look as retry but a different string.
            10 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.linked_devices_revoke_confirm), color = ColorPalette.error, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            11 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // This branch draws a summary list rather than a single label. It shows five setting
            // rows (conversations, contacts, keys, files and media, settings) with a spacer
            // between each pair, so four spacers. Each row gets its title through composableValue,
            // called with p2 and a lambda that reads the string resource. The four null slots and
            // the trailing 0 and 30 are passed unchanged to every settingItem. Adding a row needs
            // a spacer before it to keep the spacing even.
            12 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    ListComposables.settingItem(
                        composableValue(p2) { stringResource(R.string.panic_erased_conversations) }, null, null, null, null, p2, 0, 30,
                    )
                    ListComposables.settingItemSpacer(0, p2)
                    ListComposables.settingItem(
                        composableValue(p2) { stringResource(R.string.panic_erased_contacts) }, null, null, null, null, p2, 0, 30,
                    )
                    ListComposables.settingItemSpacer(0, p2)
                    ListComposables.settingItem(
                        composableValue(p2) { stringResource(R.string.panic_erased_keys) }, null, null, null, null, p2, 0, 30,
                    )
                    ListComposables.settingItemSpacer(0, p2)
                    ListComposables.settingItem(
                        composableValue(p2) { stringResource(R.string.contact_files_media) }, null, null, null, null, p2, 0, 30,
                    )
                    ListComposables.settingItemSpacer(0, p2)
                    ListComposables.settingItem(
                        composableValue(p2) { stringResource(R.string.panic_erased_settings) }, null, null, null, null, p2, 0, 30,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Kinds 13, 14 and 15 set colour and weight directly and give no style, so size comes
            // from the surrounding default text style. Close uses accent with Medium weight.
            13 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_close), color = ColorPalette.accent, fontWeight = FontWeight.Medium) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Wipe label in the danger colour with Bold weight, matching the delete-account label
            // in the else branch.
            14 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.security_wipe_btn), color = ColorPalette.danger, fontWeight = FontWeight.Bold) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // This cancel label uses the accent colour, not the secondary colour of the other
            // cancel kinds.
            15 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.accent) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // The line under the PIN screen's title.
            17 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.link_device_reauth_pin_text), color = ColorPalette.textSecondary, fontSize = 13.sp) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // Forgot-PIN text in accent colour with the plain buttonLabel style.
            18 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.forgot_pin), color = ColorPalette.accent, style = TextStyles.buttonLabel) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // The lock icon has a null content description, so accessibility services treat it as
            // decorative. It is tinted accent.
            19 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Icon(Icons.Filled.Lock, contentDescription = null, tint = ColorPalette.accent) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // A fixed 8 dp horizontal gap that draws nothing visible.
            20 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Spacer(Modifier.width(8.dp)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // The label of the Button that PinVisibilityComposable (classId 1) shows while its flag is false; it
            // takes the Button's content colour.
            21 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.btn_confirm), style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            22 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    // Header text in textPrimary with SemiBold weight and the default size.
                    runComposable(p2, 0) { Text(stringResource(R.string.panic_section_pin), color = ColorPalette.textPrimary, fontWeight = FontWeight.SemiBold) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            // The keypad's erase key.
            23 -> {
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    // The null content description leaves this key without a spoken label. The
                    // icon is AutoMirrored, so it flips in right-to-left layouts.
                    runComposable(p2, 0) { Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = null, tint = ColorPalette.textPrimary) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                // Reached by kind 16 and by any kind with no branch of its own, including negative
                // values and values above 23.
                if ((p3 and 0x11) != 16 || !p2.skipping) {
                    runComposable(p2, 0) { Text(stringResource(R.string.settings_delete_account_dialog_confirm), color = ColorPalette.danger, fontWeight = FontWeight.Bold) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }

}
