package app.ralmero

import android.content.ContentValues
import android.util.Log
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

/** Journal des envois persistants (table `message_send_log`) et réglages SQLCipher des connexions. */
object MessageSendLog : SQLiteDatabaseHook {

        /**
         * Charge la clé de ratchet persistée pour l'envoi [messageId] à [recipientId] sur
         * l'instance [deviceId]. Retourne null si rien n'est journalisé ou en cas d'erreur.
         */
        fun loadRatchetKey(deviceId: Int, messageId: String, recipientId: String): ByteArray? {
// A blank id returns null without touching the database.
if(messageId.isBlank()) return null
            val database = SecureDatabase.getDatabase() ?: return null
            return try {
                // The device id is bound as text; at most one row is read, and a NULL key gives
                // null.
                database.query(
                    "message_send_log", arrayOf("ratchet_key"),
                    "message_id = ? AND recipient_id = ? AND device_id = ?",
                    arrayOf(messageId, recipientId, deviceId.toString()), null, null, null, "1"
                ).use { c -> if (c.moveToFirst() && !c.isNull(0)) c.getBlob(0) else null }
            } catch (e: Exception) {
                Log.e("MessageSendLog", "Échec lecture de la clé de ratchet pour ${
                    messageId.take(8)
                }", e); null
            }
        }

        /**
         * Recharge l'entrée persistée du message [messageId] adressé à [requesterId] (pour la
         * redistribution), ou null si absente.
         */
        fun loadEntry(messageId: String, requesterId: String): Entree? {
if(messageId.isBlank()) return null
            val database = SecureDatabase.getDatabase() ?: return null
            return try {
                // No device_id filter, so a row for any of the requester's devices matches;
                // logSend writes the same content to each.
                database.query(
                    "message_send_log",
                    arrayOf("conversation_id", "group_id", "content", "timestamp", "system"),
                    "message_id = ? AND recipient_id = ?",
                    arrayOf(messageId, requesterId), null, null, null, "1"
                ).use { c ->
                    if (!c.moveToFirst()) return null
                    // system is stored as 1 or 0, so only 1 reads as true.
                    Entree(
                        messageId = messageId,
                        conversationId = c.getString(0),
                        groupId = if (c.isNull(1)) null else c.getString(1),
                        content = c.getString(2),
                        timestamp = c.getLong(3),
                        system = c.getInt(4) == 1
                    )
                }
            } catch (e: Exception) {
                Log.e("MessageSendLog", "Échec lecture du journal pour ${
                    messageId.take(8)
                }", e); null
            }
        }

        /**
         * Journalise un envoi persistant pour permettre sa redistribution ultérieure.
         * [recipients] rassemble les paires (identifiant de pair, identifiant d'instance) ;
         * [clesDeRatchet] fournit, par paire (pair, instance), la clé de ratchet à enregistrer avec l'entrée.
         *
         * @param conversationId Identifiant de la conversation. */
        fun logSend(
            messageId: String,
            conversationId: String,
            groupId: String?,
            content: String,
            timestamp: Long,
            recipients: List<Pair<String, Int>>,
            clesDeRatchet: Map<Pair<String, Int>, ByteArray?> = emptyMap(),
            system: Boolean = false
        ) {
// A blank id or an empty recipient list writes nothing.
if(messageId.isBlank() || recipients.isEmpty()) return
            val database = SecureDatabase.getDatabase() ?: return
            // All rows of one send share the same created_at.
            val now = System.currentTimeMillis()
            try {
                // All recipient rows commit together, or none do.
                database.beginTransaction()
                for ((peerId, deviceId) in recipients) {
                    val values = ContentValues().apply {
                        put("message_id", messageId)
                        put("recipient_id", peerId)
                        put("device_id", deviceId)
                        put("conversation_id", conversationId)
                        put("group_id", groupId)
                        put("content", content)
                        put("timestamp", timestamp)
                        put("created_at", now)
                        // The key is looked up by peer and device; a pair missing from the map
                        // stores NULL.
                        put("ratchet_key", clesDeRatchet[peerId to deviceId])
                        put("system", if (system) 1 else 0)
                    }
                    // Logging the same key again replaces the earlier row, including its ratchet
                    // key.
                    database.insertWithOnConflict(
                        "message_send_log", null, values, SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                // Skipped when the loop throws, so endTransaction rolls back.
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.e(
                    "MessageSendLog",
                    "Échec journalisation de l'envoi ${messageId.take(8)}",
                    e
                )
            } finally {
                // runCatching keeps an endTransaction failure, such as one after a failed
                // beginTransaction, from escaping.
                runCatching { database.endTransaction() }
            }
        }

        /**
         * Journalise la clé de ratchet [key] d'un envoi unicast [messageId] à [recipientId] sur
         * l'instance [deviceId], comme entrée système au contenu vide. Sans effet si [key] est null.
         */
        fun logRatchetKey(
            messageId: String,
            recipientId: String,
            deviceId: Int,
            key: ByteArray?
        ) {
// A null key logs nothing.
if(key == null) return
            // The recipient id doubles as the conversation id.
            logSend(
                messageId, recipientId, null, "", System.currentTimeMillis(),
                listOf(recipientId to deviceId),
                mapOf((recipientId to deviceId) to key), true
            )
        }

        /**
         * Nothing is needed before the key is applied.
         */
        override fun preKey(connection: SQLiteConnection) {}

        /** Paramètres de chiffrement SQLCipher, mode WAL et délai d'attente des verrous. */
        override fun postKey(connection: SQLiteConnection) {
            // These cipher settings must match the ones the file was created with, or it will not
            // open.
            connection.execute("PRAGMA cipher_page_size = 4096;", null, null)
            connection.execute("PRAGMA kdf_iter = 256000;", null, null)
            connection.execute("PRAGMA cipher_hmac_algorithm = HMAC_SHA512;", null, null)
            connection.execute(
                "PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA512;", null, null
            )
            connection.executeForString("PRAGMA journal_mode = WAL;", null, null)
            // With WAL, NORMAL may lose the latest commits on power loss but keeps the file
            // consistent.
            connection.executeForLong("PRAGMA busy_timeout = 5000;", null, null) // ms avant
            // SQLITE_BUSY
            connection.execute("PRAGMA synchronous = NORMAL;", null, null)
        }
}
