package conversations

import android.content.ContentValues
import android.util.Log
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Rows of the "conversations" table (contact_id, last_message, timestamp): one per contact or
 * group that the user talks with, read by the conversation list.
 */
object ConversationsRepository {

    private const val TAG = "ConversationsRepository"

    private val bootstrapped = AtomicBoolean(false)

    /**
     * Once per process: every contact_id that has stored messages but no conversation row gets
     * one, previewing its newest message. Existing rows are left as they are. Nothing is done and
     * nothing is marked while the database is closed.
     */
    fun ensureBootstrap() {
        val db = SecureDatabase.getDatabase() ?: return
        if (bootstrapped.getAndSet(true)) return
        val missing = mutableListOf<String>()
        db.rawQuery(
            "SELECT DISTINCT contact_id FROM messages WHERE contact_id IS NOT NULL AND contact_id NOT IN (SELECT contact_id FROM conversations)",
            null
        ).use { c ->
            while (c.moveToNext()) missing.add(c.getString(0))
        }
        for (contactId in missing) {
            db.rawQuery(
                "SELECT content, timestamp FROM messages WHERE contact_id = ? ORDER BY timestamp DESC LIMIT 1",
                arrayOf(contactId)
            ).use { c ->
                if (c.moveToFirst()) insertIfAbsent(db, contactId, c.getString(0) ?: "", c.getLong(1))
            }
        }
        Log.i(TAG, "Bootstrap: ${missing.size} conversations créées")
    }

    /**
     * The conversation with [contactId] (its id is the contact's id). A new row has an empty last
     * message and the current time; an existing one is kept unchanged.
     */
    fun getOrCreateConversation(contactId: String): String {
        val db = SecureDatabase.getDatabase() ?: return contactId
        // A new row reloads the chat list, which may have read the table just before it.
        if (insertIfAbsent(db, contactId, "", System.currentTimeMillis()) != -1L) DirectoryDao.contactsChanged.tryEmit(Unit)
        return contactId
    }

    private fun insertIfAbsent(db: SQLiteDatabase, contactId: String, lastMessage: String, timestamp: Long): Long {
        val values = ContentValues().apply {
            put("contact_id", contactId)
            put("last_message", lastMessage)
            put("timestamp", timestamp)
        }
        return db.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }
}
