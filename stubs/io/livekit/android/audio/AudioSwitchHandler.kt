// Stand-in for LiveKit's io.livekit.android.audio.AudioHandler and AudioSwitchHandler
// (io.livekit:livekit-android), which route call audio through the device's audio switch. Only the
// two listeners that the app's code sets are here, with the devices offered and the one selected:
// a plain in-memory list of a phone with nothing plugged in (earpiece and speakerphone), where
// selecting a device only records it and tells the device listener. The devices' constructors are
// internal in AudioSwitch, which makes them itself.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

    val availableAudioDevices: List<AudioDevice> = listOf(AudioDevice.Earpiece(), AudioDevice.Speakerphone())

    var selectedAudioDevice: AudioDevice? = availableAudioDevices.first()
        private set

    override fun start() {
        audioDeviceChangeListener?.invoke(availableAudioDevices, selectedAudioDevice)
    }

    override fun stop() {}

    /** Null, or a device that is not offered, falls back to the first device, as AudioSwitch does. */
    fun selectDevice(audioDevice: AudioDevice?) {
        selectedAudioDevice = if (audioDevice != null && audioDevice in availableAudioDevices) audioDevice else availableAudioDevices.first()
        audioDeviceChangeListener?.invoke(availableAudioDevices, selectedAudioDevice)
    }
}
