/*
 * Accepts an incoming call for the view model: it tells the call service to answer, waits for ICE
 * servers and, on a P2P call whose offer has not arrived yet, polls for it for up to 12 seconds.
 * Under cleanupLock it then takes the offer from incomingOffer or the repository; with none it
 * shows "Appel perdu", hangs up the service and returns to IDLE. In INCOMING or IDLE it marks the
 * call ACTIVE, answers through a pre-negotiated or a new WebRTC session, clears the pending offers
 * and registers the session in ActiveCallHolder; in any other state it sends busy.
 */
package app.call5

import android.util.Log
import com.cyvofen.govchat.core.model.CallFlowState
import app.call6.ActiveCallHolder
import app.call6.PendingCallHolder
import app.messaging3.CallRepository
import app.messaging3.SyncRepository
import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager
import app.tasks3.IceCredentialsManager
import app.calls.ChatScreens
import app.contacts.NameResolver
import app.call3.CallLatencyTimer
import app.callservice.CallIntentSender
import app.ui.markCallActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

suspend fun CallViewModel.acceptCallRoutine(isVideo: Boolean) {
    CallRepository.getActiveOffer()
    PendingCallHolder.isP2pActive

    CallLatencyTimer.markStep("décroché")
    val activeP2pCallerId = PendingCallHolder.p2pCallerId
    // The answer intent goes out this early only when a P2P caller id is pending; it is sent again
    // later with the offer's sender.
    if (activeP2pCallerId != null) {
        CallIntentSender.send(getApplication(), "ACTION_ANSWER_CALL", activeP2pCallerId, isVideo)
    }

    // Suspends until ICE servers are ready, so any session started below can use them.
    IceCredentialsManager.awaitIceServers(getApplication())

    if (incomingOffer == null) {
        val hasHolderOffer = CallRepository.getActiveOffer() != null
        // Polling happens only when no offer is held anywhere and a P2P call is active.
        if (hasHolderOffer || !PendingCallHolder.isP2pActive) {
        } else {
            // Appel P2P en cours : attente de l'arrivée de l'OFFER
            val startTime = System.currentTimeMillis()
            val maxWaitTime = 12000L

            while (incomingOffer == null) {
                // Checks every 250 ms for 12000 ms, which is at most about 48 checks; the loop
                // exits as soon as incomingOffer or the repository offer appears.
                if (CallRepository.getActiveOffer() != null || System.currentTimeMillis() - startTime >= maxWaitTime) break
                delay(250)
            }
            val waitTime = System.currentTimeMillis() - startTime
            // A warning is logged only when the full wait ends with neither source filled.
            if (incomingOffer != null) {
            } else if (CallRepository.getActiveOffer() == null) {
                Log.w("CallViewModel", "acceptCall: Timeout ${waitTime}ms - OFFER jamais reçue")
            }
        }
    }
    // The lock serializes this with other routines that take cleanupLock, such as endCallRoutine,
    // so teardown and answering cannot interleave.
    cleanupLock.withLock {
        // incomingOffer takes precedence over the repository offer.
        val offer = incomingOffer ?: CallRepository.getActiveOffer() ?: run {
            Log.w("CallViewModel", "acceptCall: Pas d'offre disponible")
            uiState.update { it.copy(errorMessage = "Appel perdu") }
            PendingCallHolder.clear()
            CallIntentSender.send(getApplication(), "ACTION_HANGUP_CALL", null, true)
            setCallState(CallFlowState.IDLE)
            endRequests.tryEmit(Unit)
            return@withLock
        }

        if (callState.value == CallFlowState.INCOMING || callState.value == CallFlowState.IDLE) {
            remoteSenderId = offer.senderId
            // The state turns ACTIVE before the session starts, so a second accept that reaches
            // the lock falls into the busy branch.
            setCallState(CallFlowState.ACTIVE)

            markCallActive()

            // Set to true if either the answer or the offer is video.
            ChatScreens.inviteBusy = isVideo || offer.isVideoCall

            val resolvedName = NameResolver.getDisplayName(offer.senderId)
            uiState.update { cur ->
                cur.copy(
                    targetId = offer.senderId,
                    targetName = resolvedName,
                    isVideoCall = isVideo,
                    isConnecting = true,
                    isConnected = false,
                    isLocalVideoEnabled = isVideo,
                    isRemoteVideoEnabled = isVideo
                )
            }

            CallIntentSender.send(getApplication(), "ACTION_ANSWER_CALL", offer.senderId, isVideo)

            // Réutilise la session déjà pré-négociée avec cet appelant
            val preNegotiatedRtc = (rtcSession as? WebRtcSessionManager)?.takeIf { rtc ->
                rtc.isPreNegotiatedFor(offer.senderId)
            }
            val rtc: CallSession
            if (preNegotiatedRtc != null) {
                preNegotiatedRtc.acceptPreconnectedCall(offer.senderId, isVideo)
                rtc = preNegotiatedRtc
            } else {
                rtc = startRtcSession()
                (rtc as WebRtcSessionManager).answerCall(offer.senderId, offer.sdp, isVideo)
            }
            // All three offer sources are cleared after answering, so a later accept cannot answer
            // the same offer again.
            incomingOffer = null
            CallRepository.clearCurrentOffer()
            PendingCallHolder.clear()

            // The video flag here is isVideo or offer.isVideoCall, while uiState uses isVideo
            // alone.
            SyncRepository.notifyCallStarted(offer.senderId, isVideo || offer.isVideoCall)

            ActiveCallHolder.activate(
                session = rtc,
                targetId = offer.senderId,
                targetName = resolvedName,
                incoming = isVideo,
                outgoing = false,
                flowState = CallFlowState.ACTIVE
            )
            return@withLock
        } else {
            Log.w("CallViewModel", "Impossible d'accepter l'appel, état actuel: ${callState.value}")
            // The caller receives busy while this view model keeps its current state.
            CallRepository.sendBusy(offer.senderId)
            return@withLock
        }
    }
}
