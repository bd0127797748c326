/*
 * Provides fixed text, spinner and divider contents for the re-authentication, PIN and panic
 * screens as one class keyed by an integer kind. This lets the same class stand where a (Composer,
 * Int) or a (scope, Composer, Int) composable is expected. The companion holds one shared instance
 * for each kind from 0 to 23. Both invoke overloads check the Compose change flags and skip when
 * allowed; otherwise content dispatches on kind. Instances hold only their kind.
 */
package app.ui.panic

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import ui.compose.runComposable

/**
 * Shared contents of the re-authentication and PIN screens, selected by [kind]; the holders
 * (PinScreenLambdas and the other Pin*Lambdas classes) wrap each one in a ComposableLambdaImpl.
 * A content takes (Composer, Int), or (scope, Composer, Int) where it is a button's RowScope
 * content; the scope is not read.
 */
class ChatMessageComposables(@JvmField val kind: Int) :
    Function2<Composer, Int, Unit>, Function3<Any?, Composer, Int, Unit> {

    /**
     * Sharing these instances works because an instance carries nothing but its kind.
     */
    companion object {
        /**
         * What an instance draws depends only on the kind passed here, through the when in
         * content, and not on the field's name.
         */
        @JvmField val errorContent = ChatMessageComposables(0)
        @JvmField val dialogContent = ChatMessageComposables(1)
        @JvmField val progressContent = ChatMessageComposables(2)
        @JvmField val headerContent = ChatMessageComposables(3)
        @JvmField val infoContent = ChatMessageComposables(4)
        @JvmField val buttonContent = ChatMessageComposables(5)
        @JvmField val hintContent = ChatMessageComposables(6)
        @JvmField val subtitleContent = ChatMessageComposables(7)
        @JvmField val toastContent = ChatMessageComposables(8)
        @JvmField val tooltipContent = ChatMessageComposables(9)
        @JvmField val pinEntryContent = ChatMessageComposables(10)
        @JvmField val pinErrorContent = ChatMessageComposables(11)
        @JvmField val pinSubmitContent = ChatMessageComposables(12)
        @JvmField val pinDigitContent = ChatMessageComposables(13)
        @JvmField val pinTitleContent = ChatMessageComposables(14)
        @JvmField val pinFooterButtonContent = ChatMessageComposables(15)
        @JvmField val pinNoticeContent = ChatMessageComposables(16)
        @JvmField val pinLabelContent = ChatMessageComposables(17)
        @JvmField val pinButtonContent = ChatMessageComposables(18)
        @JvmField val pinDividerContent = ChatMessageComposables(19)
        @JvmField val pinBadgeContent = ChatMessageComposables(20)
        @JvmField val pinCaptionContent = ChatMessageComposables(21)
        @JvmField val pinFooterContent = ChatMessageComposables(22)
        /**
         * Kind 23 reaches the else branch of content, so any kind outside 0 to 22 shows the same
         * text.
         */
        @JvmField val pinDialogContent = ChatMessageComposables(23)
    }

    /** Button content: the RowScope in p1 is not read; p3 carries the Compose change flags. */
    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        // The body is skipped only when p3 masked with 0x11 equals 16 and the composer is
        // skipping. For example, p3 = 16 while skipping skips, and p3 = 17 or a non-skipping
        // composer composes.
        if ((p3 and 0x11) != 16 || !p2.skipping) {
            content(p2)
        } else {
            // skipToGroupEnd keeps the previously composed output in place instead of emitting it
            // again.
            p2.skipToGroupEnd()
        }
    }

    /**
     * Plain content form, with no receiver scope.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Same rule with mask 3: p2 = 2 while skipping skips, and p2 = 0 or 3 composes.
        if ((p2 and 3) != 2 || !p1.skipping) {
            content(p1)
        } else {
            p1.skipToGroupEnd()
        }
    }

    /**
     * Each branch hands exactly one composable to runComposable, with 0 as its flags.
     */
    private fun content(p1: Composer) {
        when (kind) {
            // The re-authentication error line.
            0 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_invalid), color = ColorPalette.error, fontSize = 13.sp) }
            // The label of the re-authentication password field (LinkDeviceContent).
            1 -> runComposable(p1, 0) { Text(stringResource(R.string.security_password_label)) }
            // Kind 2 is the only branch that draws a progress indicator, in the accent colour.
            2 -> runComposable(p1, 0) { CircularProgressIndicator(color = ColorPalette.accent) }
            3 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_pin_title)) }
            4 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_pin_text), color = ColorPalette.textSecondary) }
            // The label of the PIN check's confirm button (UiContentBlock kind 0).
            5 -> runComposable(p1, 0) { Text(stringResource(R.string.btn_confirm), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
            // Kinds 6 and 14 draw the same unlock title.
            6 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_unlock_title)) }
            7 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_password_text), color = ColorPalette.textSecondary) }
            8 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_yubikey_ok)) }
            9 -> runComposable(p1, 0) { Text(stringResource(R.string.link_device_reauth_yubikey_prompt)) }
            10 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_setup_title)) }
            // This is the same error-coloured 13sp style as kind 0, here for the PIN setup
            // mismatch.
            11 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_setup_mismatch), color = ColorPalette.error, fontSize = 13.sp) }
            // The primary button labels (kinds 5, 12 and 18) use accent with a semibold copy of
            // buttonLabel, while kinds 15, 21 and 22 keep plain buttonLabel in textSecondary.
            12 -> runComposable(p1, 0) { Text(stringResource(R.string.btn_continue), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
            13 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_setup_confirm)) }
            14 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_unlock_title)) }
            15 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_setup_keep_password), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
            // The panic warning is drawn in the error colour at the default size.
            16 -> runComposable(p1, 0) { Text(stringResource(R.string.panic_warning), color = ColorPalette.error) }
            17 -> runComposable(p1, 0) { Text(stringResource(R.string.panic_change_pin)) }
            18 -> runComposable(p1, 0) { Text(stringResource(R.string.security_pin_setup), color = ColorPalette.accent, style = TextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold)) }
            // Kind 19 draws a divider and no text.
            19 -> runComposable(p1, 0) { HorizontalDivider() }
            // The panic-active line uses accent at 13sp, where the error lines use the error
            // colour.
            20 -> runComposable(p1, 0) { Text(stringResource(R.string.panic_active), color = ColorPalette.accent, fontSize = 13.sp) }
            21 -> runComposable(p1, 0) { Text(stringResource(R.string.pin_unlock_use_password), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
            22 -> runComposable(p1, 0) { Text(stringResource(R.string.btn_cancel), color = ColorPalette.textSecondary, style = TextStyles.buttonLabel) }
            else -> runComposable(p1, 0) { Text(stringResource(R.string.security_pin_modify)) }
        }
    }
}
