package chat

import com.cyvofen.govchat.core.model.ChatMessageUI

/**
 * The order of a chat's messages: oldest first, by timestamp. Messages with the same timestamp
 * keep their order, since the list is sorted with a stable sort.
 */
class MessageOrder : Comparator<ChatMessageUI> {
    override fun compare(first: ChatMessageUI, second: ChatMessageUI): Int =
        compareValues(first.timestamp, second.timestamp)
}
