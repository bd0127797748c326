package b1

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.runner2.YubiKeyRepository
import kotlinx.coroutines.Job
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * The onDispose bodies of the app's DisposableEffects (one class, a kind per body; R8 merged them).
 * Written are the kinds that app/call/CaseDispatcher builds:
 * 6: the YubiKey wait (app/ui/chat/ActionLambda kind 2, first = the job collecting the key's state,
 *    second = the repository whose discovery it started); its body is not in the tree, so it ends
 *    what the effect started: the job is cancelled and the discovery stopped;
 * 8: the video renderer effect (first = renderer, second = track) takes the renderer off the track;
 * 13 and 14: the lifecycle effects (first = lifecycle owner, second = observer) remove their observer.
 */
class m0(private val kind: Int, private val first: Any?, private val second: Any?) : DisposableEffectResult {

    override fun dispose() {
        when (kind) {
            6 -> {
                (first as Job).cancel()
                (second as YubiKeyRepository).stopDiscovery()
            }
            8 -> {
                val renderer = first as SurfaceViewRenderer?
                val track = second as VideoTrack?
                if (renderer != null && track != null) {
                    try {
                        track.removeSink(renderer)
                    } catch (e: Exception) {
                        Log.e("VideoRenderer", "Error removing sink", e)
                    }
                }
            }
            13, 14 -> (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
            else -> Unit
        }
    }
}
