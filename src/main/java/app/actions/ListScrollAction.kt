package app.actions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action of the chat's new-messages button: scrolls the message list to its last item and
 * clears the count of new messages. [kind] is the id the caller passes for this action.
 */
class ListScrollAction(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val newMessagesCount: MutableIntState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        newMessagesCount.intValue = 0
        scope.launch {
            val lastIndex = listState.layoutInfo.totalItemsCount - 1
            if (lastIndex >= 0) listState.animateScrollToItem(lastIndex)
        }
    }
}
