/*
 * Builds one pending system message row and, when invoked with an open database, writes it to
 * `pending_outbound_system`, returning whether the insert succeeded.
 */
package app.ralmero

import android.content.ContentValues
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Insère (ou remplace) un message système en attente dans la table `pending_outbound_system`.
 * Retourne true si l'insertion a abouti.
 */
class PendingOutboundSystem(
    private val messageId: String,
    private val senderId: String,
    private val conversationId: String,
    private val payload: String,
    private val ttlMs: Long?,
    private val createdAt: Long
) : (SQLiteDatabase) -> Boolean {
    override fun invoke(db: SQLiteDatabase): Boolean {
        val values = ContentValues().apply {
            put("message_id", messageId)
            put("sender_id", senderId)
            // The conversation id is stored in the recipient_id column.
            put("recipient_id", conversationId)
            put("payload", payload)
            if (ttlMs != null) put("ttl_ms", ttlMs)
            put("created_at", createdAt)
        }
        // insertWithOnConflict returns -1 on failure, so any row id at or above zero counts as
        // success; a conflicting row is replaced.
        return db.insertWithOnConflict(
            "pending_outbound_system",
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE
        ) >= 0
    }
}
