/*
 * Builds the verification screen body inside a scaffold's padding: a lazy list of contact details,
 * followed by up to four dialogs. Each dialog is shown while its MutableState flag is true. The
 * same flag objects are handed to the list content and to each dialog's dismiss action, so every
 * party reads and writes one shared state. Lambdas and input state are cached in the composer's
 * slot table and rebuilt only when the values they capture change. Dialogs go through alertDialog,
 * which adapts untyped slot objects to Material3's AlertDialog.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.DialogButtonContent
import app.chat.ChatButtonContent as FlagSlotContent
import app.chat.DeviceLinkContent as StateSlotContent
import app.chat.ui.BooleanStateAction as DialogDismissAction
import app.chat.ui.ContactDetailsContent as VerificationListContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import ui.compose.composableAs
import ui.compose.runComposable
import app.auth.ui.StateActionRunner
import app.calls.UiUtils
import app.ui.status.StatusTextContent
import app.ui.text.MessageTextContent
import app.ui.theme.AppColors as ColorPalette

class VerificationScreenContent(
    val onConfirm: () -> Unit,
    val contactName: String,
    val primaryEnabled: Boolean,
    val phoneNumber: String?,
    val subtitle: String?,
    val label: String?,
    val fallbackText: String,
    val secondaryText: String,
    primaryStyle: State<Boolean>,
    secondaryStyle: State<Boolean>,
    val onSelect: () -> Unit,
    val onRetry: () -> Unit,
    val verified: Boolean,
    val codeInput: MutableState<Any?>,
    val showPendingBanner: MutableState<Boolean>,
    val showVerifiedBanner: MutableState<Boolean>,
    val showCancelBanner: MutableState<Boolean>,
    val showFailureBanner: MutableState<Boolean>,
    val onRetryRequest: () -> Unit,
    val onStatusChange: (String?) -> Unit,
    val canResend: Boolean,
    val onResend: () -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {
    val primaryStyle: State<Boolean> = primaryStyle
    val secondaryStyle: State<Boolean> = secondaryStyle

    /**
     * The unchecked casts below turn remembered Any values back into lambdas and typed states;
     * each slot is only ever written with the type later read from it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        // Bits 1–2 of changed (mask 6) describe paddingValues. When the caller leaves them zero,
        // the composer is asked and 4 (different) or 2 (same) is ORed in; otherwise the caller's
        // bits are used as given.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(paddingValues)) 4 else 2) else changed
        // Nothing changed and the composer may skip this group
        if ((dirty and 0x13) == 18 && composer.skipping) {
            // Worked case: changed 16 with paddingValues unchanged gives dirty 18, and 18 and 0x13
            // is 18, so the group is skipped when the composer is skipping. By contrast, changed 0
            // gives dirty 2, which never skips.
            composer.skipToGroupEnd()
        } else {
            // was j1.c_2.y(j1.c_2.s(j1.q1_2.c, paddingValues))
            val modifier = Modifier.fillMaxSize().padding(paddingValues)
            // One 16 dp value serves as the list's inner padding, the gap between items and the
            // corner radius of two dialogs.
            val spacing = 16f
            val contentPadding = PaddingValues(spacing.dp, spacing.dp, spacing.dp, spacing.dp)
            val arrangement = Arrangement.spacedBy(spacing.dp)

            // List content, rebuilt when any of its inputs change
            composer.startReplaceGroup(1639170116)
            // Uses or rather than || so every changed call runs on each composition. Each call
            // compares against and stores its value in the slot table, so skipping some would
            // misalign the later slots.
            val listChanged = composer.changed(onConfirm) or composer.changed(contactName) or composer.changed(primaryEnabled) or
                composer.changed(phoneNumber) or composer.changed(subtitle) or composer.changed(label) or composer.changed(fallbackText) or
                composer.changed(secondaryText) or composer.changed(primaryStyle) or composer.changed(secondaryStyle) or
                composer.changed(onSelect) or composer.changed(onRetry) or composer.changed(verified)
            // The banner states are passed to the list but not compared, so only the thirteen
            // values above decide a rebuild.
            var listContent = composer.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks a slot that was never written, so the first composition always
            // builds the content.
            if (listChanged || listContent === empty) {
                // Arguments follow VerificationListContent's own order, with label before
                // phoneNumber and the banner states interleaved, not the order of this class's
                // parameters.
                listContent = VerificationListContent(
                    onConfirm, contactName, primaryEnabled, label, phoneNumber, subtitle, showPendingBanner,
                    fallbackText, secondaryText, primaryStyle, secondaryStyle, showVerifiedBanner, onSelect, onRetry,
                    verified, showCancelBanner, showFailureBanner,
                )
                composer.updateRememberedValue(listContent)
            }
            composer.endReplaceGroup()
            // was qc.f_2.e(modifier, null, contentPadding, false, arrangement, null, null, false, null, listContent, composer, 24960, 490)
            runComposable(composer, 0) {
                // The cached lambda becomes the LazyColumn's item builder, cast back from the
                // remembered Any.
                LazyColumn(modifier, contentPadding = contentPadding, verticalArrangement = arrangement, content = listContent as LazyListScope.() -> Unit)
            }

            // The first three dialog blocks each sit in a replace group with a fixed key. Showing
            // or hiding one therefore changes only that group's slots and leaves the remembered
            // values of the following blocks in place.
            composer.startReplaceGroup(1639515228)
            if (showVerifiedBanner.value) {
                composer.startReplaceGroup(1639519644)
                var dismiss = composer.rememberedValue()
                // The dismiss action is created when this group first appears and is not keyed on
                // showVerifiedBanner.
                if (dismiss === empty) {
                    dismiss = StateActionRunner(showVerifiedBanner, 29)
                    composer.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1639521714)
                // The confirm action captures secondaryText and codeInput, so it is rebuilt
                // whenever either of them changes.
                val confirmChanged = composer.changed(codeInput) or composer.changed(secondaryText)
                var confirm = composer.rememberedValue()
                if (confirmChanged || confirm === empty) {
                    confirm = InputConfirmAction(secondaryText, codeInput, 0)
                    composer.updateRememberedValue(confirm)
                }
                val onConfirmInput = confirm as () -> Unit
                composer.endReplaceGroup()
                // While the verified flag is set, the screen shows the TTL dialog from UiUtils
                // with secondaryText and the two cached actions.
                UiUtils.renderTtlDialog(secondaryText, onDismiss, onConfirmInput, composer, 48)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(1639529779)
            if (showFailureBanner.value) {
                // Unlike the pending dialog, this one passes an explicit rounded shape and the
                // dialogBackground colour.
                val containerColor = ColorPalette.dialogBackground
                val shape = RoundedCornerShape(spacing.dp)
                composer.startReplaceGroup(1639528630)
                var dismiss = composer.rememberedValue()
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showFailureBanner, 0)
                    composer.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.endReplaceGroup()
                // The integer keys identify each slot's lambda to the composer and must stay fixed
                // between compositions. The confirm slot gets onRetryRequest, onConfirm and the
                // flag, and the text slot shows subtitle.
                alertDialog(
                    onDismiss,
                    composableLambda(composer, 1935081618, true, DialogButtonContent(onRetryRequest, onConfirm, showFailureBanner, 8)),
                    null,
                    composableLambda(composer, -1205494252, true, StateSlotContent(showFailureBanner as MutableState<Any>, 19)),
                    null,
                    ComposableKeys.backKey, // was VerificationDialogTitles.failureTitle
                    composableLambda(composer, 526092887, true, MessageTextContent(subtitle, 8)),
                    shape, containerColor, composer,
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(1639658227)
            // The pending dialog edits a local string state seeded from phoneNumber, or from
            // subtitle when phoneNumber is null. A new phoneNumber replaces that state and drops
            // any edits.
            if (showPendingBanner.value) {
                composer.startReplaceGroup(1639657948)
                val phoneChanged = composer.changed(phoneNumber)
                var input = composer.rememberedValue()
                // Example: phoneNumber null and subtitle "abc" seeds "abc". A later phoneNumber
                // "555" makes phoneChanged true and reseeds the state with "555".
                if (phoneChanged || input === empty) {
                    input = mutableStateOf(phoneNumber ?: subtitle)
                    composer.updateRememberedValue(input)
                }
                val inputState = input as MutableState<String?>
                // Closes the input group and opens the dismiss group in one step, then reads the
                // dismiss slot.
                var dismiss = composer.run { endReplaceGroup(); startReplaceGroup(1639661973); rememberedValue() } // was f0.e_2.h(1639661973, composer, false)
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showPendingBanner, 1)
                    composer.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.endReplaceGroup()
                // Both button slots receive onStatusChange and the flag; the confirm side also
                // gets the edited input, and the dismiss side gets the original phoneNumber. A
                // null shape and colour keep the Material3 defaults.
                alertDialog(
                    onDismiss,
                    composableLambda(composer, -264050127, true, DialogButtonContent(onStatusChange, inputState, showPendingBanner, 9)),
                    null,
                    composableLambda(composer, 890341299, true, DialogButtonContent(phoneNumber, onStatusChange, showPendingBanner, 7)),
                    null,
                    ComposableKeys.renameSheetKey, // was VerificationDialogTitles.pendingTitle
                    composableLambda(composer, -1673038858, true, StateSlotContent(inputState as MutableState<Any>, 17)),
                    null, null, composer,
                )
            }
            composer.endReplaceGroup()

            // The cancel dialog's confirm button depends on canResend, onResend and verified, and
            // its title and text slots also read verified.
            if (showCancelBanner.value) {
                val containerColor = ColorPalette.dialogBackground
                val shape = RoundedCornerShape(spacing.dp)
                composer.startReplaceGroup(1639720533)
                var dismiss = composer.rememberedValue()
                if (dismiss === empty) {
                    dismiss = DialogDismissAction(showCancelBanner, 2)
                    composer.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as () -> Unit
                composer.endReplaceGroup()
                alertDialog(
                    onDismiss,
                    composableLambda(composer, 1831785424, true, CancelDialogConfirm(canResend, onResend, showCancelBanner, verified)),
                    null,
                    composableLambda(composer, -1308790446, true, StateSlotContent(showCancelBanner as MutableState<Any>, 18)),
                    null,
                    composableLambda(composer, -154399020, true, FlagSlotContent(8, verified)),
                    composableLambda(composer, 422796693, true, StatusTextContent(verified, 2, subtitle)),
                    shape, containerColor, composer,
                )
            }
        }
    }
}

/**
 * Material3's AlertDialog (i2.r4_2.a in the body above) for a body that holds its composer: each
 * slot is a composable lambda of (Composer, Int); a null shape or colour keeps the dialog's default.
 */
private fun alertDialog(
    onDismiss: () -> Unit,
    confirmButton: Any,
    modifier: Modifier?,
    dismissButton: Any?,
    icon: Any?,
    title: Any?,
    text: Any?,
    shape: Shape?,
    containerColor: Color?,
    composer: Composer,
) {
    // runComposable runs the Material3 call against the explicit composer. Each Any slot is cast
    // to a composable by composableAs, and a null slot stays null, so AlertDialog leaves that part
    // out.
    runComposable(composer, 0) {
        // Positional arguments follow Material3's order: onDismissRequest, confirmButton,
        // modifier, dismissButton, icon, title, text, shape, containerColor.
        AlertDialog(
            onDismiss,
            composableAs<@Composable () -> Unit>(confirmButton),
            modifier ?: Modifier,
            dismissButton?.let { composableAs<@Composable () -> Unit>(it) },
            icon?.let { composableAs<@Composable () -> Unit>(it) },
            title?.let { composableAs<@Composable () -> Unit>(it) },
            text?.let { composableAs<@Composable () -> Unit>(it) },
            shape ?: AlertDialogDefaults.shape,
            containerColor ?: AlertDialogDefaults.containerColor,
        )
    }
}
