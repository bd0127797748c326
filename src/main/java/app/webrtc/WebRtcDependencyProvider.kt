/*
 * get() reads one upstream value from provider and turns it into the binding chosen by kind. Kind
 * 2 builds a j_2 from a Context and a transport event name. Kind 3 wraps an audio device module,
 * and kind 4 returns a factory's processing factory after requireProvided. Kind 5 creates a
 * resource and registers it with a manager. Any other kind wraps a factory manager. The secondary
 * constructors only fix kind.
 */
package app.webrtc

import android.content.Context
import g7.d_2
import kb.b_2
import livekit.org.webrtc.ExternalAudioProcessingFactory
import livekit.org.webrtc.audio.JavaAudioDeviceModule
import livekit.org.webrtc.s0_2
import app.network.c_2
import oj.e_2
import pb.j_2
import qc.MicIcons
import rj.a_2
import ti.h_2

/** One provider class serving several bindings; [kind] selects which instance [get] builds. */
class WebRtcDependencyProvider(
    private val provider: a_2,
    private val kind: Int
) : b_2, c_2 {

    /**
     * The second argument only selects this overload; the instance gets kind 5.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(provider: a_2, source: h_2) : this(provider, 5)

    /**
     * kind 0 falls through to the else branch of get().
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(provider: a_2, other: a_2) : this(provider, 0)

    override fun get(): Any {
        when (kind) {
            2 -> {
                val context = provider.get() as Context
                return j_2(j_2.d, context, "com.google.android.datatransport.events")
            }
            3 -> {
                val module = provider.get() as JavaAudioDeviceModule
                return d_2(module)
            }
            4 -> {
                val customFactory = provider.get() as e_2
                val processingFactory: ExternalAudioProcessingFactory = customFactory.a
                MicIcons.requireProvided(processingFactory)
                return processingFactory
            }
            5 -> {
                val memoryManager = provider.get() as wi.a_2
                // The new resource is registered with memoryManager before it is returned, so the
                // same object is both tracked there and handed out.
                val resource = s0_2.a(null, s0_2.b)
                memoryManager.f(ti.a_2(resource, 2))
                return resource
            }
            else -> {
                val factoryManager = provider.get() as oj.j_2
                return pj.a_2(factoryManager)
            }
        }
    }
}
