package app.call5

import com.cyvofen.govchat.core.model.CallUiState
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import app.call6.ActiveCallHolder
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.messaging3.CallRepository
import app.notify.CallNotifications
import app.webrtc3.CallSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class AdhocCallInfoCollector(private val viewModel: CallViewModel): FlowCollector<AdhocCallInfoDTO> {
    /**
     * Every received call info (the upgrade of the one-to-one call to an ad hoc call) resets all
     * local one-to-one call state.
     */
    override suspend fun emit(value: AdhocCallInfoDTO) {
        val roomName: String? = value.roomName
        viewModel.statusMessage.value = null
        viewModel.cancelRingTimeout()
        viewModel.durationJob?.cancel()
        viewModel.durationJob = null
        viewModel.callStartTime = 0L
        viewModel.connectJob?.cancel()
        viewModel.connectJob = null
        viewModel.lastError.value = null
        viewModel.incomingOffer = null
        viewModel.remoteSenderId = null
        CallRepository.activePartnerId = null
        viewModel.callerId.value = null
        viewModel.incomingError.value = null
        // The session is detached before it is closed, so the view model never keeps a reference
        // to a closed session. The close runs on Dispatchers.IO.
        val callSession: CallSession? = viewModel.rtcSession
        viewModel.rtcSession = null
        withContext(Dispatchers.IO) {
            callSession?.destroy()
        }
        // The UI goes back to default state only after the session close has finished.
        viewModel.uiState.value = CallUiState()
        PendingCallHolder.clear()
        CallRepository.resetCallState()
        CallService.hangupEvents
        CallIntentSender.send(viewModel.application())
        ActiveCallHolder.clear()
        CallNotifications.cancelNotification(viewModel.application(), 101)
        // The room of the upgraded call is joined by CallEventTask, which reads the same upgrade:
        // toastEvents carries only texts.
        // viewModel.toastEvents.emit(value)
    }
}
