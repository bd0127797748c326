package app.invite

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.MultiFormatReader as AnalyzerFactory
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState as y0_2

/**
 * Sets up the camera provider future and registers the starter. The actual use-case binding
 * happens later, when the starter runs.
 */
class QrScannerStartContinuation(
    @JvmField val context: Context,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val previewView: PreviewView,
    @JvmField val analyzerFactory: AnalyzerFactory,
    @JvmField val analysisState: y0_2<Any?>,
    @JvmField val scanCallback: (Any?) -> Unit,
    @JvmField val resultState: y0_2<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        /* Library code inlined here (ProcessCameraProvider.getInstance), not built (the library's own copy runs):
        val sharedProvider = t0.e_2.g
        val cameraProvider = t0.e_2.g
        // The provider's initialization future is created once and reused
        val providerFuture = synchronized(cameraProvider.a_3) {
            var future = cameraProvider.b
            if (future == null) {
                val cameraCore = e0.s_2(context)
                future = jd.b_2.A(bm.a_2(27, cameraProvider, cameraCore))
                cameraProvider.b = future
            }
            future
        }
        val initializer = ob.e_2(t0.d_2(context, 0), 10)
        val directExecutor = jk.a_2.D()
        val cameraFuture: j0.b_2<t0.e_2> = j0.i.f(providerFuture, g7.d_2(initializer), directExecutor)
        */
        val cameraFuture = ProcessCameraProvider.getInstance(context)
        // The starter is given the main executor of context, so run() does its binding on the main
        // thread.
        cameraFuture.addListener(
            QrScannerStarter(cameraFuture, lifecycleOwner, previewView, analyzerFactory, context, analysisState, scanCallback, resultState),
            ContextCompat.getMainExecutor(context)
        )
    }
}
