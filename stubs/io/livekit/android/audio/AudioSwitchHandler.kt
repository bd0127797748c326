// Stand-in for LiveKit's io.livekit.android.audio.AudioHandler and AudioSwitchHandler
// (io.livekit:livekit-android), which route call audio through the device's audio switch. Only the
// two listeners that the app's code sets are here; the stand-in room has no audio devices to switch.
package io.livekit.android.audio

import android.media.AudioManager
import com.twilio.audioswitch.AudioDevice

interface AudioHandler {
    fun start()
    fun stop()
}

typealias AudioDeviceChangeListener = (audioDevices: List<AudioDevice>, selectedAudioDevice: AudioDevice?) -> Unit

class AudioSwitchHandler : AudioHandler {
    var audioDeviceChangeListener: AudioDeviceChangeListener? = null
    var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    override fun start() {
        audioDeviceChangeListener?.invoke(emptyList(), null)
    }

    override fun stop() {}
}
