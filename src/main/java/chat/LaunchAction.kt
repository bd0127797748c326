/*
 * Starts a scroll to one fixed message id, set when the action is built. Each call launches
 * ScrollToMessageCoroutine in the given scope with the captured list state, items and highlight
 * state.
 */
package chat

import android.content.Context
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState as y_2
import androidx.compose.runtime.MutableState as y0_2

/** Launches a scroll to [targetId]. */
class LaunchAction(
    val targetId: String,
    val scope: CoroutineScope,
    val uiState: ChatUiState,
    val canLoadMore: Boolean,
    val onLoadMore: () -> Unit,
    val listState: y_2,
    val chatId: String,
    val userId: String,
    val context: Context,
    val items: List<ChatListItem>,
    val highlightedMessageId: y0_2<String?>
) : () -> Unit {
    override fun invoke() {
        // launch returns at once and no Job is kept, so a caller cannot await or cancel a single
        // scroll, only the whole scope.
        scope.launch {
            // ScrollToMessageCoroutine takes targetId after listState, not first as this
            // constructor does.
            ScrollToMessageCoroutine(
                uiState,
                canLoadMore,
                onLoadMore,
                listState,
                targetId,
                chatId,
                userId,
                context,
                items,
                highlightedMessageId
            ).run()
        }
    }
}
