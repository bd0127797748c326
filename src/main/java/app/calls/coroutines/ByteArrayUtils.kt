package app.calls.coroutines

/** Helpers for key material held in byte arrays. */
object ByteArrayUtils {

    /** Overwrites every byte with 0, so the secret no longer sits in memory once used. */
    @JvmStatic
    fun zeroize(bytes: ByteArray) {
        bytes.fill(0)
    }
}
