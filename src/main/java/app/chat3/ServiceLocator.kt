package app.chat3

import android.content.ContentValues
import android.database.Cursor
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus

/**
 * Where the chat view model finds the message store of the unlocked account and the send rights
 * of a conversation.
 */
internal object ServiceLocator {
    val database: ChatDatabase = ChatDatabase
    val rcsProvider: SendRights = SendRights
}

/** The account's secure database, seen from the chat screen. */
internal object ChatDatabase {
    fun messageDao(): ChatMessageStore = ChatMessageStore
}

/** One row of the messages table, as stored. */
internal class StoredMessage(
    val id: Long,
    val messageId: String?,
    val contactId: String,
    val groupId: String?,
    val senderId: String?,
    val content: String?,
    val isFromMe: Boolean,
    val timestamp: Long,
    val status: Int,
    val localUri: String?,
    val replyToId: String?,
    val replyToContent: String?,
    val replyToSender: String?,
    val expiresAt: Long?,
    val viewOnce: Boolean,
    val viewOnceOpened: Boolean,
    val deletedForEveryone: Boolean,
    val forwardedFrom: String?,
    val forwardCount: Int,
    val transferLocked: Boolean,
)

/** Reads and read-marks of the messages table for one conversation. */
internal object ChatMessageStore {

    /**
     * Every message of [conversationId], oldest first. A decryption-failure placeholder younger
     * than three minutes is left out, as in [MessageDao.getRecentMessages].
     */
    fun getMessages(conversationId: String): List<StoredMessage> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val threeMinutesAgo = System.currentTimeMillis() - 3 * 60 * 1000
        val rows = ArrayList<StoredMessage>()
        db.query(
            "messages", null,
            "contact_id = ? AND NOT (content IS ? AND timestamp > ?)",
            arrayOf(conversationId, "SYSTEM:DECRYPT_FAILED", threeMinutesAgo.toString()),
            null, null, "timestamp ASC"
        ).use { c: Cursor ->
            while (c.moveToNext()) {
                rows.add(
                    StoredMessage(
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                        messageId = c.text("message_id"),
                        contactId = c.text("contact_id") ?: conversationId,
                        groupId = c.text("group_id"),
                        senderId = c.text("sender_id"),
                        content = c.text("content"),
                        isFromMe = c.int("is_from_me") == 1,
                        timestamp = c.long("timestamp") ?: 0L,
                        status = c.int("status") ?: MessageStatus.SENT.value,
                        localUri = c.text("local_uri"),
                        replyToId = c.text("reply_to_id"),
                        replyToContent = c.text("reply_to_content"),
                        replyToSender = c.text("reply_to_sender"),
                        expiresAt = c.long("expires_at"),
                        viewOnce = c.int("view_once") == 1,
                        viewOnceOpened = c.int("view_once_opened") == 1,
                        deletedForEveryone = c.int("deleted_for_everyone") == 1,
                        forwardedFrom = c.text("forwarded_from"),
                        forwardCount = c.int("forward_count") ?: 0,
                        transferLocked = c.int("transfer_locked") == 1,
                    )
                )
            }
        }
        return rows
    }

    /**
     * Clears what the chat list still counts as unseen for [conversationId] besides its messages:
     * its missed calls are marked seen.
     */
    fun clearNotificationsForChat(conversationId: String) {
        val db = SecureDatabase.getDatabase() ?: return
        val values = ContentValues().apply { put("is_read", 1) }
        db.update(
            "call_history", values,
            "contact_id = ? AND is_missed = 1 AND is_read = 0",
            arrayOf(conversationId)
        )
    }

    private fun Cursor.text(column: String): String? =
        getColumnIndex(column).let { if (it == -1 || isNull(it)) null else getString(it) }

    private fun Cursor.long(column: String): Long? =
        getColumnIndex(column).let { if (it == -1 || isNull(it)) null else getLong(it) }

    private fun Cursor.int(column: String): Int? =
        getColumnIndex(column).let { if (it == -1 || isNull(it)) null else getInt(it) }
}

/** Whether the user may still write in a conversation. */
internal object SendRights {
    /**
     * A conversation with a contact or a group the account still knows can be written to; one
     * that has left the local directory and groups (a removed contact, a group the user left) is
     * read-only. Without an open database nothing can be sent.
     */
    fun canSend(conversationId: String): Boolean {
        val db = SecureDatabase.getDatabase() ?: return false
        db.rawQuery(
            "SELECT 1 FROM directory WHERE user_id = ? UNION ALL SELECT 1 FROM \"groups\" WHERE group_id = ? LIMIT 1",
            arrayOf(conversationId, conversationId)
        ).use { return it.moveToFirst() }
    }
}

/**
 * A stored message as the chat screen shows it. An incoming message keeps its sender's id as
 * sender, which [ChatViewModel.resolveMessage] turns into a display name.
 */
internal fun convertToUi(row: StoredMessage): ChatMessageUI {
    val senderId = row.senderId ?: row.contactId
    return ChatMessageUI(
        id = row.id,
        messageId = row.messageId ?: "",
        sender = if (row.isFromMe) "Moi" else senderId,
        groupId = row.groupId,
        senderId = senderId,
        text = row.content ?: "",
        isFromMe = row.isFromMe,
        timestamp = row.timestamp,
        status = MessageStatus.from(row.status),
        localUri = row.localUri,
        replyToId = row.replyToId,
        replyToContent = row.replyToContent,
        replyToSender = row.replyToSender,
        expiresAt = row.expiresAt,
        viewOnce = row.viewOnce,
        viewOnceOpened = row.viewOnceOpened,
        deletedForEveryone = row.deletedForEveryone,
        forwardedFrom = row.forwardedFrom,
        forwardCount = row.forwardCount,
        transferLocked = row.transferLocked,
    )
}
