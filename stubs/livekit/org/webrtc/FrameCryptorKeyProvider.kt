// Stand-in for livekit.org.webrtc.FrameCryptorKeyProvider (LiveKit's WebRTC build), which hands keys
// to the native frame cryptor. It keeps the shared key bytes by index; nothing native is called.
package livekit.org.webrtc

class FrameCryptorKeyProvider {
    private val sharedKeys = HashMap<Int, ByteArray>()

    fun setSharedKey(index: Int, key: ByteArray): Boolean {
        synchronized(sharedKeys) { sharedKeys[index] = key.copyOf() }
        return true
    }
}
