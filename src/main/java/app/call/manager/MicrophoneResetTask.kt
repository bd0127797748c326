package app.call.manager

import app.media.TrackSource
import kotlinx.coroutines.delay

internal class MicrophoneResetTask(private val enabled: Boolean, private val force: Boolean) {
    suspend fun run() {
        // Unless forced, an enabled microphone is muted first and given 150 ms before resyncing.
        if (enabled && !force) {
            CallSessionManager.session?.localParticipant?.setTrackEnabled(TrackSource.MICROPHONE, false)
            CallSessionManager.micEnabledSource.value = false
            delay(150)
        }
        CallSessionManager.syncMicrophone()
    }
}
