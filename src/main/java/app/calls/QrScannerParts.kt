@file:JvmName("QrScannerParts")

package app.calls

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import kotlinx.coroutines.CoroutineScope

/**
 * The pieces of the invite scanner of [UiUtils] that run as remembered lambdas: the camera
 * permission result and request, the torch, and the scan line's drawing. The camera binding
 * with its QR analyzer is app/invite's QrScannerStartContinuation.
 */

/** Permission result: granted shows the scanner, a refusal shows the request screen. */
fun onCameraPermissionResult(grantedState: MutableState<Any?>, deniedState: MutableState<Any?>): (Boolean) -> Unit = { granted ->
    grantedState.value = granted
    deniedState.value = !granted
}

/** Asks for the camera permission through [launcher]. */
fun requestCameraPermission(launcher: ActivityResultLauncher<String>): suspend CoroutineScope.() -> Unit = {
    launcher.launch(Manifest.permission.CAMERA)
}

/** Switches the bound camera's torch to the flag in [torchState]. */
fun applyTorch(cameraState: MutableState<Any?>, torchState: MutableState<Any?>): suspend CoroutineScope.() -> Unit = {
    (cameraState.value as Camera?)?.cameraControl?.enableTorch(torchState.value as Boolean)
}

/** The scan line: a horizontal line that moves down the frame with [progress] (0 top, 1 bottom). */
fun drawScanLine(progress: androidx.compose.runtime.State<Float>): DrawScope.() -> Unit = {
    val y = size.height * progress.value
    drawLine(Color(ColorPalette.colorSlotF.toULong()), Offset(0f, y), Offset(size.width, y), strokeWidth = 2.dp.toPx())
}
