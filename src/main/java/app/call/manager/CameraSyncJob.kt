package app.call.manager

import io.livekit.android.room.track.Track
import kotlinx.coroutines.delay

/**
 * Keeps cameraEnabled in step with the local camera publication while a session is open: the camera
 * counts as on while its publication exists and is not muted. A change publishes the participants
 * again.
 */
internal suspend fun CameraSyncJob() {
    while (true) {
        val session = LiveKitSessionManager.session ?: return
        val publication = session.localParticipant.getTrackPublication(Track.Source.CAMERA)
        val cameraOn = publication != null && !publication.muted
        if (LiveKitSessionManager.cameraEnabledSource.value != cameraOn) {
            LiveKitSessionManager.cameraEnabledSource.value = cameraOn
            LiveKitSessionManager.publishParticipants()
        }
        delay(500)
    }
}
