package app.messaging3

import android.content.ContentValues
import app.ralmero.PendingEntry
import app.ralmero.SecureDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Persistent queue of SYSTEM messages that could not be sent while the socket was down; drained
 * by [WebSocketManager.drainPendingSystem] after a reconnect.
 */
object PendingSystemQueue {

    /** Stores the message; true when it is queued (a message id already queued stays as it is). */
    fun enqueue(messageId: String, senderId: String, recipientId: String, payload: String, ttlMs: Long?): Boolean {
        val values = ContentValues().apply {
            put("message_id", messageId)
            put("sender_id", senderId)
            put("recipient_id", recipientId)
            put("payload", payload)
            if (ttlMs != null) put("ttl_ms", ttlMs) else putNull("ttl_ms")
            put("created_at", System.currentTimeMillis())
        }
        val rowId = SecureDatabase.runOnDatabase { db ->
            db.insertWithOnConflict("pending_outbound_system", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        } as? Long ?: return false
        return rowId != -1L
    }

    /** The messages queued by [senderId], oldest first. */
    fun listPending(senderId: String): List<PendingEntry> {
        val entries = ArrayList<PendingEntry>()
        SecureDatabase.runOnDatabase { db ->
            db.rawQuery(
                "SELECT message_id, sender_id, recipient_id, payload, ttl_ms, created_at FROM pending_outbound_system WHERE sender_id = ? ORDER BY created_at ASC",
                arrayOf(senderId)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    entries.add(PendingEntry(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        if (cursor.isNull(4)) null else cursor.getLong(4),
                        cursor.getLong(5)
                    ))
                }
            }
        }
        return entries
    }
}
