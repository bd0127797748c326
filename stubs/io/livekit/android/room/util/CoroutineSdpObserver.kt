// Stand-in for LiveKit's io.livekit.android.room.util.CoroutineSdpObserver
// (io.livekit:livekit-android): an SdpObserver whose outcome a coroutine can wait for. Only the
// create side (awaitCreate) is used by the app's code.
package io.livekit.android.room.util

import io.livekit.android.util.Either
import kotlinx.coroutines.CompletableDeferred
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription

open class CoroutineSdpObserver : SdpObserver {
    private val createOutcome = CompletableDeferred<Either<SessionDescription, String?>>()

    override fun onCreateSuccess(sdp: SessionDescription?) {
        createOutcome.complete(if (sdp == null) Either.Right("empty sdp") else Either.Left(sdp))
    }

    override fun onCreateFailure(error: String?) {
        createOutcome.complete(Either.Right(error))
    }

    override fun onSetSuccess() {}

    override fun onSetFailure(error: String?) {}

    suspend fun awaitCreate(): Either<SessionDescription, String?> = createOutcome.await()
}
