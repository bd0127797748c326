/*
 * Collects block events and, for one about the open conversation, marks the UI state blocked and
 * turns sending off, or unblocked and sending on.
 */
package app.chat3

import com.cyvofen.govchat.ui.common.BlockEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BlockStateObserver(
    val viewModel: ChatViewModel
) : FlowCollector<BlockEvent> {
    override suspend fun emit(value: BlockEvent) {
        // Any other event subtype throws here.
        value as BlockEvent.BlockChanged
        if (value.contactId == viewModel.conversationId) {
            val isBlocked = value.isBlocked
            viewModel.uiStateFlow.update { it.copy(isBlocked = isBlocked, canSendMessage = !value.isBlocked) }
        }
    }
}
