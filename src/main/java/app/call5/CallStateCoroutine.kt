/*
 * Holds the bodies of the coroutines a CallViewModel launches, with an integer index picking one.
 * Indexes 0 to 12 collect repository, network and view model flows, passing each value to a
 * collector: most get a CallEventCollector with its own case number, and callDeclined gets
 * AdhocCallInfoCollector. Indexes 13, 14 and 18 are one-shot timed actions on the call, and 16 and
 * 17 vibrate repeatedly while a value stays set. Index 15, and any index not listed, runs the
 * endless duration timer.
 */
package app.call5

import android.app.Application
import app.call.flow.IndexedFlow
import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository
import app.messaging3.GroupCallRepository
import audio.CallAudioManager
import com.cyvofen.govchat.core.model.CallFlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import notifications.NetworkMonitor

// Coroutine bodies launched by CallViewModel; caseIndex selects which one runs.
class CallStateCoroutine(
    private val viewModel: CallViewModel,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each collect branch returns only when its flow completes or the launching scope is
     * cancelled.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        when (this.caseIndex) {
            0 -> {
                AdhocCallRepo.events.collect(CallEventCollector(viewModel, 1))
            }
            1 -> {
                AdhocCallRepo.callDeclined.collect(AdhocCallInfoCollector(viewModel))
            }
            2 -> {
                AdhocCallRepo.callJoined.collect(CallEventCollector(viewModel, 2))
            }
            3 -> {
                AdhocCallRepo.inviteSent.collect(CallEventCollector(viewModel, 3))
            }
            4 -> {
                CallRepository.offers.collect(CallEventCollector(viewModel, 0))
            }
            5 -> {
                CallRepository.answers.collect(CallEventCollector(viewModel, 4))
            }
            6 -> {
                CallRepository.iceCandidates.collect(CallEventCollector(viewModel, 5))
            }
            7 -> {
                CallRepository.hangups.collect(CallEventCollector(viewModel, 6))
            }
            8 -> {
                CallRepository.busySignals.collect(CallEventCollector(viewModel, 7))
            }
            9 -> {
                GroupCallRepository.groupEventsFlow.collect(CallEventCollector(viewModel, 8))
            }
            10 -> {
                viewModel.incomingError.collect(IncomingErrorCollector)
            }
            11 -> {
                // distinctUntilChanged drops consecutive equal values, so collector case 9 sees
                // only changes.
                IndexedFlow(viewModel.uiState, 5).distinctUntilChanged()
                    .collect(CallEventCollector(viewModel, 9))
            }
            12 -> {
                NetworkMonitor.connectionState.collect(CallEventCollector(viewModel, 10))
            }
            13 -> {
                delay(1500)
                // After 1.5 s the state goes back to IDLE only if it is still
                // TAKEN_ON_OTHER_DEVICE, so a newer state set in the meantime is kept.
                if (viewModel.callState.value === CallFlowState.TAKEN_ON_OTHER_DEVICE) {
                    viewModel.setCallState(CallFlowState.IDLE)
                }
            }
            14 -> {
                val application: Application = viewModel.application()
                viewModel.endCall(application)
            }
            15 -> {
                runTimer()
            }
            16 -> {
                val m = viewModel.lastError
                val value: String? = m.value
                // With no error set at launch, the coroutine ends at once and never vibrates.
                if (value == null) {
                    return
                }
                delay(3000)
                // The value is checked again after every 3 s wait. For example, an error set at 0
                // s and cleared at 4 s releases audio and vibrates once at 3 s, then sees null at
                // 6 s and exits.
                while (true) {
                    if (m.value != null) {
                        CallAudioManager.getInstance(viewModel.application()).release()
                        viewModel.vibrate()
                    }
                    if (m.value != null) {
                        delay(3000)
                    } else {
                        break
                    }
                }
            }
            17 -> {
                // Same loop as index 16, but driven by targetName instead of lastError.
                val m2 = viewModel.targetName
                val value2: String? = m2.value
                if (value2 == null) {
                    return
                }
                delay(3000)
                while (true) {
                    if (m2.value != null) {
                        CallAudioManager.getInstance(viewModel.application()).release()
                        viewModel.vibrate()
                    }
                    if (m2.value != null) {
                        delay(3000)
                    } else {
                        break
                    }
                }
            }
            18 -> {
                delay(45000)
                // After the 45 s ring timeout the branch stops if the call is no longer OUTGOING,
                // for example because it was answered or ended.
                if (viewModel.callState.value !== CallFlowState.OUTGOING) {
                    return
                }
                viewModel.uiState.update { it.copy(errorMessage = "Pas de réponse") }
                // Keeps the error text visible for 2 s before the call is ended.
                delay(2000)
                val application2: Application = viewModel.application()
                viewModel.endCall(application2)
            }
            else -> {
                // Indexes not listed above fall back to the same timer as index 15.
                runTimer()
            }
        }
    }

    // Refreshes the displayed call duration every second while connected.
    private suspend fun runTimer(): Nothing {
        val uiState = viewModel.uiState
        while (true) {
            if (uiState.value.isConnected) {
                // With callStartTime 10,000 and a current time of 75,000, callDuration becomes
                // 65,000 ms. If callStartTime is still 0, the result is the raw current time.
                val elapsed = System.currentTimeMillis() - viewModel.callStartTime
                uiState.update { it.copy(callDuration = elapsed) }
            }
            // delay is the loop's only suspension point, so the loop ends only when the scope is
            // cancelled; this is why runTimer is typed Nothing.
            delay(1000)
        }
    }
}
