/*
 * Starts an outgoing call under the view model's cleanup lock, and only from IDLE. It records
 * latency steps, marks the view model OUTGOING and fills the UI state. It then opens the RTC
 * session while a call-intent job runs, and rings either several target devices or a single peer.
 * Last, it arms a ring timeout and registers the call with ActiveCallHolder.
 */
package app.call5

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.call3.CallDirection
import app.call3.CallLatencyTimer
import app.call3.CallManager
import app.call6.ActiveCallHolder
import app.calls.ChatScreens
import app.contacts.NameResolver
import app.documents.prepareAudio
import app.callservice.CallIntentSender
import app.messaging3.WebSocketManager
import app.runner2.SuspendBlock
import app.tasks3.CallIntentRunner
import app.webrtc3.WebRtcSessionManager
import com.cyvofen.govchat.core.model.CallFlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

internal class OutgoingCallStarter(
    val viewModel: CallViewModel,
    val number: String,
    val isVideo: Boolean,
    val context: Context
) {
    suspend fun run(scope: CoroutineScope) {
        // Holding cleanupLock for the whole start keeps the IDLE check and the move to OUTGOING
        // together, so two concurrent starts through this lock cannot both see IDLE.
        viewModel.cleanupLock.withLock {
            if (viewModel.callState.value != CallFlowState.IDLE) {
                Log.w("CallViewModel", "Impossible de démarrer un appel, état actuel: ${viewModel.callState.value}")
            } else {
                CallLatencyTimer.startCall(CallDirection.SORTANT)
                CallLatencyTimer.markStep("appui")
                viewModel.remoteSenderId = number
                // State becomes OUTGOING before any suspending work, so a later start attempt is
                // refused by the check above.
                viewModel.setCallState(CallFlowState.OUTGOING)
                CallManager.startOutgoingCall(number, isVideo)
                prepareAudio()
                ChatScreens.isVideoCallActive = isVideo
                val contactName = NameResolver.getDisplayName(number)
                viewModel._uiState.update { state ->
                    state.copy(
                        targetId = number,
                        targetName = contactName,
                        isVideoCall = isVideo,
                        isConnecting = true,
                        isConnected = false,
                        isLocalVideoEnabled = isVideo,
                        isRemoteVideoEnabled = isVideo
                    )
                }
                // The intent job runs alongside startRtcSession and is joined only after the start
                // intent has been sent.
                val intentJob = scope.launch { CallIntentRunner(context, 1).run() }
                val ensuredCallSession = viewModel.startRtcSession()
                CallLatencyTimer.markStep("session prête")
                CallIntentSender.send(context, "ACTION_START_OUTGOING_CALL", number, isVideo)
                intentJob.join()
                // Target devices are only looked up while the socket is up, and for at most 1.5 s
                val allResult = if (WebSocketManager.initialized.value) {
                    withTimeoutOrNull(1500L) {
                        SuspendBlock(number, 11).run()
                    } ?: emptyList()
                } else {
                    emptyList()
                }
                // When any device ids are found, the call goes to all of them. An empty list,
                // whether from a timeout, an uninitialized socket or no result, falls back to a
                // one-to-one call.
                if (allResult.isNotEmpty()) {
                    (ensuredCallSession as WebRtcSessionManager).startMultiDeviceCall(
                        number,
                        allResult,
                        isVideo
                    )
                } else {
                    (ensuredCallSession as WebRtcSessionManager).startOutgoingCall(number, isVideo)
                }
                // Any earlier ring timeout is cancelled first, so a replaced ProgressTicker job
                // does not keep running.
                viewModel.ringTimeoutJob?.cancel()
                viewModel.ringTimeoutJob = viewModel.viewModelScope.launch { ProgressTicker(viewModel, 18).run() }
                // The call is handed to ActiveCallHolder last, once signalling has begun, with
                // state OUTGOING.
                ActiveCallHolder.activate(ensuredCallSession, number, contactName, isVideo, true, CallFlowState.OUTGOING)
            }
        }
    }
}
