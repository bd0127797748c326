package app.video

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import android.util.Log
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Shows [videoTrack] in a WebRTC surface. The surface is made by [VideoRendererFactory]; once it
 * is ready the track draws into it, and the track is detached again when it changes or the view
 * leaves the screen, where the surface is released.
 */
@Composable
fun VideoRenderer(
    videoTrack: VideoTrack,
    modifier: Modifier = Modifier,
    scalingType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT,
    mirror: Boolean = false,
    zOrderOverlay: Boolean = false,
) {
    val renderer = remember { mutableStateOf<SurfaceViewRenderer?>(null) }
    val ready = remember { mutableStateOf(false) }

    AndroidView(
        factory = { context: Context ->
            VideoRendererFactory(scalingType, mirror, zOrderOverlay, renderer, ready)(context) as SurfaceViewRenderer
        },
        modifier = modifier,
        update = { view -> view.setMirror(mirror) },
    )

    DisposableEffect(videoTrack, renderer.value, ready.value) {
        val sink = renderer.value
        if (sink != null && ready.value) {
            try {
                videoTrack.addSink(sink)
            } catch (e: Exception) {
                Log.e("VideoRenderer", "Error adding sink", e)
            }
        }
        onDispose {
            if (sink != null) {
                try {
                    videoTrack.removeSink(sink)
                } catch (e: Exception) {
                    Log.e("VideoRenderer", "Error removing sink", e)
                }
            }
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            renderer.value?.release()
            renderer.value = null
            ready.value = false
        }
    }
}
