package app.ui.panic

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.security.SecurityUiState
import app.security.SecurityViewModel

/**
 * The rows of the PIN section of the security settings: set up or change the PIN, the auto-lock
 * delay (raises [pinDialogState]) and, with the PIN lock and biometrics available, biometric
 * unlock. They are the security-settings branch of SecurityScreenContent, drawn in place.
 */
@Composable
fun PinSettingsItems(
    onChangePin: () -> Unit,
    viewModel: SecurityViewModel,
    context: Context,
    uiState: State<SecurityUiState>,
    pinDialogState: MutableState<Boolean>,
) {
    val rows = remember(onChangePin, viewModel, context, uiState, pinDialogState) {
        SecurityScreenContent(onChangePin, viewModel, context, uiState, pinDialogState)
    }
    // The branch ignores its first argument (the card's column scope).
    rows(null, currentComposer, 0)
}
