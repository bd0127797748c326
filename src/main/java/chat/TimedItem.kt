package chat

import com.cyvofen.govchat.core.model.ChatListItem

/**
 * A chat list item paired with its timestamp.
 */
data class TimedItem(
    val timestamp: Long,
    val item: ChatListItem
)
