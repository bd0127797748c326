/*
 * Supplies WebRTC-related dependencies on demand. Each instance wraps one upstream provider and a
 * kind code, and get() asks the upstream provider for its value and turns it into the result for
 * that kind. Kind 2 gives the package name, 3 an existing audio processing factory, 4 a new one, 5
 * the EGL base context, 0 a new EngineRegistry, and any other kind the peer connection factory.
 */
package app.provider

import android.content.Context

import audioprocessing.AudioProcessingDefaults

import binding.ValueSource

import app.network.Provider

import inject.InstanceProvider

import java.util.Collections
import java.util.LinkedHashMap

import livekit.org.webrtc.EglBase

import rtc.CustomAudioProcessingFactory
import rtc.PeerConnectionFactoryManager

import rtcsetup.WebrtcInitialization
import rtcsetup.WebrtcModule

class DependencyProvider : Provider, ValueSource {

    val provider: InstanceProvider
    val kind: Int

    constructor(provider: InstanceProvider, kind: Int) {
        this.kind = kind
        this.provider = provider
    }

    /**
     * The module argument is never read; this overload only fixes kind 4.
     */
    constructor(provider: InstanceProvider, module: WebrtcModule?) {
        this.kind = 4
        this.provider = provider
    }

    override fun get(): Any? {
        if (this.kind != 0) {
            if (this.kind != 2) {
                if (this.kind != 3) {
                    if (this.kind != 4) {
                        if (this.kind != 5) {
                            val manager = this.provider.get() as PeerConnectionFactoryManager
                            return manager.factory
                        } else {
                            val eglBase = this.provider.get() as EglBase
                            return eglBase.eglBaseContext
                        }
                    } else {
                        // The upstream value is requested and discarded before a new factory with
                        // default settings is built.
                        this.provider.get() as WebrtcInitialization
                        return CustomAudioProcessingFactory(AudioProcessingDefaults())
                    }
                } else {
                    val factory = this.provider.get() as CustomAudioProcessingFactory
                    return factory
                }
            } else {
                val context = this.provider.get() as Context
                val packageName: String? = context.getPackageName()
                // A null package name throws rather than being returned.
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
        } else {
            this.provider.get() as io.livekit.android.room.a_2
            val registry = EngineRegistry()
            Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
            return registry
        }
    }
}
