package sorting

import app.storage2.ContactStorageInfo
import com.cyvofen.govchat.core.model.ChatMessageUI

/**
 * kind 7 orders contacts' storage totals, largest first (the one the storage loader builds); kind
 * 14 orders chat messages by time, oldest first (the open conversation's list).
 */
class MessageComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        7 -> (b as ContactStorageInfo).totalBytes.compareTo((a as ContactStorageInfo).totalBytes)
        else -> compareValues((a as ChatMessageUI).timestamp, (b as ChatMessageUI).timestamp)
    }
}
