/*
 * Provider whose kind chooses the result. Kind 0 returns a new AudioDeviceController for the
 * holder's Context on every call. Other kinds make sure the WebRTC factory setup has run and
 * return RtcInitialization. Setup only runs inline on a thread whose name starts with
 * LK_RTC_THREAD. Any other caller submits a ContextTask to RtcExecutor and blocks until it
 * finishes.
 */
package app.audio

import android.content.Context
import app.network.InstanceHolder
import app.network.Provider
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.r1_2
import rtc.Engine
import rtcinit.RtcInitState
import rtcinit.RtcInitialization
import tasks.ContextTask
import threading.RtcExecutor

class WebRtcInitializer(private val factoryContext: InstanceHolder, private val kind: Int) : Provider {

    override fun get(): Any? {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException when the holder's instance is not a Context.
                val context = factoryContext.instance as Context
                return AudioDeviceController(context)
            }
            else -> {
                val context2 = factoryContext.instance as Context
                if (!RtcInitState.initialized) {
                    // Initialise directly on the RTC thread, otherwise hand the work over to it
                    if (Thread.currentThread().name.startsWith("LK_RTC_THREAD", false)) {
                        if (!RtcInitState.initialized) {
                            // The flag is set before k is called, so if k throws, later calls
                            // still skip setup.
                            RtcInitState.initialized = true
                            val engine = Engine(16)
                            PeerConnectionFactory.k(r1_2(context2, engine))
                        }
                    } else {
                        // Future.get blocks this thread until the task completes and rethrows its
                        // failure wrapped in ExecutionException.
                        RtcExecutor.executor.submit(ContextTask(context2, 2)).get()
                    }
                }
                return RtcInitialization
            }
        }
    }
}
