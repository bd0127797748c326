/*
 * Applies values from several call-related flows to a CallViewModel, with the branch fixed at
 * construction deciding how each emitted value is cast and used. Most branches cast the value
 * without checking, so each collector must be attached to a flow of the matching type or emit
 * throws ClassCastException. Some branches launch work in viewModelScope and return at once, while
 * branch 5 suspends the collector itself for two seconds. Branches 11 to 13 share their handling
 * with 15 to 17, and any branch number not listed, such as 14, ends the call.
 */
package app.call5

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.call3.CallCoordinator
import app.call3.IncomingCall
import app.call6.PendingCallHolder
import app.calls.ChatScreens
import app.contacts.NameResolver
import app.callservice.CallIntentSender
import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository
import app.security3.SessionManager
import app.webrtc3.WebRtcSessionManager
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.IncomingOffer
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notifications.ConnectionState2 as ConnectionState
import org.webrtc.VideoTrack

class CallStateCollector(private val viewModel: CallViewModel, private val branch: Int) : FlowCollector<Any?>
{
    override suspend fun emit(value: Any?)
    {
        when(branch)
        {
            0 ->
            {
                val offer = value as IncomingOffer
                // The intent is sent from a launched coroutine, so emit returns without waiting
                // for it.
                viewModel.viewModelScope.launch {
                    CallIntentSender.send(viewModel.appContext, CallService.ACTION_INCOMING_CALL, offer)
                }
            }
            1 ->
            {
                val adhoc = value as AdhocCallInfoDTO
                // Outside ACTIVE the event is ignored; otherwise the target and the local user are
                // dropped from the participants, so participants A, B and self with target A show
                // only the name of B.
                if (viewModel.callState.value == CallFlowState.ACTIVE) {
                    // Un appel est déjà actif : on met à jour le statut avec les participants ajoutés
                    viewModel.statusMessage.value = "Ajout de ${adhoc.participants.filter { it != viewModel.uiState.value.targetId && it != SessionManager.userId }.map { NameResolver.getDisplayName(it) }.joinToString(", ")}..."
                }
            }
            2, 3 ->
            {
                val adhocId = value as String
                val activeAdhoc = AdhocCallRepo.activeAdhocId.value ?: AdhocCallRepo.activeCall.value?.adhocId
                // activeAdhocId is preferred over the active call's id; the status is cleared when
                // no adhoc call is known or the ids match, so an event for a different adhoc call
                // leaves it untouched.
                if (activeAdhoc == null || activeAdhoc == adhocId) {
                    viewModel.statusMessage.value = null
                }
            }
            4 ->
            {
                val senderId = value as String
                // A hangup from the current remote sender is acted on only when the view model is
                // not busy.
                if (senderId == viewModel.remoteSenderId)
                {
                    if (!viewModel.busy.value)
                    {
                        // The status is cleared only when an adhoc id exists, while the hangup
                        // intent below is sent either way.
                        AdhocCallRepo.activeAdhocId.value?.let { adhocId ->
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                AdhocCallRepo.endCall(adhocId)
                            }
                            viewModel.statusMessage.value = null
                        }
                        viewModel.viewModelScope.launch {
                            CallIntentSender.send(viewModel.appContext, CallService.ACTION_HANGUP_REQUESTED, senderId)
                        }
                    }
                }
                else if (senderId == viewModel.lastErrorFlow.value?.senderId)
                {
                    viewModel.cancelPollJob()
                    viewModel.lastError.value = null
                }
            }
            5 ->
            {
                viewModel.uiState.update {
                    it.copy(statusMessage = "Correspondant occupé")
                }
                // This delay suspends the collector, so the next value from this flow is handled
                // only after listening restarts.
                kotlinx.coroutines.delay(2000)
                viewModel.startListening(viewModel.appContext)
            }
            6 ->
            {
                viewModel.handleOutgoingTimeout()
            }
            7 ->
            {
                val callId = value as String
                val currentState = viewModel.callState.value
                // The view model's own offer is preferred, and the repository's active offer is
                // the fallback.
                val currentOfferId = viewModel.incomingOffer?.senderId
                    ?: CallRepository.getActiveOffer()?.senderId

                // Both conditions are required: the state must be INCOMING and the offer must come
                // from the caller whose call was taken.
                if (currentState == CallFlowState.INCOMING && currentOfferId == callId)
                {
                    Log.i(
                        "CallViewModel",
                        "CALL_TAKEN: appel avec ${callId.takeLast(8)} " +
                            "pris sur un autre device — dismiss ringing local"
                    )
                    // Local ringing is stopped and both the pending call and the stored offer are
                    // dropped before any WebRTC cleanup.
                    CallIntentSender.send(viewModel.appContext, "ACTION_STOP_LOCAL_CALL", null, true)
                    PendingCallHolder.clear()
                    viewModel.incomingOffer = null

                    // ── Libérer le flux WebRTC pré-négocié ──────────────────
                    // CONDITION CRITIQUE : ne fermer QUE si la session RTC active
                    // correspond bien au caller qui a pris l'appel.
                    (viewModel.rtcSession as WebRtcSessionManager?)
                        ?.let { rtcManager ->
                            if (rtcManager.isPreNegotiatedFor(callId))
                            {
                                Log.d(
                                    "CallViewModel",
                                    "onCallTakenEvent: fermeture session pré-négociée " +
                                        "caller=${callId.takeLast(8)}"
                                )
                                // Annuler le connectJob avant de fermer la session.
                                viewModel.connectJob?.cancel()
                                viewModel.connectJob = null
                                // The view model drops its reference before pre-negotiation is
                                // cancelled and the session torn down.
                                viewModel.rtcSession = null
                                rtcManager.cancelPreNegotiation()
                                rtcManager.teardownSession()
                            }
                        }

                    viewModel.setCallState(CallFlowState.TAKEN_ON_OTHER_DEVICE)
                    // Notifier le CallCoordinator si son appel entrant vient de ce caller.
                    val coordinatorCall = CallCoordinator.state.value
                    // The coordinator is told only about an incoming call from the same caller,
                    // and it is passed the coordinator's own callId, not the caller id.
                    if (coordinatorCall is IncomingCall && coordinatorCall.callerId == callId)
                    {
                        CallCoordinator.onCallEnded(coordinatorCall.callId, "pris sur un autre appareil")
                    }
                    // The reset to IDLE runs two seconds later in its own coroutine without
                    // rechecking the state, so emit returns at once.
                    viewModel.viewModelScope.launch {
                        kotlinx.coroutines.delay(2000)
                        viewModel.setCallState(CallFlowState.IDLE)
                    }
                }
                else
                {
                    Log.d(
                        "CallViewModel",
                        "CALL_TAKEN ignoré: callId=${callId.takeLast(8)} ne correspond pas à " +
                            "offre active=${currentOfferId?.takeLast(8)} ou état=$currentState"
                    )
                }
            }

            8 ->
            {
                val callId = value as String
                val name = viewModel.targetName.value
                // Only a target whose callId matches is cleared, and its session job is cancelled
                // with it.
                if (name != null && name.callId == callId)
                {
                    viewModel.targetName.value = null
                    viewModel.sessionJob?.cancel()
                    viewModel.sessionJob = null
                }
            }

            // inviteBusy is true when the value is true or an incoming error is present.
            9 -> ChatScreens.inviteBusy = value as Boolean || viewModel.incomingError.value != null
            10 ->
            {
                val isNetworkConnected = value as ConnectionState == ConnectionState.CONNECTED
                // isConnecting can only become true here: a disconnected state sets it, and a
                // connected one keeps whatever it was.
                viewModel.uiState.update { it.copy(isConnecting = it.isConnecting || !isNetworkConnected) }
                // The status checks use viewModel.isConnecting, read separately from the uiState
                // field just updated.
                if (!isNetworkConnected && viewModel.isConnecting.value)
                {
                    viewModel.uiState.update { it.copy(statusMessage = "Connexion Internet instable...") }
                }
                else if (isNetworkConnected && viewModel.isConnecting.value)
                {
                    viewModel.uiState.update { it.copy(statusMessage = null) }
                }
            }
            11, 15 -> viewModel.callerId.value = value as VideoTrack
            12, 16 -> viewModel.incomingError.value = value as VideoTrack
            13, 17 -> viewModel.isSpeakerOn.value = value as Boolean
            else -> viewModel.endCall(viewModel.appContext)
        }
    }
}
