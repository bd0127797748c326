package audio

import android.media.AudioManager
import android.media.ToneGenerator

/** The ringback tone an outgoing call plays until the peer answers. */
class RingbackPlayer {
    private var generator: ToneGenerator? = null

    @JvmField
    @Volatile
    var playing = false

    @Synchronized
    fun startRingback() {
        if (playing) return
        generator?.release()
        try {
            generator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).also {
                playing = it.startTone(ToneGenerator.TONE_SUP_RINGTONE)
            }
        } catch (e: RuntimeException) {
            generator = null
            playing = false
        }
    }

    /** The session manager's names for [startRingback] and [playing]. */
    fun start() = startRingback()

    val tone: Boolean get() = playing

    @Synchronized
    fun stopRingback() {
        generator?.let {
            it.stopTone()
            it.release()
        }
        generator = null
        playing = false
    }
}
