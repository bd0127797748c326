/*
 * Runs the PIN setup as a small state machine held in remembered state. Digits from the keypad
 * fill pin and then confirm through onDigit, and a matching confirm switches the screen to a
 * password field. savePin then checks the password and saves the PIN off the main thread, turning
 * the outcome into a PinSaveResult. Back on the screen's scope, that result resets saving and
 * either calls onDone or sets error. SetupScreenColumn and ErrorLine are the frame and error line
 * that the setup screens share.
 */
package app.pinsetup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.auth.AuthViewModel
import app.auth.PinSetupJob
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import app.security3.PinCheckResult
import app.ui.buttons.ButtonVariant
import app.ui.components.AppButton
import app.ui.components.SegmentedTabs
import app.ui.keypad.PinDots
import app.ui.keypad.PinKeypad
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import auth.PinStep
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** PIN lengths offered; the unlock screen reads the chosen one back from "pin_length". */
private val PIN_LENGTHS = listOf(4, 6)

/** How the last attempt to save the PIN ended. */
private enum class PinSaveResult { SAVED, WRONG_PASSWORD, FAILED }

/**
 * Quick-unlock PIN setup (route `pin_setup`). The PIN is typed twice on the keypad, then the
 * account password is asked for: the master key is derived from it and wrapped for the PIN by
 * [PinSetupJob]. The password is checked against the stored hash first, since a key derived from
 * a mistyped password would not open the database at the next unlock.
 *
 * [onDone] runs once the PIN is saved, [onSkip] keeps the password ("Keep using password"), and
 * [onBack], when given, shows a back arrow.
 */
@Composable
fun PinSetupScreen(
    viewModel: AuthViewModel,
    onDone: () -> Unit,
    onSkip: () -> Unit,
    onBack: (() -> Unit)?,
) {
    val context = LocalContext.current
    // Tied to this composition: if the screen leaves, a save under way is cancelled and its result
    // is never applied.
    val scope = rememberCoroutineScope()
    // Index into PIN_LENGTHS, so 0 means 4 digits and 1 means 6.
    var lengthIndex by remember { mutableIntStateOf(0) }
    val pinLength = PIN_LENGTHS[lengthIndex]
    var step by remember { mutableStateOf(PinStep.ENTER_PIN) }
    var pin by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // Becomes true once both entries match and is never set back here, so the keypad does not
    // return after that.
    var askPassword by remember { mutableStateOf(false) }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Blocks a second launch of savePin and disables the field, the button and the skip link while
    // a save runs.
    var saving by remember { mutableStateOf(false) }

    // Read during composition, because the lambdas below are not composable and cannot call
    // stringResource.
    val mismatchText = stringResource(R.string.pin_setup_mismatch)
    val wrongPasswordText = stringResource(R.string.link_device_reauth_invalid)

    val savePin: () -> Unit = {
        if (!saving && password.isNotEmpty()) {
            saving = true
            error = null
            // Copied at launch, so edits made while the save runs cannot change what gets saved.
            val chosenPin = pin
            val typed = password
            scope.launch {
                val result = withContext(Dispatchers.Default) {
                    // The check takes a char array, and this copy is cleared right after it.
                    val chars = typed.toCharArray()
                    val storedHash = EncryptedPrefs.getString(context, "gov_security", "password_hash")
                    val check = PasswordHasher.checkSecret(chars, viewModel.keyProvider.getSalt(), storedHash)
                    chars.fill('\u0000')
                    // Only INCORRECT stops the save; any other PinCheckResult goes on to
                    // PinSetupJob.
                    if (check == PinCheckResult.INCORRECT) {
                        PinSaveResult.WRONG_PASSWORD
                    } else {
                        // PinSetupJob reports a failure only by putting a new Error in the state.
                        val before = viewModel.state.value
                        // The last argument is the PIN's length, 4 or 6.
                        viewModel.PinSetupJob(typed, chosenPin, chosenPin.length)
                        val after = viewModel.state.value
                        // Identity, not type, decides: if the state was Error e before and is the
                        // same e after, the result is SAVED; only a new Error object counts as
                        // FAILED.
                        if (after is AuthState.Error && after !== before) PinSaveResult.FAILED else PinSaveResult.SAVED
                    }
                }
                // Reset before branching, so a failed save leaves the form usable again.
                saving = false
                when (result) {
                    PinSaveResult.SAVED -> onDone()
                    PinSaveResult.WRONG_PASSWORD -> {
                        // Cleared so the password is retyped; the error shows under the empty
                        // field.
                        password = ""
                        error = wrongPasswordText
                    }
                    // If the state is no longer an Error when read, this is null and no error line
                    // shows.
                    PinSaveResult.FAILED -> error = (viewModel.state.value as? AuthState.Error)?.message
                }
            }
        }
    }

    // With length 4, typing "4" after "123" fills pin and moves to CONFIRM_PIN. Digits past the
    // length are dropped, and any key clears the error.
    val onDigit: (String) -> Unit = { digit ->
        error = null
        if (step == PinStep.ENTER_PIN) {
            if (pin.length < pinLength) pin += digit
            if (pin.length == pinLength) step = PinStep.CONFIRM_PIN
        } else if (confirm.length < pinLength) {
            confirm += digit
            // For example, pin "1234" with confirm "1243" sets the mismatch error and empties both
            // entries.
            if (confirm.length == pinLength) {
                if (confirm == pin) {
                    askPassword = true
                } else {
                    // Start over from the first entry.
                    error = mismatchText
                    pin = ""
                    confirm = ""
                    step = PinStep.ENTER_PIN
                }
            }
        }
    }
    // Deleting with nothing typed changes nothing, and from CONFIRM_PIN it never goes back into
    // the first entry.
    val onDelete: () -> Unit = {
        if (step == PinStep.ENTER_PIN) pin = pin.dropLast(1) else confirm = confirm.dropLast(1)
    }

    SetupScreenColumn(Alignment.CenterHorizontally) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Without a back target, a spacer takes the arrow's place so the content below sits at
            // about the same height.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.cd_back),
                        tint = ColorPalette.TextPrimary,
                    )
                }
            } else {
                Spacer(Modifier.height(Dimensions.ScreenPadding + Dimensions.ScreenPadding))
            }
        }
        Spacer(Modifier.height(Dimensions.ScreenPadding))
        // The explicit-composer form, given the current composer and 0 for changed.
        PinSetupPulse(0, currentComposer)
        Spacer(Modifier.height(Dimensions.ScreenPadding))
        Text(
            stringResource(R.string.pin_setup_title),
            color = ColorPalette.TextPrimary,
            style = TextStyles.Title,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Dimensions.TitleSubtitleSpacing))
        // askPassword is tested first, because step stays CONFIRM_PIN after the entries match.
        val subtitle = when {
            askPassword -> stringResource(R.string.link_device_reauth_password_text)
            step == PinStep.CONFIRM_PIN -> stringResource(R.string.pin_setup_confirm)
            else -> stringResource(R.string.pin_setup_digits_count, pinLength)
        }
        Text(subtitle, color = ColorPalette.TextSecondary, style = TextStyles.Body, textAlign = TextAlign.Center)
        Spacer(Modifier.height(Dimensions.ScreenPadding))

        if (askPassword) {
            OutlinedTextField(
                value = password,
                onValueChange = {
                    password = it
                    error = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.security_password_label)) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { savePin() }),
                singleLine = true,
                enabled = !saving,
                shape = RoundedCornerShape(Dimensions.FieldSpacing),
            )
            ErrorLine(error)
            Spacer(Modifier.height(Dimensions.ScreenPadding))
            // Enabled under the same condition savePin checks, so the button is never active when
            // a tap would do nothing.
            AppButton(
                stringResource(if (saving) R.string.security_configuring else R.string.btn_continue),
                savePin,
                Modifier.fillMaxWidth(),
                ButtonVariant.Primary,
                !saving && password.isNotEmpty(),
            )
        } else {
            // The length can be changed only before the first digit.
            if (step == PinStep.ENTER_PIN && pin.isEmpty()) {
                // Safe to switch here because pin is still empty, so no typed digits need cutting
                // down to the new length.
                SegmentedTabs(
                    PIN_LENGTHS.map { it.toString() },
                    lengthIndex,
                    { lengthIndex = it },
                )
                Spacer(Modifier.height(Dimensions.ScreenPadding))
            }
            // The dots follow whichever entry is being typed and use the error flag while an error
            // is shown.
            PinDots(pinLength, if (step == PinStep.ENTER_PIN) pin.length else confirm.length, error != null)
            ErrorLine(error)
            Spacer(Modifier.height(Dimensions.ScreenPadding))
            PinKeypad(onDigit, onDelete, null)
        }
        Spacer(Modifier.height(Dimensions.FieldSpacing))
        // Disabled during a save so the screen cannot be left halfway through PinSetupJob.
        TextButton(onClick = onSkip, enabled = !saving) {
            Text(stringResource(R.string.pin_setup_keep_password), color = ColorPalette.TextSecondary, style = TextStyles.bodySmall)
        }
        Spacer(Modifier.height(Dimensions.ScreenPadding))
    }
}

/**
 * The frame of the setup screens (PIN, security): the background, the system bars' and the
 * keyboard's insets, and a scrolling column on the screen's side paddings.
 */
@Composable
fun SetupScreenColumn(horizontalAlignment: Alignment.Horizontal, content: @Composable ColumnScope.() -> Unit) {
    // The insets go on the outer box, so the scrolling column and the password field stay clear of
    // the system bars and the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.Background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // Scroll comes before the side padding, so the padding lies inside the scrolling area and
        // scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimensions.ScreenPadding),
            horizontalAlignment = horizontalAlignment,
            content = content,
        )
    }
}

/** The error under a setup form (the PIN's dots, a password field), when there is one. */
@Composable
fun ErrorLine(error: String?) {
    // Nothing is drawn when there is no error, so the content below moves down when one appears.
    if (error != null) {
        Spacer(Modifier.height(Dimensions.FieldSpacing))
        Text(
            error,
            modifier = Modifier.fillMaxWidth(),
            color = ColorPalette.Error,
            style = TextStyles.bodySmall,
            textAlign = TextAlign.Center,
        )
    }
}
