/*
 * Scrolls a chat list to a message by id and briefly highlights it. If the message is missing, it
 * first asks for older items. It shows a toast if the message still cannot be found.
 * indexOfMessage does the lookup before and after each load.
 */
package chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatUiState
import kotlinx.coroutines.delay

class ScrollToMessageCoroutine(
    private val state: ChatUiState,
    private val enabled: Boolean,
    private val onLoadMore: () -> Unit,
    private val listState: LazyListState,
    private val messageId: String,
    private val disabledMessage: String,
    private val notFoundMessage: String,
    private val context: Context,
    private val itemsList: List<ChatListItem>,
    private val highlightedMessageId: MutableState<String?>
) {
    suspend fun run() {
        var index = indexOfMessage(messageId, itemsList)
        var attempts = 0
        // This allows at most 10 load requests 300 ms apart, about 3 seconds of waiting.
        val maxAttempts = 10

        // Keep requesting older items until the message shows up or loading has to stop.
        while (index == -1 && !state.isLoadingMore && attempts < maxAttempts && enabled) {
            onLoadMore()
            attempts++
            delay(300)
            index = indexOfMessage(messageId, itemsList)
        }

        if (index != -1) {
            listState.scrollToItem(index)
            highlightedMessageId.value = messageId
            delay(1500)
            highlightedMessageId.value = null
        } else {
            // A message that is already present is scrolled to even when enabled is false. The
            // toast text is chosen only on a miss.
            val message = if (!enabled) disabledMessage else notFoundMessage
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun indexOfMessage(id: String, items: List<ChatListItem>): Int {
            // Only MessageItem entries match, compared by messageId. The result is -1 for an empty
            // list or when nothing matches.
            return items.indexOfFirst { it is ChatListItem.MessageItem && it.message.messageId == id }
        }
    }
}
