package app.invite

import android.content.Context
import android.util.Log
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.MultiFormatReader as AnalyzerFactory
import androidx.compose.runtime.MutableState as y0_2
import scan.QrFrameAnalyzer
import java.util.concurrent.Executors

/**
 * Builds the preview and QR analysis use cases and binds them to lifecycleOwner on the camera
 * provider taken from cameraFuture.
 */
class QrScannerStarter(
    @JvmField val cameraFuture: ListenableFuture<ProcessCameraProvider>,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val previewView: PreviewView,
    @JvmField val analyzerFactory: AnalyzerFactory,
    @JvmField val context: Context,
    @JvmField val analysisState: y0_2<Any?>,
    @JvmField val scanCallback: (Any?) -> Unit,
    @JvmField val resultState: y0_2<Any?>
) : Runnable {
    override fun run() {
        // get() sits outside the try below, so a failed provider future throws from run() instead
        // of being logged.
        val cameraProvider = cameraFuture.get()

        // Preview use case rendered into the preview view
        /* Library code inlined here (CameraX's Preview.Builder().build() and setSurfaceProvider), not built (the library's own copy runs):
        val previewBuilder = b0_2(1)
        val previewConfig = g1_2(f1_2.f(previewBuilder.b))
        u0_2.t(previewConfig)
        val preview = b1_2(previewConfig)
        preview.p = b1_2.w
        preview.C(previewView.surfaceProvider)
        */
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(previewView.surfaceProvider)

        // Image analysis use case at 1280x720, analysed on its own thread
        val executor = Executors.newSingleThreadExecutor()
        /* Library code inlined here (CameraX's ImageAnalysis.Builder and ResolutionSelector.Builder), not built (the library's own copy runs):
        val analysisBuilder = b0_2(0)
        val aspectRatioStrategy = r0.a_2.a
        val resolutionStrategy = r0.c_2(Size(1280, 720), 3)
        val resolutionSelector = r0.b_2(aspectRatioStrategy, resolutionStrategy)
        analysisBuilder.b.q(u0_2.z, resolutionSelector)
        analysisBuilder.b.q(r0_2.b, 0)
        val analysisConfig = r0_2(f1_2.f(analysisBuilder.b))
        u0_2.t(analysisConfig)
        val imageAnalysis = e0_2(analysisConfig)
        */
        val resolutionSelector = ResolutionSelector.Builder()
            .setResolutionStrategy(ResolutionStrategy(Size(1280, 720), ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER))
            .build()
        val imageAnalysis = ImageAnalysis.Builder()
            .setResolutionSelector(resolutionSelector)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        val analyzer = QrFrameAnalyzer(analyzerFactory, context, analysisState, scanCallback, 14)
        /* Library code inlined here (CameraX's ImageAnalysis.setAnalyzer), not built (the library's own copy runs):
        // The analyzer and its executor are set together under both locks, so no reader sees one
        // changed without the other.
        synchronized(imageAnalysis.p) {
            val abstractAnalyzer = imageAnalysis.o
            val analyzerWrapper = j0_2(analyzer, 9)
            synchronized(abstractAnalyzer.e0) {
                abstractAnalyzer.a_3 = analyzerWrapper
                abstractAnalyzer.s = executor
            }
            if (imageAnalysis.q == null) {
                imageAnalysis.m()
            }
            imageAnalysis.q = analyzer
        }
        */
        imageAnalysis.setAnalyzer(executor, analyzer)
        // The analysis thread ends when the lifecycle it is bound to is destroyed.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                executor.shutdown()
            }
        })

        // Everything is unbound before binding, so a repeated start replaces the earlier binding
        // instead of adding to it.
        try {
            /* Library code inlined here (ProcessCameraProvider.unbindAll), not built (the library's own copy runs):
            Trace.beginSection(qd.l_2.A("CX:unbindAll"))
            try {
                a.b_2.f()
                t0.e_2.b(cameraProvider, 0)
                cameraProvider.c.X()
            } finally {
                Trace.endSection()
            }
            */
            cameraProvider.unbindAll()
            val backCamera = CameraSelector.DEFAULT_BACK_CAMERA
            // resultState changes only on a successful bind. On failure it keeps its previous
            // value and the error is only logged.
            resultState.value = cameraProvider.bindToLifecycle(lifecycleOwner, backCamera, preview, imageAnalysis)
        } catch (e: Exception) {
            Log.e("QrScanner", "Erreur CameraX: ${e.message}", e)
        }
    }
}
