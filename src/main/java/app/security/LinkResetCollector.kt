package app.security

import app.messaging3.LinkingCompleteEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LinkResetCollector(private val owner: LinkDeviceViewModel) : FlowCollector<LinkingCompleteEvent> {
    override suspend fun emit(value: LinkingCompleteEvent) {
        val uiState = owner.uiState
        // Only a link that is still waiting for the peer can be completed.
        if (uiState.value.step is LinkWaiting) {
            // The pending peer wait is cancelled first so it cannot outlive a completed link.
            owner.linkJob?.cancel()
            uiState.update { it.copy(step = LinkDone) }
        }
    }
}
