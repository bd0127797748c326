package app.messaging3

import net.zetetic.database.sqlcipher.SQLiteDatabase

/** Rows of pending_outbound_system, the SYSTEM messages waiting for the socket. */
object PendingSystemDao {

    /** Removes the queued copy of [messageId]; true when a row was deleted. */
    fun remove(db: SQLiteDatabase, messageId: String): Boolean =
        db.delete("pending_outbound_system", "message_id = ?", arrayOf(messageId)) > 0
}
