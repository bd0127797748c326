package app.chat.ui

import app.chat.DialogButtonContent
import app.chat.FlagSlotContent
import app.chat.StateSlotContent
import app.auth.ui.StateActionRunner
import app.calls.UiUtils
import app.ui.status.StatusTextContent
import app.ui.text.MessageTextContent
import app.ui.theme.AppColors as ColorPalette

/**
 * Draws the verification list inside the given padding, then at most one dialog for each banner
 * flag that is set.
 */
class VerificationScreenContent(
    val onConfirm: () -> Unit,
    val contactName: String,
    val primaryEnabled: Boolean,
    val phoneNumber: String?,
    val subtitle: String?,
    val label: String?,
    val fallbackText: String,
    val secondaryText: String,
    primaryStyle: m2.y0_2<String>,
    secondaryStyle: m2.y0_2<String>,
    val onSelect: () -> Unit,
    val onRetry: () -> Unit,
    val verified: Boolean,
    val codeInput: m2.y0_2<String?>,
    val showPendingBanner: m2.y0_2<Boolean>,
    val showVerifiedBanner: m2.y0_2<Boolean>,
    val showCancelBanner: m2.y0_2<Boolean>,
    val showFailureBanner: m2.y0_2<Boolean>,
    val onRetryRequest: () -> Unit,
    val onStatusChange: (String?) -> Unit,
    val canResend: Boolean,
    val onResend: () -> Unit,
) : (j1.f1_2, m2.r_2, Int) -> Unit {
    val primaryStyle: m2.v2_2<String> = primaryStyle
    val secondaryStyle: m2.v2_2<String> = secondaryStyle

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        paddingValues: j1.f1_2,
        composer: m2.r_2,
        changed: Int,
    ) {
        // Only the low bits (mask 6) are derived here, and only if the caller left them zero.
        // Example: changed = 0 and f(paddingValues) true gives dirty = 4.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(paddingValues)) 4 else 2) else changed
        // Nothing changed and the composer may skip this group
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.V()
        } else {
            val modifier = j1.c_2.y(j1.c_2.s(j1.q1_2.c, paddingValues))
            // The same 16 is used for all four content paddings, the list gap and the shape passed
            // to q1.e_2.a.
            val spacing = 16f
            val contentPadding = j1.h1_2(spacing, spacing, spacing, spacing)
            val arrangement = j1.i.g(spacing)

            // List content, rebuilt when any of its inputs change
            composer.b0(1639170116)
            // Every value captured by VerificationListContent is checked here except the five
            // state holders.
            val listChanged = composer.f(onConfirm) or composer.f(contactName) or composer.g(primaryEnabled) or
                composer.f(phoneNumber) or composer.f(subtitle) or composer.f(label) or composer.f(fallbackText) or
                composer.f(secondaryText) or composer.f(primaryStyle) or composer.f(secondaryStyle) or
                composer.f(onSelect) or composer.f(onRetry) or composer.g(verified)
            var listContent = composer.P()
            // Each remembered slot is compared by identity with `empty`, so a value is built on
            // the first pass even when no input reports a change.
            val empty = m2.m_2.a
            if (listChanged || listContent === empty) {
                listContent = VerificationListContent(
                    onConfirm, contactName, primaryEnabled, label, phoneNumber, subtitle, showPendingBanner,
                    fallbackText, secondaryText, primaryStyle, secondaryStyle, showVerifiedBanner, onSelect, onRetry,
                    verified, showCancelBanner, showFailureBanner,
                )
                composer.m0(listContent)
            }
            composer.p(false)
            qc.f_2.e(
                modifier, null, contentPadding, false, arrangement, null, null, false, null,
                listContent as (Any?) -> Unit, composer, 24960, 490,
            )

            composer.b0(1639515228)
            if (showVerifiedBanner.value) {
                composer.b0(1639519644)
                var dismiss = composer.P()
                // No inputs are checked, so the first dismiss instance is reused on every later
                // pass.
                if (dismiss === empty) {
                    dismiss = StateActionRunner(showVerifiedBanner, 29)
                    composer.m0(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.p(false)
                composer.b0(1639521714)
                // confirm captures codeInput and secondaryText, so it is rebuilt when either
                // changes.
                val confirmChanged = composer.f(codeInput) or composer.f(secondaryText)
                var confirm = composer.P()
                if (confirmChanged || confirm === empty) {
                    confirm = InputConfirmAction(secondaryText, codeInput, 0)
                    composer.m0(confirm)
                }
                val onConfirmInput = confirm as () -> Unit
                composer.p(false)
                UiUtils.renderTtlDialog(secondaryText, onDismiss, onConfirmInput, composer, 48)
            }
            composer.p(false)

            composer.b0(1639529779)
            if (showFailureBanner.value) {
                val containerColor = ColorPalette.dialogBackground
                val shape = q1.e_2.a(spacing)
                composer.b0(1639528630)
                var dismiss = composer.P()
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showFailureBanner, 0)
                    composer.m0(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.p(false)
                // The failure dialog's button slot gets both onRetryRequest and onConfirm, and its
                // text is the current subtitle.
                i2.r4_2.a(
                    onDismiss,
                    u2.j_2.c(1935081618, DialogButtonContent(onRetryRequest, onConfirm, showFailureBanner, 8), composer),
                    null,
                    u2.j_2.c(-1205494252, StateSlotContent(showFailureBanner, 19), composer),
                    null,
                    VerificationDialogTitles.failureTitle,
                    u2.j_2.c(526092887, MessageTextContent(subtitle, 8), composer),
                    shape, containerColor, 0L, 0L, 0L, 0.0f, null, composer, 102435894, 0, 15892,
                )
            }
            composer.p(false)

            composer.b0(1639658227)
            if (showPendingBanner.value) {
                composer.b0(1639657948)
                // The input state is keyed on phoneNumber only. A change to subtitle alone keeps
                // the existing input and its edits.
                val phoneChanged = composer.f(phoneNumber)
                var input = composer.P()
                if (phoneChanged || input === empty) {
                    // Starts from phoneNumber, or from subtitle when phoneNumber is null.
                    input = m2.s_2.s(phoneNumber ?: subtitle)
                    composer.m0(input)
                }
                val inputState = input as m2.y0_2<String?>
                var dismiss = f0.e_2.h(1639661973, composer, false)
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showPendingBanner, 1)
                    composer.m0(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.p(false)
                i2.r4_2.a(
                    onDismiss,
                    u2.j_2.c(-264050127, DialogButtonContent(onStatusChange, inputState, showPendingBanner, 9), composer),
                    null,
                    u2.j_2.c(890341299, DialogButtonContent(phoneNumber, onStatusChange, showPendingBanner, 7), composer),
                    null,
                    VerificationDialogTitles.pendingTitle,
                    u2.j_2.c(-1673038858, StateSlotContent(inputState, 17), composer),
                    null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 0, 16276,
                )
            }
            composer.p(false)

            // Unlike the other three dialogs, this block is not wrapped in its own b0/p(false)
            // pair.
            if (showCancelBanner.value) {
                val containerColor = ColorPalette.dialogBackground
                val shape = q1.e_2.a(spacing)
                composer.b0(1639720533)
                var dismiss = composer.P()
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showCancelBanner, 2)
                    composer.m0(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.p(false)
                i2.r4_2.a(
                    onDismiss,
                    u2.j_2.c(1831785424, CancelDialogConfirm(canResend, onResend, showCancelBanner, verified), composer),
                    null,
                    u2.j_2.c(-1308790446, StateSlotContent(showCancelBanner, 18), composer),
                    null,
                    u2.j_2.c(-154399020, FlagSlotContent(8, verified), composer),
                    u2.j_2.c(422796693, StatusTextContent(verified, 2, subtitle), composer),
                    shape, containerColor, 0L, 0L, 0L, 0.0f, null, composer, 102435894, 0, 15892,
                )
            }
        }
    }
}
