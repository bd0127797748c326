/*
 * Turns the microphone off, publishes false and waits 150 ms when enabled without force. In every
 * case it then calls syncMicrophone to settle the final state.
 */
package app.call.manager

import io.livekit.android.room.track.Track.Source as TrackSource
import app.call.manager.LiveKitSessionManager as CallSessionManager
import kotlinx.coroutines.delay

internal class MicrophoneResetTask(private val enabled: Boolean, private val force: Boolean) {
    suspend fun run() {
        if (enabled && !force) {
            CallSessionManager.session?.localParticipant?.setMicrophoneEnabled(false)
            CallSessionManager.micEnabledSource.value = false
            delay(150)
        }
        CallSessionManager.syncMicrophone()
    }
}
