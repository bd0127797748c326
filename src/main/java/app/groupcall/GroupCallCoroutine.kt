/*
 * Turns each value from the session manager, repository, call service, coordinator and name
 * resolver flows into an event or state update on the view model. Each instance collects the one
 * source chosen by its stage number. Stage 10 merges five session flows into a copy of the current
 * UI state. Stage 16 keeps the call duration current, and stage numbers not listed ring and
 * vibrate while an error is pending. A stage returns when its flow completes, when its loop ends
 * or when the calling coroutine is cancelled; stage 16 ends only by cancellation.
 */
package app.groupcall

import com.cyvofen.govchat.core.model.ConnectionState
import com.cyvofen.govchat.core.services.CallService
import app.call.manager.LiveKitSessionManager
import app.call3.CallCoordinator
import app.contacts.NameResolver
import app.messaging3.GroupCallRepository
import audio.CallAudioManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

// Runs one of the view model's background jobs, selected by stage.
class GroupCallCoroutine(private val viewModel: GroupCallViewModel, private val stage:Int) {

    /**
     * Suspends for the whole life of the chosen stage, so each stage needs its own coroutine.
     */
    suspend fun run() {
        when (stage) {
            7 -> GroupCallViewModel.events
                .collect { e -> viewModel.onEvent(e) }
            8 -> GroupCallViewModel.commands
                .collect { command -> viewModel.onCommand(command) }
            // Stages 0 and 2 share this branch and make the same call with the same view model.
            0,2 -> GroupCallViewModel.emitAfterDelay(viewModel)
            15 -> LiveKitSessionManager.removedByInitiator
                .collect { removed ->
                    viewModel.onEvent(GroupCallEvent.KickedByInitiator)
                }
            // Each collected value is a call id, passed on as a status update.
            3 -> GroupCallRepository.statusEventsFlow
                .collect { callId ->
                    viewModel.onEvent(GroupCallEvent.onStatusUpdate((callId)))
                }
            4 -> GroupCallRepository.moderationEventsFlow.collect {
                moderation -> viewModel.onEvent(GroupCallEvent.onModerationEvent(moderation))
            }
            12 -> LiveKitSessionManager.cutOff.collect {viewModel.onEvent(GroupCallEvent.CutOffByTimeout)}
            5 -> CallService.hangupEventsPublic
                    .collect { s ->
                        viewModel.onEvent(GroupCallEvent.onParticipantLeft(s))
                        // The view model handles the departure before the coordinator is told of
                        // it.
                        CallCoordinator.onRemoteParticipantLeft(s)
                    }
            14 -> LiveKitSessionManager.mainSpeaker.collect { s ->
                viewModel.onEvent(GroupCallEvent.OnMainSpeakerChanged(s))
            }
            6 -> CallCoordinator.state.collect { state ->
                viewModel.onEvent(GroupCallEvent.onCallStateChanged(state))
            }
            1 -> {
                LiveKitSessionManager.events.collect { e ->
                    viewModel.onSessionEvent(e)
                }
            }
            16 -> {
                val flow = viewModel.uiState
                while (true) {
                    // The duration changes only while connected, so at any other time the last
                    // value stays.
                    if (flow.value.connectionState == ConnectionState.CONNECTED) {
                        // Elapsed milliseconds since startTime; for example, a start at 10000 and
                        // a current time of 13500 give 3500.
                        val duration = System.currentTimeMillis() - viewModel.startTime
                        flow.update { it.copy(callDuration = duration) }
                    }
                    delay(1000L)
                }
            }
            9 ->NameResolver.updatesFlow.collect { viewModel.onEvent(GroupCallEvent.OnUserNameResolved(it)) }
            10 -> {
                // Emits once every one of the five flows has a value, then again on each change to
                // any of them.
                combine(
                    LiveKitSessionManager.connectionState,
                    LiveKitSessionManager.participants,
                    LiveKitSessionManager.remoteParticipants,
                    LiveKitSessionManager.micEnabled,
                    LiveKitSessionManager.cameraEnabled
                ) { connectionState, participants, remoteParticipants, micEnabled, cameraEnabled ->
                    val current = viewModel.uiState.value
                    // All fields other than these five are taken from the state as it is at the
                    // moment of emission.
                    current.copy(
                        connectionState = connectionState,
                        participantIds = participants,
                        invitedParticipantIds = remoteParticipants,
                        isMicEnabled = micEnabled,
                        isCameraEnabled = cameraEnabled
                    )
                }.collect { newState ->
                    viewModel.onEvent(GroupCallEvent.onUiStateChange(newState))
                }
            }
            11 -> LiveKitSessionManager.screenSharing
                .collect { s ->
                    val current = viewModel.uiState.value
                    // Only isScreenSharing differs from the current state.
                    viewModel.onEvent(SetState(current.copy(isScreenSharing = s)))
                }
            13 -> LiveKitSessionManager.remoteMuted
                .collect { (participantId, isMuted) ->
                    val state = viewModel.uiState.value
                    // Builds a new map, so the current state's map is left as it is; for example,
                    // {a=false} with (b, true) gives {a=false, b=true}, and a repeated id replaces
                    // its entry.
                    val newMap = state.remoteMutedStates.toMutableMap()

                    newMap[participantId] = isMuted

                    viewModel.onEvent(SetState(state.copy(remoteMutedStates = newMap)))
                }
            else -> {
                val pending = viewModel.errorState
                // With nothing pending, the stage returns at once without ringing.
                if (pending.value == null) return
                // The first ring comes only after three seconds.
                delay(3000L)
                // Repeats every 3 seconds for as long as a value is pending.
                while (true) {
                    // Checked again after each wait, so an error cleared during the delay brings
                    // no ring.
                    if (pending.value != null) {
                        CallAudioManager.helper.obtain(viewModel.appContext()).start()
                        viewModel.vibrate()
                    }
                    // For example, an error cleared at four seconds gives one ring at three
                    // seconds, and the loop ends at about six.
                    if (pending.value == null) break
                    delay(3000L)
                }
            }
        }
    }

}
