/*
 * Lazily builds and starts one audio device switcher whose device preference order depends on
 * bluetoothFirst, keeps it in audioSwitch, and tears it down in release. getAudioSwitch is the
 * only place the switcher is created, and release clears it, so the next getAudioSwitch call
 * builds a fresh one. runOnMainThread is a separate helper that uses the main-looper Handler set
 * up by both constructors.
 */
package app.core

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log

import app.audioswitch.AudioDeviceSwitcher
import app.audioswitch.BluetoothDevice
import app.audioswitch.EarpieceDevice
import app.audioswitch.SpeakerphoneDevice
import app.audioswitch.WiredHeadsetDevice
import app.callbacks.RouteCallback
import app.diagnostics.SwitchLogger

class AudioRouteManager {

    companion object {
        private const val TAG = "AudioSwitchHandler"
    }

    /** When set, the speakerphone is preferred over the earpiece. */
    var bluetoothFirst: Boolean = false

    /**
     * Holds the AudioDeviceSwitcher once created; null means it was not yet created, creation
     * failed, or release has run.
     */
    var audioSwitch: Any? = null

    var routeState: Any? = null

    var lastRoute: Any? = null

    val appContext: Context

    val audioManager: Any?

    var mainHandler: Any? = null

    constructor(application: Application) {
        appContext = application.applicationContext
        audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mainHandler = Handler(Looper.getMainLooper())
    }

    constructor(appContext: Context) {
        this.appContext = appContext
        audioManager = ContactSyncScope.DEFAULT
        mainHandler = Handler(Looper.getMainLooper())
    }

    /** Returns the started switcher, creating it on first use; null when it cannot be created. */
    fun getAudioSwitch(): AudioDeviceSwitcher? {
        // An existing switcher is reused, so bluetoothFirst only affects the order chosen when a
        // switcher is first built.
        val current = audioSwitch as AudioDeviceSwitcher?
        if (current != null) {
            return current
        }
        try {
            val logger = SwitchLogger(0)
            // Earlier entries are preferred. Bluetooth and wired headset lead in both lists. With
            // bluetoothFirst true the list ends with speakerphone then earpiece; otherwise it ends
            // with earpiece then speakerphone.
            val preferredDevices = if (bluetoothFirst) {
                listOf(
                    BluetoothDevice::class.java,
                    WiredHeadsetDevice::class.java,
                    SpeakerphoneDevice::class.java,
                    EarpieceDevice::class.java,
                )
            } else {
                listOf(
                    BluetoothDevice::class.java,
                    WiredHeadsetDevice::class.java,
                    EarpieceDevice::class.java,
                    SpeakerphoneDevice::class.java,
                )
            }
            val created = AudioDeviceSwitcher(appContext, logger, preferredDevices)
            created.enableBluetoothProcess = false
            created.setDeviceChangeListener(RouteCallback(this, 2))
            created.start()
            // The switcher is stored only after start returns, so a throwing constructor or start
            // leaves audioSwitch null, and a later call tries again.
            audioSwitch = created
            return created
        } catch (e: Exception) {
            Log.e(TAG, "AudioSwitch init failed, fallback legacy routing", e)
            return null
        }
    }

    fun runOnMainThread(runnable: () -> Unit) {
        // On the main thread the runnable runs synchronously; from any other thread it is queued
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable()
            return
        }
        (mainHandler as Handler).post(runnable)
    }

    fun release() {
        // Errors from either call are swallowed, so the fields below are still cleared.
        try {
            (audioSwitch as AudioDeviceSwitcher?)?.unlock()
            (audioSwitch as AudioDeviceSwitcher?)?.output()
        } catch (_unused: Exception) {}

        audioSwitch = null
        routeState = null
        try {
            (audioManager as AudioManager).isSpeakerphoneOn = false
        } catch (_unused: Exception) {}
    }
}
