package video

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.video.VideoRendererFactory
import io.livekit.android.room.track.VideoTrack
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

/**
 * Shows a group call participant's [track] in a video surface, made by [VideoRendererFactory] as
 * for the one-to-one call, fitted by [scaleType] and mirrored while [mirror] is set (the local
 * front camera). The surface is made again for another track and released when the tile leaves
 * the screen. The LiveKit stand-in's track has no renderer to attach (VideoTrack.addRenderer of the
 * library), so no frames reach the surface here.
 */
@Composable
fun VideoTrackRenderer(
    track: VideoTrack,
    modifier: Modifier,
    scaleType: RendererCommon.ScalingType,
    mirror: Boolean,
) {
    // A new track gets a new surface: the one of the previous track is released.
    key(track) {
        val renderer = remember { mutableStateOf<SurfaceViewRenderer?>(null) }
        val ready = remember { mutableStateOf(false) }

        AndroidView(
            factory = { context: Context ->
                VideoRendererFactory(scaleType, mirror, false, renderer, ready)(context) as SurfaceViewRenderer
            },
            modifier = modifier,
            update = { view ->
                view.setScalingType(scaleType)
                view.setMirror(mirror)
            },
        )

        DisposableEffect(Unit) {
            onDispose {
                renderer.value?.release()
                renderer.value = null
                ready.value = false
            }
        }
    }
}
