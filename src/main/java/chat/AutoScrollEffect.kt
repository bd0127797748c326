package chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the message list to the newest item when following is enabled and the list is at the bottom. */
class AutoScrollEffect(
    val enabled: Boolean,
    val messages: List<*>,
    val scope: CoroutineScope,
    val followLatest: MutableState<Boolean>,
    val isAtBottom: State<Boolean>,
    val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scroll is launched in the outer scope rather than effectScope, so it is not tied to the
     * effect's own scope. All four conditions are checked once, when the effect runs. Index 0 is
     * treated as the newest item.
     */
    override suspend fun invoke(effectScope: CoroutineScope) {
        if (enabled && followLatest.value && isAtBottom.value && messages.isNotEmpty()) {
            scope.launch {
                listState.animateScrollToItem(0)
            }
        }
    }
}
