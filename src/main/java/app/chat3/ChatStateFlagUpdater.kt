/*
 * Sets the UI state's isRemovedFromGroup to enabled, retrying compareAndSet until no concurrent
 * update intervenes.
 */
package app.chat3

class ChatStateFlagUpdater(private val state: Int, private val viewModel: ChatViewModel, private val enabled: Boolean) {
    fun run() {
        val flow = viewModel.uiStateFlow
        while (true) {
            val old = flow.value
            if (flow.compareAndSet(old, old.copy(isRemovedFromGroup = enabled))) break
        }
    }
}
