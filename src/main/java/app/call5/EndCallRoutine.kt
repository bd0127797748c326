/*
 * Tears down the current call and answers the given offer in its place, all under cleanupLock. It
 * hangs up the current peer through the repository, cancels the duration, ring and connect jobs,
 * and detaches rtcSession before hanging it up and destroying it. It then points the UI state at
 * the frame's sender, marks the call ACTIVE, starts a new session that answers frame.sdp and
 * registers it in ActiveCallHolder. The offer holders are cleared last, and the closing 200 ms
 * delay keeps the lock held briefly after that.
 */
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
import app.webrtc3.WebRtcSessionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

suspend fun CallViewModel.endCallRoutine(frame: IncomingOffer) {
    cleanupLock.withLock {
        busy.value = true
        lastError.value = null
        cancelPollJob()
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

        // rtcSession is nulled before teardown, so code that reads it afterwards finds no session
        // while the old one is being closed.
        val rtcToClose = rtcSession
        rtcSession = null

        // A failure in hangUp or destroy is only logged and does not stop the new call from being
        // answered.
        try {
            rtcToClose?.hangUp()
            // Waits 100 ms between the hang-up and the release.
            delay(100L)
            rtcToClose?.destroy()
        } catch (e: Exception) {
            Log.e("CallViewModel", "Erreur nettoyage WebRTC", e)
        }

        remoteSenderId = frame.senderId

        ChatScreens.inviteBusy = frame.isVideoCall

        val displayName = NameResolver.getDisplayName(frame.senderId)

        // Resets the duration and error and sets both video flags from the offer.
        _uiState.update { cur ->
            cur.copy(
                targetId = frame.senderId,
                targetName = displayName,
                isVideoCall = frame.isVideoCall,
                isConnecting = true,
                isConnected = false,
                callDuration = 0L,
                isLocalVideoEnabled = frame.isVideoCall,
                isRemoteVideoEnabled = frame.isVideoCall,
                errorMessage = null
            )
        }

        setCallState(CallFlowState.ACTIVE)

        CallIntentSender.send(getApplication(), "ACTION_ANSWER_CALL", frame.senderId, frame.isVideoCall)

        val rtc = startRtcSession()
        (rtc as WebRtcSessionManager).answerCall(frame.senderId, frame.sdp, frame.isVideoCall)

        ActiveCallHolder.activate(
            session = rtc,
            targetId = frame.senderId,
            targetName = displayName,
            incoming = frame.isVideoCall,
            outgoing = false,
            flowState = CallFlowState.ACTIVE
        )

        incomingOffer = null
        CallRepository.clearCurrentOffer()
        PendingCallHolder.clear()

        delay(200L)
    }
}
