package app.webrtc3

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.webrtc.CameraVideoCapturer

/**
 * The camera of a one-to-one call session: which side films ([isFrontCamera]) and the switch
 * between the two. [capturer] gives the session's capturer of the moment; a new capturer starts on
 * the front camera, as the session builds it.
 */
class CameraController(private val capturer: () -> CameraVideoCapturer?) {

    private val frontCamera = MutableStateFlow(true)

    /** True while the front camera films, so the self-preview is shown mirrored. */
    val isFrontCamera: StateFlow<Boolean> = frontCamera.asStateFlow()

    private var switchedCapturer: CameraVideoCapturer? = null

    /** Turns to the other camera; without a capturer (no camera, or media released) nothing happens. */
    fun switchCamera() {
        val current = capturer() ?: return
        if (current !== switchedCapturer) {
            switchedCapturer = current
            frontCamera.value = true
        }
        current.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                frontCamera.value = isFrontCamera
            }

            override fun onCameraSwitchError(errorDescription: String?) {
                Log.e("WebRtcSessionManager", "Camera switch error: $errorDescription")
            }
        })
    }
}
