package threads

import org.webrtc.EglBase

/** The EGL context shared by the camera capture threads of a call. */
object ThreadHolder {
    private val eglBase: EglBase by lazy { EglBase.create() }

    @JvmStatic
    fun captureExecutor(): EglBase.Context = eglBase.eglBaseContext
}
