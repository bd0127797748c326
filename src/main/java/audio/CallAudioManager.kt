package audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

/**
 * Audio of a one-to-one call, one per application: the communication mode and audio focus, the
 * ringback of an outgoing call and the short tones that [ToneRunnable] plays on [mainHandler].
 */
class CallAudioManager private constructor(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val ringbackPlayer = RingbackPlayer()

    @JvmField
    @Volatile
    var ringbackActive = false

    /** Set by [release]; a released manager starts no ringback again. */
    @JvmField
    @Volatile
    var released = false

    private var focusRequest: AudioFocusRequest? = null

    /** The session manager's names for [mainHandler] and [ringbackActive]. */
    val handler: Handler get() = mainHandler

    var activeTone: Boolean
        get() = ringbackActive
        set(value) { ringbackActive = value }

    val hasAudioFocus: Boolean get() = focusRequest != null

    /** Set while the call holds the audio; a hangup tone plays only then. */
    @Volatile
    var inCall = false

    /** True once [requestFocus] has started the call's audio, until the call ends. */
    val started: Boolean get() = inCall

    /** Re-applies the call's audio route when the devices change (see [AudioRouter.refresh]). */
    @JvmField
    val router = AudioRouter()

    inner class AudioRouter {
        /**
         * Puts the device back in communication mode and, when a headset (wired, USB or
         * Bluetooth) is connected, sends the call to it rather than to the loudspeaker.
         */
        fun refresh() {
            if (released) return
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            val headset = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    it.type == AudioDeviceInfo.TYPE_USB_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }
            if (headset) audioManager.isSpeakerphoneOn = false
        }
    }

    /** Takes the audio focus for the call and puts the device in communication mode. */
    fun requestFocus() {
        released = false
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .build()
        focusRequest = request
        audioManager.requestAudioFocus(request)
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        inCall = true
    }

    /** The short tone at the end of a call; runs on the caller's thread (the session posts it). */
    fun playHangupTone() {
        ToneRunnable(this, 4).run()
    }

    fun restoreAudioMode() {
        resetAudio(this)
    }

    fun startRingback() {
        mainHandler.post(ToneRunnable(this, 2))
    }

    fun stopRingback() {
        ringbackPlayer.stopRingback()
        ringbackActive = false
    }

    /** The short tone of a second call coming in during this one. */
    fun playCallWaitingTone() {
        mainHandler.post(ToneRunnable(this, 0))
    }

    /** Ends the call's audio: no ringback, focus given back, normal mode. */
    fun stopCall() {
        stopRingback()
        mainHandler.post(ToneRunnable(this, 1))
    }

    fun resetAudioState() {
        resetAudio(this)
    }

    fun release() {
        released = true
        stopCall()
    }

    companion object {
        @Volatile
        private var instance: CallAudioManager? = null

        /** The manager, once one was made in this process; null before. */
        @JvmStatic
        fun current(): CallAudioManager? = instance

        @JvmStatic
        fun getInstance(context: Context): CallAudioManager =
            instance ?: synchronized(this) {
                instance ?: CallAudioManager(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun resetAudio(manager: CallAudioManager) {
            manager.focusRequest?.let { manager.audioManager.abandonAudioFocusRequest(it) }
            manager.focusRequest = null
            manager.audioManager.isSpeakerphoneOn = false
            manager.audioManager.mode = AudioManager.MODE_NORMAL
        }
    }
}
