// Stand-in for LiveKit's io.livekit.android.e2ee.E2EEOptions, KeyProvider, BaseKeyProvider and
// E2EEManager (io.livekit:livekit-android), whose frame cryptor lives in the native WebRTC engine.
// The key provider hands the shared key, as UTF-8 bytes, to the frame cryptor's key provider by index.
package io.livekit.android.e2ee

import livekit.org.webrtc.FrameCryptorKeyProvider

class E2EEOptions(val keyProvider: KeyProvider = BaseKeyProvider())

interface KeyProvider {
    val rtcKeyProvider: FrameCryptorKeyProvider
    fun setSharedKey(key: String, keyIndex: Int? = 0): Boolean
}

class BaseKeyProvider : KeyProvider {
    override val rtcKeyProvider = FrameCryptorKeyProvider()

    override fun setSharedKey(key: String, keyIndex: Int?): Boolean =
        rtcKeyProvider.setSharedKey(keyIndex ?: 0, key.toByteArray())
}

class E2EEManager(private val keyProvider: KeyProvider) {
    fun keyProvider(): KeyProvider = keyProvider
}
