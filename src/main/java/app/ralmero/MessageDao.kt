/*
 * Stores and reads chat messages in the encrypted SQLite database returned by
 * SecureDatabase.getDatabase(), and reports changes through three shared flows: per-message
 * status, a bare data-changed signal and ids deleted for everyone. A delete-for-everyone can
 * arrive before its message. When the row is missing, deleteMessageForEveryone records the id in
 * remote_deletions, and saveMessage consumes that record and inserts the message already blanked.
 * Reads map cursor rows to ChatMessageUI and hide decryption-failure placeholders younger than
 * three minutes. Group payloads that cannot be decrypted yet wait in pending_decryption, and
 * writes that change visible content refresh the conversation preview through AppDataUtils.
 */
package app.ralmero

import android.content.ContentValues
import android.util.Log
import app.callbacks.ValueUtils
import app.chat.util.AppDataUtils
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.io.File

object MessageDao {

    // --- ÉTAT EN TEMPS RÉEL ---
    private val statusUpdates = MutableSharedFlow<Pair<String, MessageStatus>>(extraBufferCapacity = 50)
    /**
     * Read-only view of status changes, emitted only by updateMessageStatus with tryEmit.
     * Emissions go to current collectors, with up to 50 buffered for slow ones; once that buffer
     * is full, tryEmit returns false and the update is dropped.
     */
    val statusUpdatesFlow = statusUpdates.asSharedFlow()

    /**
     * Carries no payload and signals that message rows changed. It is emitted after a deletion, or
     * after an insert that arrived already deleted. Its buffer of 10 lets tryEmit succeed without
     * suspending while slow collectors catch up.
     */
    private val dataChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 10)
    val dataChangedFlow = dataChanged.asSharedFlow()

    // Émet l'ID d'un message supprimé pour tous
    private val deletedMessages = MutableSharedFlow<String>(extraBufferCapacity = 20)
    /**
     * Emitted by deleteMessageForEveryone when it marks a row, and by saveMessage when a pending
     * remote deletion is consumed at insert time.
     */
    val deletedMessagesFlow = deletedMessages.asSharedFlow()

    /**
     * Enregistre un message (conversation ou groupe)
     */
    fun saveMessage(
        contactId: String,
        realSenderId: String,
        content: String,
        isFromMe: Boolean,
        timestamp: Long,
        messageId: String,
        status: MessageStatus,
        localUri: String? = null,
        replyToId: String? = null,
        replyToContent: String? = null,
        replyToSender: String? = null,
        expiresAt: Long? = null,
        viewOnce: Boolean = false,
        forwardedFrom: String? = null,
        forwardCount: Int = 0,
        transferLocked: Boolean = false
    ): RelaySignals {
        // Without an open database nothing is written and the caller receives ERROR.
        val db = SecureDatabase.getDatabase() ?: return RelaySignals.ERROR

        return try {
            // The contact id counts as a group only if a row with that group_id exists in the
            // groups table; the table name is double-quoted so SQLite reads it as an identifier. A
            // missing row or a null database gives false.
            val isGroup = SecureDatabase.getDatabase()
                ?.query("\"groups\"", arrayOf("1"), "group_id = ?", arrayOf(contactId), null, null, null)
                ?.use { it.moveToFirst() } ?: false

            val values = ContentValues().apply {
                put("contact_id", contactId)
                put("sender_id", realSenderId)
                put("content", content)
                put("is_from_me", if (isFromMe) 1 else 0)
                put("timestamp", timestamp)
                put("message_id", messageId)
                put("status", status.value)
                // local_uri is only written when provided, so a null leaves the column to its
                // default instead of forcing NULL.
                localUri?.let { put("local_uri", it) }

                // group_id mirrors contactId for group conversations and is explicitly NULL
                // otherwise; getGroupIdForMessage relies on that NULL to report a direct
                // conversation.
                if (isGroup) {
                    put("group_id", contactId)
                } else {
                    putNull("group_id")
                }
                put("reply_to_id", replyToId)
                put("reply_to_content", replyToContent)
                put("reply_to_sender", replyToSender)
                // An expiry of zero or below is treated as no expiry and the column is not
                // written.
                if (expiresAt != null && expiresAt > 0) put("expires_at", expiresAt)
                put("view_once", if (viewOnce) 1 else 0)
                if (forwardedFrom != null) put("forwarded_from", forwardedFrom)
                put("forward_count", forwardCount)
                put("transfer_locked", if (transferLocked) 1 else 0)
            }

            // Consomme une "retenue" enregistrée si la suppression a été reçue
            // avant l'ordre d'insertion du message (course réseau/réception).
            var deletedBefore = false
            // A blank id can never match a pending deletion, so the lookup is skipped.
            if (messageId.isNotBlank()) {
                val dbStash = SecureDatabase.getDatabase()
                if (dbStash != null) {
                    try {
                        // Deleting the pending row both checks for it and consumes it in one
                        // statement: a count above zero means a delete-for-everyone for this id
                        // arrived first. A failure here is only logged, and the message is then
                        // saved normally.
                        val removed = dbStash.delete(
                            "remote_deletions", "message_id = ?", arrayOf(messageId)
                        )
                        if (removed > 0) Log.i("MessageDAO", "Message inséré déjà supprimé (ordre reçu avant lui): $messageId")
                        deletedBefore = (removed > 0)
                    } catch (e: Exception) {
                        Log.e("MessageDAO", "Erreur lecture suppression en attente", e)
                    }
                }
            }
            // These are the same three column values deleteMessageForEveryone writes, so a late
            // message is stored exactly as if it had been deleted after arriving.
            if (deletedBefore) {
                values.put("deleted_for_everyone", 1)
                values.put("content", "")
                values.putNull("local_uri")
            }

            // With CONFLICT_IGNORE, a row that violates a constraint is skipped rather than
            // raising, and the call returns -1.
            val rowId = db.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_IGNORE)

            if (rowId == -1L) {
                // A skipped insert is reported as DUPLICATE only when a row with this message_id
                // already exists; any other reason for -1 is reported as ERROR.
                if (messageExists(messageId)) {
                    RelaySignals.DUPLICATE // C'est un doublon légitime
                } else {
                    RelaySignals.ERROR
                }
            } else {
                // An already-deleted message must not become the preview, so the preview is
                // rebuilt and both flows fire. Otherwise the preview takes this content only if
                // its timestamp is newer.
                if (deletedBefore) {
                    AppDataUtils.refreshConversationAfterDelete(contactId)
                    deletedMessages.tryEmit(messageId)
                    dataChanged.tryEmit(Unit)
                } else {
                    AppDataUtils.updateConversationIfNewer(contactId, content, timestamp)
                }
                RelaySignals.SUCCESS
            }

        } catch (e: Exception) {
            // Any exception, from the group check, the insert or the preview update, is logged and
            // mapped to ERROR.
            ValueUtils.logError("Erreur critique sauvegarde : ", e.message, "MessageDAO")
            RelaySignals.ERROR
        }
    }

    /**
     * Lit les messages précédents (scroll infini)
     */
    fun getRecentMessages(beforeTimestamp: Long, contactId: String): List<ChatMessageUI> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val messages = mutableListOf<ChatMessageUI>()

        val columns = arrayOf(
            "id", "content", "is_from_me", "timestamp", "message_id", "status",
            "sender_id", "local_uri", "reply_to_id", "reply_to_content", "reply_to_sender",
            "expires_at", "view_once", "view_once_opened",
            "deleted_for_everyone", "forwarded_from", "forward_count", "transfer_locked"
        )

        // Les placeholders d'échec de déchiffrement de moins de 3 min sont masqués
        val threeMinutesAgo = System.currentTimeMillis() - (3 * 60 * 1000)
        // Rows must be strictly older than beforeTimestamp, and recent decryption placeholders are
        // excluded. Example: with now = 1,000,000 ms the cutoff is 820,000, so a
        // SYSTEM:DECRYPT_FAILED row at 900,000 is hidden and one at 800,000 is shown.
        val selection = "contact_id=? AND timestamp < ? AND NOT (content = ? AND timestamp > ?)"

        val selectionArgs = arrayOf(contactId, beforeTimestamp.toString(), "SYSTEM:DECRYPT_FAILED", threeMinutesAgo.toString())

        // Pages hold at most 20 rows, newest first. The next page is fetched by passing the
        // timestamp of the last (oldest) message of this page as beforeTimestamp.
        db.query("messages", columns, selection, selectionArgs, null, null, "timestamp DESC", "20").use { cursor ->
            while (cursor.moveToNext()) {
                // Columns 0 to 5 are read by position in the columns array, and the rest by name.
                // A name lookup returning -1 is treated as an absent column: null, false or 0. The
                // sender is "Moi" for own messages, otherwise sender_id, falling back to contactId
                // when that is null.
                messages.add(
                    ChatMessageUI(
                        id = cursor.getLong(0),
                        messageId = cursor.getString(4) ?: "",
                        sender = if (cursor.getInt(2) == 1) "Moi" else cursor.getString(cursor.getColumnIndex("sender_id")) ?: contactId,
                        senderId = cursor.getString(cursor.getColumnIndex("sender_id")) ?: contactId,
                        text = cursor.getString(1),
                        isFromMe = cursor.getInt(2) == 1,
                        timestamp = cursor.getLong(3),
                        status = MessageStatus.from(cursor.getInt(5)),
                        localUri = cursor.getColumnIndex("local_uri").let { if (it != -1) cursor.getString(it) else null },
                        replyToId = cursor.getString(cursor.getColumnIndexOrThrow("reply_to_id")),
                        replyToContent = cursor.getString(cursor.getColumnIndexOrThrow("reply_to_content")),
                        replyToSender = cursor.getString(cursor.getColumnIndexOrThrow("reply_to_sender")),
                        expiresAt = cursor.getColumnIndex("expires_at").let { if (it != -1 && !cursor.isNull(it)) cursor.getLong(it) else null },
                        viewOnce = cursor.getColumnIndex("view_once").let { it != -1 && cursor.getInt(it) == 1 },
                        viewOnceOpened = cursor.getColumnIndex("view_once_opened").let { it != -1 && cursor.getInt(it) == 1 },
                        deletedForEveryone = cursor.getColumnIndex("deleted_for_everyone").let { it != -1 && cursor.getInt(it) == 1 },
                        forwardedFrom = cursor.getColumnIndex("forwarded_from").let { if (it != -1) cursor.getString(it) else null },
                        forwardCount = cursor.getColumnIndex("forward_count").let { if (it != -1) cursor.getInt(it) else 0 },
                        transferLocked = cursor.getColumnIndex("transfer_locked").let { it != -1 && cursor.getInt(it) == 1 }
                    )
                )
            }
        }
        // Returns a read-only copy; an empty list means no older messages or no database.
        return messages.toList()
    }

/**
 * Met à jour uniquement le statut d'un message
 */
fun updateMessageStatus(messageId: String, newStatus: MessageStatus): Boolean {
    // Blank ids are rejected before touching the database.
    if (messageId.isBlank()) return false
    val db = SecureDatabase.getDatabase() ?: return false

    val values = ContentValues().apply {
        put("status", newStatus.value)
    }

    // On met à jour la ligne correspondante dans la table 'messages'
    val updated = db.update("messages", values, "message_id = ?", arrayOf(messageId))
    // Collectors hear only about changes that touched at least one row; an unknown id returns
    // false without emitting.
    if (updated > 0) statusUpdates.tryEmit(messageId to newStatus)
    return updated > 0
}
    /**
     * Marque tous les messages "en cours d'envoi" de cette discussion comme échoués
     */
    fun markSendingAsFailed(conversationId: String) {
        // Only rows still in SENDING for this conversation move to FAILED. Other statuses are left
        // untouched, and no flow is notified.
        val db = SecureDatabase.getDatabase() ?: return
        val values = ContentValues().apply {
            put("status", MessageStatus.FAILED.value)
        }

        db.update(
            "messages",
            values,
            "contact_id = ? AND status = ?",
            arrayOf(conversationId, MessageStatus.SENDING.value.toString())
        )
    }

    /**
     * Met à jour le contenu d'un message
     */
    fun updateMessageContent(messageId: String, newContent: String) {
        // The update runs before the contact lookup, but the lookup is keyed only on message_id,
        // which the update does not change, so it still finds the row.
        val db = SecureDatabase.getDatabase() ?: return
        val values = ContentValues().apply { put("content", newContent) }
        db.update("messages", values, "message_id = ?", arrayOf(messageId))

        // Rafraichir le preview de la conversation
        val contactId: String? = if (messageId.isBlank()) null else {
            SecureDatabase.getDatabase()
                ?.query("messages", arrayOf("contact_id"), "message_id = ?", arrayOf(messageId), null, null, null, "1")
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        }
        if (contactId != null) {
            // The preview is rebuilt so it shows the edited content if this was the latest
            // message. No flow is emitted here.
            AppDataUtils.refreshConversationAfterDelete(contactId)
        }
    }

    /**
     * Compte les messages non lus
     */
    fun countUnreadMessages(contactId: String): Int {
        val db = SecureDatabase.getDatabase() ?: return 0

        // Les placeholders d'échec de déchiffrement de moins de 3 min ne sont pas comptés
        val threeMinutesAgo = System.currentTimeMillis() - (3 * 60 * 1000)

        // Counts incoming messages whose numeric status is below READ. Decryption-failure
        // placeholders from the last three minutes are excluded, matching the filter in
        // getRecentMessages.
        val query = "SELECT COUNT(*) FROM messages WHERE contact_id = ? AND is_from_me = 0 AND status < ? AND NOT (content = ? AND timestamp > ?)"
        val args = arrayOf(contactId, MessageStatus.READ.value.toString(), "SYSTEM:DECRYPT_FAILED", threeMinutesAgo.toString())

        return try {
            // A query failure counts as zero unread rather than propagating.
            db.rawQuery(query, args).use { if (it.moveToFirst()) it.getInt(0) else 0 }
        } catch (_: Exception) { 0 }
    }

    /**
     * Supprime des messages spécifiques
     */
    fun deleteMessages(messageIds: List<String>): Int {
        // An empty list would produce an empty IN () clause, so it returns 0 immediately.
        if (messageIds.isEmpty()) return 0
        val db = SecureDatabase.getDatabase() ?: return 0

        return try {
            // One ? per id; for three ids the clause becomes message_id IN (?,?,?) with the ids as
            // arguments.
            val placeholders = messageIds.joinToString(",") { "?" }
            val selection = "message_id IN ($placeholders)"
            val args = messageIds.toTypedArray()

            // Collecter les contactId concernes AVANT suppression
            val contactIds = mutableSetOf<String>()
            // The conversations touched must be read before the delete, because afterwards the
            // rows that hold contact_id are gone.
            db.rawQuery("SELECT DISTINCT contact_id FROM messages WHERE message_id IN ($placeholders)", args).use { c ->
                while (c.moveToNext()) c.getString(0)?.let { contactIds.add(it) }
            }

            val deleted = db.delete("messages", selection, args)

            // Nettoyer le log d'envoi des messages supprimes
            messageIds.forEach { messageId ->
                if (messageId.isNotBlank()) {
                    val sendLogDb = SecureDatabase.getDatabase()
                    if (sendLogDb != null) {
                        runCatching { sendLogDb.delete("message_send_log", "message_id = ?", arrayOf(messageId)) }
                    }
                }
            }

            // Previews and the data-changed signal are only refreshed when at least one message
            // row was actually removed.
            if (deleted > 0) {
                for (contactId in contactIds) {
                    AppDataUtils.refreshConversationAfterDelete(contactId)
                }
                dataChanged.tryEmit(Unit)
            }
            // Returns the number of message rows deleted; on any exception the result is 0.
            deleted
        } catch (e: Exception) {
            android.util.Log.e("MessageDAO", "Erreur suppression messages", e)
            0
        }
    }

    /**
     * Supprime un message pour tous : efface le contenu localement,
     * marque comme supprime, nettoie le fichier media, rafraichit la preview.
     * Retourne true si le message a ete trouve et marque, ou si la suppression a ete retenue.
     */
    fun deleteMessageForEveryone(messageId: String): Boolean {
        // A blank id is rejected; the later stash insert would otherwise record it.
        if (messageId.isBlank()) return false
        val db = SecureDatabase.getDatabase() ?: return false

        // 1) Marquer le message comme supprimé si présent en base
        val markDb = SecureDatabase.getDatabase()
        if (markDb != null) {
            try {
                // The local file path and conversation are read first, because the update below
                // nulls local_uri.
                val cursor = markDb.query(
                    "messages", arrayOf("local_uri", "contact_id"),
                    "message_id = ?", arrayOf(messageId), null, null, null
                )
                var contactId: String? = null
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        val uri = c.getString(0)
                        contactId = c.getString(1)
                        if (!uri.isNullOrBlank()) {
                            try { val f = File(uri.removePrefix("file://")); if (f.exists()) f.delete() } catch (_: Exception) {}
                        }
                    }
                }

                val values = ContentValues().apply {
                    put("deleted_for_everyone", 1)
                    put("content", "")
                    putNull("local_uri")
                }
                // The row keeps its identity but loses content and media, which lets the UI show a
                // deleted placeholder in place.
                val updated = markDb.update("messages", values, "message_id = ?", arrayOf(messageId))
                if (updated > 0) {
                    contactId?.let { AppDataUtils.refreshConversationAfterDelete(it) }
                    deletedMessages.tryEmit(messageId)
                    dataChanged.tryEmit(Unit)
                }
                // Returns true only when a row was marked; zero rows, or an exception above, falls
                // through to the pending record.
                if (updated > 0) return true
            } catch (e: Exception) {
                android.util.Log.e("MessageDAO", "Erreur markDeletedForEveryone", e)
            }
        }

        // 2) Le message n'est pas encore arrivé (ordre reçu avant l'original) :
        // on mémorise la suppression pour l'appliquer à son arrivée (course réseau)
        try {
            // received_at records when the deletion arrived. saveMessage later consumes this row
            // by message_id.
            val stash = ContentValues().apply {
                put("message_id", messageId)
                put("received_at", System.currentTimeMillis())
            }
            // CONFLICT_REPLACE overwrites a conflicting row instead of failing, so a repeated
            // deletion order does not raise.
            db.insertWithOnConflict("remote_deletions", null, stash, SQLiteDatabase.CONFLICT_REPLACE)
            android.util.Log.i("MessageDAO", "Suppression pour tous retenue (message pas encore arrivé): $messageId")
            return true
        } catch (e: Exception) {
            android.util.Log.e("MessageDAO", "Erreur enregistrement suppression distante", e)
        }
        // False is reached only when recording the pending deletion itself failed.
        return false
    }

    // ==========================================
    // MESSAGES EN ATTENTE DE DÉCHIFFREMENT
    // ==========================================

    /**
     * Records a call event (call_history, conversation preview, pending call, delivery ack); the
     * work is CallEventSaver's. messageId and senderId are the ack's key and target.
     */
    suspend fun saveCallEvent(
        callId: String,
        isVideo: Boolean,
        isGroup: Boolean,
        groupId: String?,
        callerId: String,
        recipientId: String?,
        status: String,
        duration: Int,
        participants: Int,
        timestamp: Long,
        myUserId: String,
        messageId: String?,
        senderId: String
    ) {
        // All the work happens in CallEventSaver.save(); this method only forwards its arguments
        // in the same order.
        app.messaging3.CallEventSaver(
            callId, isVideo, isGroup, groupId, callerId, recipientId, status, duration,
            participants, timestamp, myUserId, messageId, senderId
        ).save()
    }

    /**
     * Incremente le compteur de tentatives de déchiffrement
     */
    fun incrementRetryCount(id: Long) {
        val db = SecureDatabase.getDatabase() ?: return
        // The increment is done in SQL, so no value is read back and rewritten from Kotlin.
        db.execSQL("UPDATE pending_decryption SET retry_count = retry_count + 1 WHERE id = ?", arrayOf(id))
    }

    /**
     * Supprime un message du stash
     */
    fun deletePendingDecryption(id: Long) {
        val db = SecureDatabase.getDatabase() ?: return
        // Removes one stash row by its row id, typically once its payload has been handled.
        db.delete("pending_decryption", "id = ?", arrayOf(id.toString()))
    }
    /**
     * Incremente le compteur et remet à jour le timestamp du placeholder unique
     */
    fun incrementSystemMessageCount(contactId: String, baseText: String, messageIdSender: String?): NoticeUpdateResult? {
        val db = SecureDatabase.getDatabase() ?: return null

        // On cherche n'importe quel message système de ce type pour ce contact
        val searchContent = "SYSTEM:$baseText%"
        // The content must start with SYSTEM: plus baseText, and forwarded_from must equal
        // messageIdSender. When messageIdSender is null, only rows with a NULL forwarded_from
        // match.
        val selection = if (messageIdSender == null) "contact_id = ? AND content LIKE ? AND forwarded_from IS NULL" else "contact_id = ? AND content LIKE ? AND forwarded_from = ?"
        val args = if (messageIdSender == null) arrayOf(contactId, searchContent) else arrayOf(contactId, searchContent, messageIdSender)

        // Only the most recent matching placeholder is updated; older duplicates are left as they
        // are.
        db.query("messages", arrayOf("id", "content", "message_id"), selection, args, null, null, "timestamp DESC", "1").use { cursor ->
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(0)
                val currentContent: String = cursor.getString(1)
                val oldMessageId = cursor.getString(2) ?: ""

                // On extrait le chiffre actuel
                val currentCount = currentContent.substringAfter("\u00d7", "").trim().toIntOrNull() ?: 1
                val newCount = currentCount + 1
                val newContentUi = "SYSTEM:$baseText \u00d7$newCount"

                val values = android.content.ContentValues().apply {
                    put("content", newContentUi)
                    // On met aussi à jour le timestamp
                    put("timestamp", System.currentTimeMillis())
                }
                db.update("messages", values, "id = ?", arrayOf(id.toString()))
                // Returns the row's message_id, or "" when it is null, together with the new text;
                // null means no placeholder matched and nothing changed.
                return NoticeUpdateResult(oldMessageId, newContentUi)
            }
        }
        return null
    }

    /**
     * Vérifie si un message existe déjà
     */
    fun messageExists(messageId: String): Boolean {
        if (messageId.isBlank()) return false

        val db = SecureDatabase.getDatabase() ?: return false

        // Returns true as soon as a single row exists; blank ids and a missing database give
        // false.
        db.query("messages", arrayOf("1"), "message_id = ?", arrayOf(messageId), null, null, null).use {
            return it.moveToFirst()
        }
    }

    fun stashPendingMessage(groupId: String, senderId: String, senderDeviceId: Int, messageId: String, payload: String, timestamp: Long) {
        val db = SecureDatabase.getDatabase() ?: return

        try {
            // Anti-flood : limite à 100 messages par groupe
            val countQuery = "SELECT COUNT(*) FROM pending_decryption WHERE group_id = ?"
            // The stash for one group is capped at 100 rows.
            val count = db.rawQuery(countQuery, arrayOf(groupId)).use {
                if (it.moveToFirst()) it.getInt(0) else 0
            }
            // At 100 or more rows, the 10 oldest by timestamp are removed and the new message is
            // still inserted below. Example: 100 rows become 90, then 91 after the insert.
            if (count >= 100) {
                android.util.Log.w("MessageDAO", "Limite de stash atteinte pour groupe ${groupId.take(8)} (100). Message ignoré.")
                // On supprime les 10 plus vieux messages du stash pour faire de la place
                val deleteOldQuery = "DELETE FROM pending_decryption WHERE id IN (\n                        SELECT id FROM pending_decryption \n                        WHERE group_id = ? \n                        ORDER BY timestamp ASC \n                        LIMIT 10\n                    )"
                db.execSQL(deleteOldQuery, arrayOf(groupId))
            }

            // The payload is stored as given, together with sender, device and timestamp.
            val values = ContentValues().apply {
                put("group_id", groupId)
                put("sender_id", senderId)
                put("sender_device_id", senderDeviceId)
                put("message_id", messageId)
                put("payload", payload)
                put("timestamp", timestamp)
            }
            // Errors from the count, trim or insert are logged and the message is not stashed.
            db.insert("pending_decryption", null, values)
        } catch (e: Exception) {
            android.util.Log.e("MessageDAO", "Erreur stash message", e)
        }
    }

    /**
     * Récupère le groupId associé à un message spécifique
     */
    fun getGroupIdForMessage(messageId: String): String? {
        // Returns null for a blank id, an unknown id or a NULL group_id; saveMessage writes NULL
        // for direct conversations.
        if (messageId.isBlank()) return null
        val db = SecureDatabase.getDatabase() ?: return null

        val columns = arrayOf("group_id")
        val selection = "message_id = ?"
        val selectionArgs = arrayOf(messageId)

        db.query(
            "messages",
            columns,
            selection,
            selectionArgs,
            null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0)
            }
        }
        return null
    }
    /**
     * Resout le conversationId d'un message
     */
    fun getContactIdForMessage(messageId: String): String? {
        // Unlike the other lookups there is no blank check, so a blank id simply finds no row
        // unless one is stored with it.
        val db = SecureDatabase.getDatabase() ?: return null

        db.query("messages", arrayOf("contact_id"), "message_id = ?", arrayOf(messageId), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }

    /**
     * Récupère le contenu d'un message depuis la BD
     */
    fun getMessage(messageId: String): ChatMessageUI? {
        if (messageId.isBlank()) return null
        val db = SecureDatabase.getDatabase() ?: return null
        // Only these columns are read, so the returned message carries no row id, status, local
        // URI, reply sender or expiry from the database.
        val columns = arrayOf(
            "content",
            "sender_id",
            "is_from_me",
            "forwarded_from",
            "forward_count",
            "view_once",
            "transfer_locked",
            "reply_to_id",
            "reply_to_content",
            "timestamp",
            "deleted_for_everyone"
        )
        val selection = "message_id = ?"

        db.query(
            "messages",
            columns,
            selection,
            arrayOf(messageId),
            null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val content = cursor.getString(0)
                val senderId = cursor.getString(1) ?: ""
                val isFromMe = cursor.getInt(2) == 1
                val forwardedFrom = cursor.getString(3)
                val forwardCount = cursor.getInt(4)
                val isViewOnce = cursor.getInt(5) == 1
                val transferLocked = cursor.getInt(6) == 1
                val replyToId = cursor.getString(7)
                val replyToContent = cursor.getString(8)
                val timestamp = cursor.getLong(9)
                // deleted_for_everyone is looked up by name and treated as false when the lookup
                // fails.
                val deletedIdx = cursor.getColumnIndex("deleted_for_everyone")
                val isDeleted = deletedIdx != -1 && cursor.getInt(deletedIdx) == 1

                return ChatMessageUI(
                    messageId = messageId,
                    text = content,
                    isFromMe = isFromMe,
                    senderId = senderId,
                    sender = if (isFromMe) "Moi" else senderId,
                    forwardedFrom = forwardedFrom,
                    forwardCount = forwardCount,
                    viewOnce = isViewOnce,
                    transferLocked = transferLocked,
                    replyToId = replyToId,
                    replyToContent = replyToContent,
                    timestamp = timestamp,
                    deletedForEveryone = isDeleted
                )
            }
        }
        // Null when the id is blank, unknown, or the database is unavailable.
        return null
    }

}
