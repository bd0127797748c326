/*
 * Handles (conversation id, participant id, kind) events for the view model's conversation,
 * keeping at most one live five-second expiry job per participant in either the typing or the
 * recording map. Every accepted event ends with a refresh of the displayed participants.
 */
package app.chat3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TypingEventCollector(
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<Triple<String, String, String>> {
    public override suspend fun emit(value: Triple<String, String, String>) {
        val (conversationId, targetId, kind) = value
        // Events for other conversations are dropped before any job is touched.
        if (conversationId != viewModel.conversationId) return
        // Both pending jobs are cancelled first, so a repeated event restarts the five-second
        // window and a participant moves cleanly between typing and recording.
        viewModel.typingJobs[targetId]?.cancel()
        viewModel.recordingJobs[targetId]?.cancel()
        when (kind) {
            "TYPING" -> {
            val job = scope.launch {
                delay(5000)
                viewModel.typingJobs.remove(targetId)
                viewModel.refreshTypingParticipants()
            }
            viewModel.typingJobs[targetId] = job
            viewModel.recordingJobs.remove(targetId)
            }
            "RECORDING" -> {
            val job = scope.launch {
                delay(5000)
                viewModel.recordingJobs.remove(targetId)
                viewModel.refreshTypingParticipants()
            }
            viewModel.recordingJobs[targetId] = job
            viewModel.typingJobs.remove(targetId)
            }
            "STOP" -> {
            viewModel.typingJobs.remove(targetId)
            viewModel.recordingJobs.remove(targetId)
            }
        }
        viewModel.refreshTypingParticipants()
    }
}
