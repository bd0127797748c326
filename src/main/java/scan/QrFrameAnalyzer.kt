package scan

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The invite scanner's frame analyzer, as QrScannerStarter builds it (kind 14, the one kind the code
 * builds): each frame's luminance plane is decoded with [reader]; the first code found sets
 * [scannedState] and goes to [onScanned] once, on [context]'s main thread.
 */
class QrFrameAnalyzer(
    private val reader: MultiFormatReader,
    private val context: Context,
    private val scannedState: MutableState<Any?>,
    private val onScanned: (Any?) -> Unit,
    private val kind: Int,
) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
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
                    ContextCompat.getMainExecutor(context).execute {
                        if (scannedState.value != true) {
                            scannedState.value = true
                            onScanned(text)
                        }
                    }
                }
            }
        } finally {
            image.close()
        }
    }
}
