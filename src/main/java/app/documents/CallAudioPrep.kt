@file:JvmName("CallAudioPrep")

package app.documents

import audio.CallAudioManager

/**
 * Brings the shared call audio (CallAudioManager) back to its idle state before an outgoing call
 * dials, as an earlier call may have left it; the session then asks for the call's audio focus
 * itself. A process that never made the manager has nothing to reset. Written from its one caller,
 * OutgoingCallStarter: the original body is not in the tree.
 */
fun prepareAudio() {
    CallAudioManager.current()?.resetAudioState()
}
