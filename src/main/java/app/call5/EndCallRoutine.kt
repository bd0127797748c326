package app.call5

import android.util.Log
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.IncomingOffer
import app.call6.ActiveCallHolder
import app.call6.PendingCallHolder
import app.messaging3.CallRepository
import app.calls.ChatScreens
import app.contacts.NameResolver
import app.callservice.CallIntentSender
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Tears down the current call, hangs up its peer, then answers frame as a new ACTIVE call, all
 * under cleanupLock.
 */
suspend fun CallViewModel.endCallRoutine(frame: IncomingOffer) {
    cleanupLock.withLock {
        _busy.value = true
        _lastError.value = null
        cancelPollJob()
        // Captured before remoteSenderId is overwritten with frame.senderId below.
        val currentPeerId = remoteSenderId

        if (callStartTime > 0 && uiState.value.isConnected) {
        }

        if (currentPeerId != null) {
            CallRepository.hangUp(currentPeerId)
        }

        durationJob?.cancel()
        durationJob = null
        cancelRingTimeout()
        connectJob?.cancel()
        connectJob = null
        callerId.value = null
        incomingError.value = null

        // The field is cleared before closing, and close errors are only logged, so the new
        // session still starts.
        val rtcToClose = rtcSession
        rtcSession = null

        try {
            rtcToClose?.endCall()
            // Waits 100 ms between endCall and release.
            delay(100L)
            rtcToClose?.release()
        } catch (e: Exception) {
            Log.e("CallViewModel", "Erreur nettoyage WebRTC", e)
        }

        remoteSenderId = frame.senderId

        ChatScreens.inviteBusy = frame.isVideoCall

        val displayName = NameResolver.getDisplayName(frame.senderId)

        _uiState.update { cur ->
            cur.copy(
                peerId = frame.senderId,
                callerDisplayName = displayName,
                isVideoCall = frame.isVideoCall,
                isConnecting = true,
                isConnected = false,
                callDuration = 0L,
                isLocalVideoEnabled = frame.isVideoCall,
                isRemoteVideoEnabled = frame.isVideoCall,
                statusText = null
            )
        }

        setCallState(CallFlowState.ACTIVE)

        CallIntentSender.send(getApplication(), "ACTION_ANSWER_CALL", frame.senderId, frame.isVideoCall)

        val rtc = startRtcSession()
        rtc.startCall(frame.senderId, frame.sdp, frame.isVideoCall)

        ActiveCallHolder.activate(
            controller = rtc,
            peerId = frame.senderId,
            peerName = displayName,
            isVideo = frame.isVideoCall,
            waitingForPeer = false,
            callState = CallFlowState.ACTIVE
        )

        incomingOffer = null
        CallRepository.clearCurrentOffer()
        PendingCallHolder.clear()

        // Holds the lock 200 ms more after activation before another routine can proceed.
        delay(200L)
    }
}
