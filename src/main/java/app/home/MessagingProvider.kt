package app.home

import app.chat.util.AppDataUtils
import app.ralmero.DeleteResult
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.core.model.ConversationItem
import com.cyvofen.govchat.ui.common.FileManager

/** The stores HomeViewModel reads its lists from. */
object MessagingProvider {
    /** Conversations table of the secure database, and the files their messages carry. */
    val historyDao = ConversationHistoryDao
}

/**
 * The home list's view of the conversations table. Every call reads the open secure database and
 * gives an empty result while it is closed.
 */
object ConversationHistoryDao {

    /** Conversations newest first, with the last message as stored; the preview is left empty. */
    fun getConversations(): List<ConversationItem> =
        AppDataUtils.getAllConversations().map { row ->
            @Suppress("UNCHECKED_CAST")
            val (contactId, lastMessage, timestamp) = row as Triple<String, String?, Long>
            ConversationItem(contactId, lastMessage, timestamp)
        }

    /** Deletes a conversation with its messages, files, calls and keys; the chat list reloads without it. */
    fun deleteConversation(contactId: String): DeleteResult =
        AppDataUtils.deleteConversation(contactId).also { DirectoryDao.contactsChanged.tryEmit(Unit) }

    /** Server ids of every file or voice message stored, in message order, each id once. */
    fun getFileIds(): List<String> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val ids = LinkedHashSet<String>()
        db.query(
            "messages", arrayOf("content"), "content LIKE ? OR content LIKE ?", arrayOf("FILE:%", "VOICE:%"),
            null, null, "timestamp ASC"
        ).use { c ->
            while (c.moveToNext()) {
                val content = c.getString(0) ?: continue
                FileManager.extractMetaFromRaw(content)?.fileId?.let { ids.add(it) }
            }
        }
        return ids.toList()
    }
}
