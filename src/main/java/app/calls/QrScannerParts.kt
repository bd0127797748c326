@file:JvmName("QrScannerParts")

package app.calls

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.theme.ColorPalette
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The pieces of the invite scanner of [UiUtils] that run as remembered lambdas: the camera
 * permission result and request, the camera binding with its QR analyzer, the torch, and the
 * scan line's drawing.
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

/**
 * Binds the back camera to [lifecycleOwner]: the preview goes to [previewView], and each frame's
 * luminance plane is decoded with [reader]. The first code found sets [scannedState] and goes to
 * [onQrScanned] once; the bound camera is kept in [cameraState] for the torch.
 */
fun bindQrCamera(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    previewView: PreviewView,
    reader: MultiFormatReader,
    scannedState: MutableState<Any?>,
    onQrScanned: (String) -> Unit,
    cameraState: MutableState<Any?>
): suspend CoroutineScope.() -> Unit = {
    val future = ProcessCameraProvider.getInstance(context)
    val provider = suspendCancellableCoroutine<ProcessCameraProvider> { cont ->
        future.addListener({ cont.resume(future.get()) }, ContextCompat.getMainExecutor(context))
    }
    val preview = Preview.Builder().build()
    preview.setSurfaceProvider(previewView.surfaceProvider)
    val analysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
    val mainExecutor = ContextCompat.getMainExecutor(context)
    analysis.setAnalyzer(Executors.newSingleThreadExecutor()) { image ->
        try {
            if (scannedState.value != true) {
                val plane = image.planes[0]
                val buffer = plane.buffer
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                val source = PlanarYUVLuminanceSource(
                    bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false
                )
                val text = try {
                    reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
                } catch (e: Exception) {
                    null
                } finally {
                    reader.reset()
                }
                if (text != null) {
                    mainExecutor.execute {
                        if (scannedState.value != true) {
                            scannedState.value = true
                            onQrScanned(text)
                        }
                    }
                }
            }
        } finally {
            image.close()
        }
    }
    withContext(Dispatchers.Main) {
        provider.unbindAll()
        cameraState.value = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
    }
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
