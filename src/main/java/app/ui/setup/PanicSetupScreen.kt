package app.ui.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.call.DispatchTask
import app.call.flow.AppSetupTask
import app.chat.TaskRunner
import app.security.PanicSetupStep
import app.security.PanicSetupUiState
import app.security.PanicSetupViewModel
import app.ui.components.BackTitleBar
import app.ui.keypad.PinDots
import app.ui.keypad.PinKeypad
import app.ui.panic.PanicSectionContent
import app.ui.panic.PinViewModelAction
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles
import app.ui.theme.Dimensions
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The panic code (route `panic_setup`). The overview (PanicSectionContent) turns the panic PIN on
 * or off (TaskRunner kind 2) and offers to change it; turning it on, or changing it, opens the PIN
 * entry: the PIN typed twice on the keypad, as long as the unlock PIN, then stored by
 * AppSetupTask kind 1 (submitPin), which refuses the unlock PIN itself. The stored settings are
 * read when the screen opens (DispatchTask 2, PanicSetupViewModel.refresh); back from the PIN
 * entry reads them again, which returns to the overview.
 */
@Composable
fun PanicSetupScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val viewModel: PanicSetupViewModel = viewModel()
    val state = viewModel.uiState.collectAsState()
    val refresh = remember(viewModel) { DispatchTask(2, viewModel, context) }
    LaunchedEffect(viewModel) { refresh() }

    val mismatchText = stringResource(R.string.pin_setup_mismatch)
    val onDigit: (String) -> Unit = remember(viewModel) {
        { digit -> enterDigit(viewModel, digit, mismatchText, context) }
    }
    val onDelete = remember(viewModel) { PinViewModelAction(viewModel, 1) }
    val inPinEntry = state.value.step != PanicSetupStep.OVERVIEW

    Scaffold(
        containerColor = ColorPalette.Background,
        contentWindowInsets = WindowInsets.safeDrawing,
        topBar = { BackTitleBar(stringResource(R.string.settings_section_panic), { if (inPinEntry) refresh() else onBack() }) },
    ) { padding ->
        val value = state.value
        if (inPinEntry) {
            PanicPinEntry(value, onDigit, onDelete, Modifier.padding(padding))
        } else {
            val content = PanicSectionContent(
                value.successMessage,
                value.isPinMode,
                value.isPanicEnabled,
                value.pinLength,
                remember(viewModel) { TaskRunner(context, viewModel, state as MutableState<PanicSetupUiState>, 2) as () -> Unit },
                remember(viewModel) { PinViewModelAction(viewModel, 0) as () -> Unit },
            )
            content(padding, currentComposer, 0)
        }
    }
}

/**
 * A digit of the panic PIN: the first entry fills up to the unlock PIN's length and moves on to
 * the confirmation; a full confirmation that matches is stored (AppSetupTask kind 1), one that
 * does not starts over with [mismatchText].
 */
private fun enterDigit(viewModel: PanicSetupViewModel, digit: String, mismatchText: String, context: android.content.Context) {
    val state = viewModel.state
    val value = state.value
    when (value.step) {
        PanicSetupStep.OVERVIEW -> Unit
        PanicSetupStep.ENTER_PIN -> if (value.pin.length < value.pinLength) {
            val pin = value.pin + digit
            val step = if (pin.length == value.pinLength) PanicSetupStep.CONFIRM_PIN else PanicSetupStep.ENTER_PIN
            state.value = value.copy(step = step, pin = pin, error = null)
        }
        PanicSetupStep.CONFIRM_PIN -> if (value.confirmPin.length < value.pinLength) {
            val confirm = value.confirmPin + digit
            if (confirm.length < value.pinLength) {
                state.value = value.copy(confirmPin = confirm)
            } else if (confirm == value.pin) {
                state.value = value.copy(confirmPin = confirm)
                viewModel.viewModelScope.launch(block = AppSetupTask(context, value.pin, viewModel, 1) as suspend CoroutineScope.() -> Unit)
            } else {
                state.value = value.copy(step = PanicSetupStep.ENTER_PIN, pin = "", confirmPin = "", error = mismatchText)
            }
        }
    }
}

/** The PIN entry of the panic code: title, the step's line, the dots, the error and the keypad. */
@Composable
private fun PanicPinEntry(state: PanicSetupUiState, onDigit: (String) -> Unit, onDelete: () -> Any?, modifier: Modifier) {
    val confirming = state.step == PanicSetupStep.CONFIRM_PIN
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Dimensions.ScreenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(Dimensions.FieldSpacing))
        Text(
            stringResource(R.string.panic_section_pin),
            color = ColorPalette.TextPrimary,
            style = TextStyles.Title,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimensions.TitleSubtitleSpacing))
        Text(
            if (confirming) stringResource(R.string.pin_setup_confirm) else stringResource(R.string.pin_setup_digits_count, state.pinLength),
            color = ColorPalette.TextSecondary,
            style = TextStyles.Body,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimensions.ScreenPadding))
        PinDots(state.pinLength, if (confirming) state.confirmPin.length else state.pin.length, state.error != null)
        val error = state.error
        if (error != null) {
            Spacer(Modifier.height(Dimensions.FieldSpacing))
            Text(error, color = ColorPalette.Error, style = TextStyles.bodySmall, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(Dimensions.ScreenPadding))
        PinKeypad(onDigit, { onDelete() }, null)
        Spacer(Modifier.height(Dimensions.ScreenPadding))
    }
}
