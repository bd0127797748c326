// Stand-in for livekit.org.webrtc.FrameCryptorKeyProvider (LiveKit's WebRTC build), which hands keys
// to the native frame cryptor. It keeps the shared key bytes by index; nothing native is called.
package livekit.org.webrtc

class FrameCryptorKeyProvider {
    private val sharedKeys = HashMap<Int, ByteArray>()

    fun setSharedKey(index: Int, key: ByteArray): Boolean {
        synchronized(sharedKeys) { sharedKeys[index] = key.copyOf() }
        return true
    }

    /** The shared key at [index] (not in the library: the stand-in SFU reads it to tell whether media decrypts). */
    fun sharedKey(index: Int): ByteArray? = synchronized(sharedKeys) { sharedKeys[index]?.copyOf() }
}
