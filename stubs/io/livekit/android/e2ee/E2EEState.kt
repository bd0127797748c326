// Stand-in for LiveKit's io.livekit.android.e2ee.E2EEState (io.livekit:livekit-android): the state
// that the frame cryptor reports for one track.
package io.livekit.android.e2ee

enum class E2EEState {
    NEW,
    OK,
    KEY_RATCHETED,
    MISSING_KEY,
    ENCRYPTION_FAILED,
    DECRYPTION_FAILED,
    INTERNAL_ERROR,
}
