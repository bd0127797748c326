/*
 * Holds the shared state and settings used to build and drive an audio routing session.
 * AudioRouteTask reads the mode, usage, content type, focus gain, routing flag, focus listener and
 * class list when it builds a ji.i, stores the result in audioSession, and later clears it. Device
 * updates reach listeners through deviceChangeNotifier, which passes each change to every
 * registered callback in insertion order.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.HandlerThread
import audio.FocusChangeListener
import java.util.Collections
import java.util.LinkedHashSet

class AudioDeviceController(val context: Context) : ProgressTicker {
    /**
     * The set is synchronized so callbacks can be added from any thread, but iterating it still
     * needs the set's own monitor.
     */
    val audioDeviceChangeListeners =
        Collections.synchronizedSet(LinkedHashSet<(List<ji.g_2>, ji.g_2?) -> Unit>())
    val deviceChangeNotifier = lazy(LazyThreadSafetyMode.NONE) {
        { audioDevices: List<ji.g_2>, audioDevice: ji.g_2? ->
            synchronized(audioDeviceChangeListeners) {
                // The loop holds the listener set's lock, so a slow callback delays adds and
                // removes on other threads until every listener has run.
                audioDeviceChangeListeners.forEach { it(audioDevices, audioDevice) }
            }
        }
    }
    val listeners = Collections.synchronizedSet(LinkedHashSet<Any>())
    companion object {
        val supportedClasses = lazy(LazyThreadSafetyMode.NONE) {
            listOf(
                ji.c_2::class.java,
                ji.f_2::class.java,
                ji.e_2::class.java,
                ji.d_2::class.java
            )
        }
    }
    val focusListenerLazy = lazy(LazyThreadSafetyMode.NONE) { FocusChangeListener(this, 1) }
    val routeAutomatically = true
    /**
     * These values are copied into the session when it is built, so changing them later only
     * affects the next session.
     */
    var audioMode = AudioManager.MODE_IN_COMMUNICATION
    val usageType = 1
    var contentType = 2
    var focusGain = AudioManager.AUDIOFOCUS_GAIN
    var audioSession: ji.i? = null
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null
}
