/*
 * Builds a sign-in / sign-up form in Compose and connects it to an AuthViewModel. AccountRoute
 * collects the view model's busy and state flows. It passes the loading flag, error text,
 * validators and login/register calls into AccountContent. AccountContent keeps the selected tab,
 * the field values and a submitted flag in remembered state, and derives each field's error and an
 * overall canSubmit from them. Submitting, from the button or from the keyboard's Done action,
 * marks the form submitted and clears focus. If allowed, it then calls the callback that matches
 * the current tab.
 */
package app.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import com.cyvofen.govchat.core.model.AuthState
import com.sylisec.omniiasec.R
import app.auth.AuthViewModel
import app.ui.buttons.ButtonVariant
import app.ui.components.AppButton
import app.ui.components.SegmentedTabs
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.ComponentSizes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles

/**
 * The caller supplies validators, loading state and error text, while the field contents live in
 * remembered state here. A validator returns an error message, or null when the input is valid.
 * The defaults accept everything, so without them only the confirm check in sign-up mode can block
 * submission.
 */
@Composable
fun AccountContent(
    mode: AdhocCallSignals,
    isLoading: Boolean,
    errorMessage: String? = null,
    validateUsername: (String) -> String? = { null },
    validatePassword: (String) -> String? = { null },
    onLoginClick: (String, String) -> Unit,
    onRegisterClick: (String, String) -> Unit
) {
    // Used by submit to drop focus and by the keyboard Next actions to step down to the next
    // field.
    val focusManager = LocalFocusManager.current
    // Resolved here because stringResource is composable and cannot be called from inside the
    // derivedStateOf lambdas below.
    val confirmRequiredText = stringResource(R.string.account_error_confirm_required)
    val passwordMismatchText = stringResource(R.string.account_error_password_mismatch)

    // mode only seeds the first tab; this remember has no key, so later changes to the mode
    // argument do not reset the selection.
    var selectedMode by remember { mutableStateOf(mode) }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Turns true on the first submit attempt and back to false on a tab switch; it decides whether
    // untouched or empty fields show errors.
    var submitted by remember { mutableStateOf(false) }

    // Validation errors are shown once the form was submitted, or while signing up with a non-empty field
    val usernameError by remember(username, submitted, selectedMode) {
        derivedStateOf {
            // Example: in sign-in mode before submitting, typing a bad username gives null; in
            // sign-up mode any non-empty username runs the validator immediately.
            if (submitted || (selectedMode == AdhocCallSignals.Inscription && username.isNotEmpty())) {
                validateUsername(username)
            } else {
                null
            }
        }
    }
    val passwordError by remember(password, submitted, selectedMode) {
        derivedStateOf {
            if (submitted || (selectedMode == AdhocCallSignals.Inscription && password.isNotEmpty())) {
                validatePassword(password)
            } else {
                null
            }
        }
    }
    // Applies only in sign-up mode. With password "abc": an empty confirm gives null before submit
    // and the required text after it; "abd" gives the mismatch text at once; "abc" gives null.
    val confirmError by remember(password, confirmPassword, submitted, selectedMode) {
        derivedStateOf {
            when {
                selectedMode != AdhocCallSignals.Inscription -> null
                confirmPassword.isEmpty() -> if (submitted) confirmRequiredText else null
                confirmPassword != password -> passwordMismatchText
                else -> null
            }
        }
    }
    // Calls the validators directly instead of reading the displayed errors, so the button's
    // enabled state does not depend on submitted. In sign-in mode a valid username and password
    // make it true even with an empty confirm field.
    val canSubmit by remember(username, password, confirmPassword, selectedMode) {
        derivedStateOf {
            validateUsername(username) == null &&
                validatePassword(password) == null &&
                (selectedMode != AdhocCallSignals.Inscription ||
                    (confirmPassword.isNotEmpty() && confirmPassword == password))
        }
    }

    // submitted is set before the guard, so pressing submit on an invalid form still reveals every
    // field error even though no callback runs.
    val submit: () -> Unit = {
        submitted = true
        focusManager.clearFocus()
        if (!isLoading && canSubmit) {
            // Dispatches on the currently selected tab, not on the mode argument.
            when (selectedMode) {
                AdhocCallSignals.Connexion -> onLoginClick(username, password)
                AdhocCallSignals.Inscription -> onRegisterClick(username, password)
            }
        }
    }

    // The inset paddings keep the form clear of the status bar, the navigation bar and the
    // on-screen keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.Background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        // Scrolling keeps the lower fields and the button reachable when the keyboard shrinks the
        // available height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimensions.ScreenPadding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(Dimensions.HeaderTopSpacing))

            // Logo
            Text(
                stringResource(R.string.app_name),
                color = ColorPalette.Primary,
                style = TextStyles.Title
            )

            Spacer(Modifier.height(Dimensions.TitleSubtitleSpacing))
            Text(
                stringResource(R.string.account_subtitle),
                color = ColorPalette.TextSecondary,
                style = TextStyles.Body
            )

            // Tabs
            Spacer(Modifier.height(Dimensions.ScreenPadding))
            val tabs = listOf(
                stringResource(R.string.account_tab_signup),
                stringResource(R.string.account_tab_signin)
            )
            // Index 0 is sign-up and 1 is sign-in, matching the tabs list order; the tab-change
            // lambda below uses the same mapping, so all three must change together.
            val selectedIndex = if (selectedMode == AdhocCallSignals.Inscription) 0 else 1

            SegmentedTabs(
                tabs,
                selectedIndex,
                { index ->
                    selectedMode = if (index == 0) AdhocCallSignals.Inscription else AdhocCallSignals.Connexion
                    // Clearing submitted hides errors raised by a submit on the other tab; the
                    // typed values are kept.
                    submitted = false
                },
                Modifier.fillMaxWidth()
            )

            // In the username field below, error text appears only in sign-up mode. In sign-in
            // mode isError can still mark the field after a submit while supportingText is null.
            Spacer(Modifier.height(Dimensions.ScreenPadding))

            // Fields
            OutlinedTextField(
                value = username,
                onValueChange = { username = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.account_field_username)) },
                placeholder = { Text(stringResource(R.string.account_field_email)) },
                supportingText = if (selectedMode == AdhocCallSignals.Inscription) {
                    { usernameError?.let { Text(it) } }
                } else null,
                isError = usernameError != null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                singleLine = true,
                shape = RoundedCornerShape(Dimensions.FieldSpacing)
            )

            Spacer(Modifier.height(Dimensions.FieldSpacing))
            // The IME action is Next in sign-up mode, leading to the confirm field, and Done in
            // sign-in mode, which submits directly.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.account_field_password)) },
                supportingText = if (selectedMode == AdhocCallSignals.Inscription) {
                    { passwordError?.let { Text(it) } }
                } else null,
                isError = passwordError != null,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = if (selectedMode == AdhocCallSignals.Inscription) ImeAction.Next else ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { submit() },
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
                shape = RoundedCornerShape(Dimensions.FieldSpacing)
            )

            // Composed only in sign-up mode; confirmPassword stays in state while hidden, but
            // canSubmit and confirmError ignore it outside sign-up.
            if (selectedMode == AdhocCallSignals.Inscription) {
                Spacer(Modifier.height(Dimensions.FieldSpacing))
                OutlinedTextField(
                    value = confirmPassword,
                    onValueChange = { confirmPassword = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.account_field_confirm_password)) },
                    supportingText = { confirmError?.let { Text(it) } },
                    isError = confirmError != null,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                    singleLine = true,
                    shape = RoundedCornerShape(Dimensions.FieldSpacing)
                )
            }

            // Caller-supplied error, shown independently of the local field validation.
            if (errorMessage != null) {
                Spacer(Modifier.height(Dimensions.FieldSpacing))
                Text(
                    errorMessage,
                    modifier = Modifier.fillMaxWidth(),
                    color = ColorPalette.Error,
                    textAlign = TextAlign.Center,
                    style = TextStyles.Body
                )
            }

            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(Dimensions.ScreenPadding))

            // While loading, the button is swapped for a spinner in a box of the button's height,
            // so the footer does not shift. Keyboard Done still calls submit, which checks
            // isLoading itself.
            if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ComponentSizes.ButtonHeight),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(ComponentSizes.ProgressSize),
                        color = ColorPalette.Primary
                    )
                }
            } else {
                // The label follows the selected tab.
                val buttonLabel = when (selectedMode) {
                    AdhocCallSignals.Connexion -> stringResource(R.string.account_btn_signin)
                    AdhocCallSignals.Inscription -> stringResource(R.string.account_btn_signup)
                }
                // canSubmit drives the enabled state, so the button cannot be pressed until the
                // validators pass.
                AppButton(
                    buttonLabel,
                    submit,
                    Modifier.fillMaxWidth(),
                    ButtonVariant.Primary,
                    canSubmit
                )
            }

            // E2E Badge
            Spacer(Modifier.height(Dimensions.FooterTopSpacing))
            // Footer row: a small round indicator dot followed by a caption.
            Row(
                modifier = Modifier.padding(bottom = Dimensions.ScreenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier
                        .size(ComponentSizes.DotSize)
                        .clip(CircleShape)
                        .background(ColorPalette.Indicator)
                )
                Spacer(Modifier.size(Dimensions.FooterIconGap))
                Text(
                    stringResource(R.string.account_footer_e2e),
                    color = ColorPalette.TextSecondary,
                    style = TextStyles.Caption
                )
            }
        }
    }
}

/**
 * Connects AccountContent to the view model. This function holds no form state of its own.
 */
@Composable
fun AccountRoute(
    viewModel: AuthViewModel,
    mode: AdhocCallSignals,
    onSuccess: () -> Unit
) {
    // Collecting both flows as Compose state recomposes the form whenever the busy flag or the
    // auth state changes.
    val isLoading by viewModel.busy.collectAsState()
    // Only an AuthState.Error contributes a message; every other state yields null, which hides
    // the error text.
    val authState by viewModel.state.collectAsState()

    // Cek jika terjadi error dari ViewModel
    val errorMessage = (authState as? AuthState.Error)?.message

    // Username validation goes through validatePseudonym on AuthViewModel's companion, while
    // password validation uses the instance. Both login and register receive onSuccess unchanged.
    AccountContent(
        mode = mode,
        isLoading = isLoading,
        errorMessage = errorMessage,
        validateUsername = { AuthViewModel.validatePseudonym(it) },
        validatePassword = { viewModel.validatePassword(it) },
        onLoginClick = { username, password -> viewModel.login(username, password, onSuccess) },
        onRegisterClick = { username, password -> viewModel.register(username, password, onSuccess) }
    )
}
