package chat

import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import androidx.compose.material3.SwipeToDismissBoxValue as f6_2

/** Reports a start-to-end swipe on [message]; never lets the box settle dismissed. */
class StartSwipeHandler(
    val onReplySwipe: (ChatMessageUI) -> Unit,
    val message: ChatListItem.MessageItem
) : (f6_2) -> Boolean {
    override fun invoke(it: f6_2): Boolean {
        // Both branches return false; only StartToEnd invokes onReplySwipe.
        if (it == f6_2.StartToEnd) {
            onReplySwipe.invoke(message.message)
            return false
        }
        return false
    }
}
