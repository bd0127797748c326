package app.calls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The invite screen's QR scanner: the full-screen camera scanner of [UiUtils]. onResult gets the
 * scanned text, onDismiss is called when the user closes it.
 */
@Composable
fun QrScannerScreen(onDismiss: () -> Unit, onResult: (String) -> Unit) {
    UiUtils.renderQrScannerScreen(0, onDismiss, onResult, currentComposer)
}
