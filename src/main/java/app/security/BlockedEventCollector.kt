/*
 * Keeps BlockedViewModel in step with block changes: a new block triggers a full server reload,
 * while an unblock only drops that contact's row from the current state.
 */
package app.security

import com.cyvofen.govchat.ui.common.BlockEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BlockedEventCollector(private val owner: BlockedViewModel) : FlowCollector<BlockEvent.BlockChanged> {
    override suspend fun emit(value: BlockEvent.BlockChanged) {
        if (value.isBlocked) {
            owner.reload()
        } else {
            // An unblocked contact simply leaves the list; no reload needed.
            owner.blockedState.update { state ->
                state.copy(items = state.items.filter { it.userId != value.contactId })
            }
        }
    }
}
