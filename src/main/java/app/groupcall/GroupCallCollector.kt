/*
 * Routes each value emitted by a flow into GroupCallViewModel state, with the branch fixed by the
 * selector given at construction. Each branch casts the value to the type it expects, so a value
 * of the wrong type throws ClassCastException. The branches share the view model's uiState,
 * waitingCall, leaving flag and job fields. The leaving flag keeps a second hang-up or host-end
 * cleanup from starting while one is already under way.
 */
package app.groupcall

import androidx.lifecycle.viewModelScope

import com.cyvofen.govchat.core.model.ConnectionState
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import com.sylisec.omniiasec.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.call3.CallState
import app.call3.IncomingCall
import app.util.StringUtils
import audio.CallAudioManager

/**
 * Collects the flows observed by [GroupCallViewModel]; [selector] picks which flow's values are handled.
 */
internal class GroupCallCollector(
    private val viewModel: GroupCallViewModel,
    private val selector: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any selector above 12 reaches the else branch, which reads the value as the
        // moderation-initiator-removed flag.
        when (selector) {
            0 -> {
                val info = value as WaitingCallInfo
                viewModel.waitingCall.value = info
                CallAudioManager.getInstance(viewModel.getCurrentCallKey()).playCallWaitingTone()
                viewModel.onWaitingCallChanged()
                // Cancelling the previous timer first means only one 30-second rejection timer
                // runs, and a new waiting call restarts the countdown.
                viewModel.pendingJob?.cancel()
                viewModel.pendingJob = viewModel.viewModelScope.launch {
                    delay(30000L)
                    // When the timer fires, the call is rejected only if waitingCall is still set,
                    // so a call that was cleared earlier is left alone.
                    viewModel.waitingCall.value?.let { viewModel.onReject(it.callerId) }
                }
            }
            1 -> {
                // The flag is set before launching, so repeated emissions cannot start parallel
                // hangUp calls. It is reset only after hangUp returns.
                if (!viewModel.leaving) {
                    viewModel.leaving = true
                    viewModel.uiState.value = viewModel.uiState.value.copy(isLeaving = true)
                    viewModel.callJob = viewModel.viewModelScope.launch {
                        viewModel.hangUp()
                        viewModel.leaving = false
                    }
                }
            }
            2 -> {
                val groupId = value as String
                // Only the current group's end event acts here. The disconnect runs right away,
                // before the cleanup coroutine is launched, and this branch does not reset
                // leaving.
                if (groupId == viewModel.uiState.value.groupId && !viewModel.leaving) {
                    viewModel.leaving = true
                    viewModel.uiState.value = viewModel.uiState.value.copy(isLeaving = true)
                    viewModel.callManager.disconnect()
                    viewModel.callJob = viewModel.viewModelScope.launch {
                        viewModel.postHostEndCleanup()
                    }
                }
            }
            3 -> {
                val dto = value as GroupCallInfoDTO
                // Participant lists for any other group are ignored.
                if (dto.groupId == viewModel.uiState.value.groupId) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(participants = dto.participants)
                }
            }
            4 -> {
                val groupId = value as String
                if (groupId == viewModel.uiState.value.groupId && !viewModel.leaving) {
                    viewModel.leaveCall()
                }
            }
            5 -> {
                val callState = value as CallState
                val info = viewModel.waitingCall.value
                if (info != null) {
                    val callerId = info.callerId
                    // Drop the waiting call unless it was accepted or the same caller is still ringing
                    if (!info.accepted && (callState !is IncomingCall || callState.callerId != callerId)) {
                        StringUtils.take(8, callerId)
                        // Clearing the waiting call also cancels its timer, so onReject never
                        // fires for a call that has already been dropped.
                        viewModel.waitingCall.value = null
                        viewModel.pendingJob?.cancel()
                        viewModel.pendingJob = null
                    }
                }
            }
            6 -> {
                viewModel.leaveCall()
            }
            7 -> {
                // Bumping the counter makes the copied state unequal to the current one, so the
                // StateFlow emits even when nothing else changed.
                viewModel.uiState.update { it.copy(nameTick = it.nameTick + 1) }
            }
            8 -> {
                val state = value as GroupCallUiState
                viewModel.uiState.value = state
                // The timer starts only when the call is connected with two or more participants;
                // with one participant, nothing starts. The joinJob check stops each later state
                // emission from resetting startTime while the loop is active.
                if (state.connectionState == ConnectionState.CONNECTED && state.participants.size >= 2) {
                    val joinJob = viewModel.joinJob
                    if (joinJob == null || !joinJob.isActive) {
                        viewModel.startTime = System.currentTimeMillis()
                        viewModel.joinJob = viewModel.viewModelScope.launch {
                            viewModel.startTimerLoop()
                        }
                    }
                }
            }
            9 -> {
                val enabled = value as Boolean
                viewModel.uiState.update { it.copy(isMuted = enabled) }
            }
            10 -> {
                val coupe = value as Boolean
                // The old value is read before the update, so the toast fires only on a change
                // from true to false, not on repeated false values.
                val coupeParModerateur = viewModel.uiState.value.coupeParModerateur
                viewModel.uiState.update { it.copy(coupeParModerateur = coupe) }
                if (coupeParModerateur && !coupe) {
                    viewModel.noticeEvents.tryEmit(ToastEvent(R.string.gc_mod_parole_rendue, 0))
                }
            }
            11 -> {
                val enabled = value as Boolean
                viewModel.uiState.update { it.copy(isHandRaised = enabled) }
            }
            12 -> {
                val enabled = value as Boolean
                viewModel.uiState.update { it.copy(isModerator = enabled) }
            }
            else -> {
                val retiree = value as Boolean
                // The call restarts only when the flag actually changes, so a repeated emission of
                // the same value does nothing.
                if (viewModel.uiState.value.moderationInitiateurRetiree != retiree) {
                    viewModel.uiState.update { it.copy(moderationInitiateurRetiree = retiree) }
                    viewModel.restartCall(viewModel.uiState.value.initiatorId, retiree)
                }
            }
        }
    }
}
