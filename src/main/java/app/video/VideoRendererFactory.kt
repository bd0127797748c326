/*
 * Builds a WebRTC SurfaceViewRenderer for the given context, configures scaling, mirroring and
 * overlay order, then publishes it through rendererOutput and sets readyFlag.
 */
package app.video

import android.content.Context
import android.util.Log
import threads.ThreadHolder
import androidx.compose.runtime.MutableState as y0_2
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

class VideoRendererFactory(
    private val scalingType: RendererCommon.ScalingType,
    private val mirror: Boolean,
    private val zOrderOverlay: Boolean,
    private val rendererOutput: y0_2<SurfaceViewRenderer?>,
    private val readyFlag: y0_2<Boolean>
) : (Any) -> Any? {

    override fun invoke(ctx: Any): Any? {
        // ctx must be an Android Context; any other type throws ClassCastException here, outside
        // the try block.
        val renderer = SurfaceViewRenderer(ctx as Context)
        try {
            renderer.init(ThreadHolder.captureExecutor(), null)
            renderer.setEnableHardwareScaler(true)
            renderer.setScalingType(scalingType)
            renderer.setMirror(mirror)
            renderer.setZOrderMediaOverlay(zOrderOverlay)
            // Output and flag are set only after every setup call succeeds; on failure readyFlag
            // keeps its previous value.
            rendererOutput.value = renderer
            readyFlag.value = true
        } catch (e: Exception) {
            Log.e("VideoRenderer", "Error initializing renderer", e)
        }
        // The renderer is returned even when initialization failed.
        return renderer
    }
}
