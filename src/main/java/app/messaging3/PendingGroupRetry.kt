/*
 * Retries decryption of one group's messages that are parked in the pending_decryption table.
 * retry reads every stashed row for the group, oldest first, and handles each one in turn. A row
 * is deleted if its sender is no longer in the group's member list or if it is older than seven
 * days. Payloads prefixed MRM: are decrypted through SealedSessionManager, and all others are
 * treated as base64 ciphertext for the session crypto engine. Decrypted text goes to
 * SyncRepository.syncDecrypted and the row is removed; each failure raises the row's retry count,
 * and a row that reaches three failures is dropped.
 */
package app.messaging3

import android.util.Log
import app.callsupport.DailyLog
import app.obratro.loadGroupMembers as loadGroupMemberIds
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import app.ralmero.StashedMessage
import app.security3.SessionManager
import com.cyvofen.govchat.security.protocol.SealedSessionManager

/**
 * Tente de déchiffrer les messages de groupe mis en attente (pending_decryption).
 */
class PendingGroupRetry(private val groupId: String) {
    suspend fun retry() {
        // A null database gives an empty list, so the method returns without doing anything. A
        // read error is logged inside buildList, so rows added before the failure are still
        // retried.
        val messages = SecureDatabase.getDatabase()?.let { db ->
            buildList {
                try {
                    db.query(
                        "pending_decryption",
                        null,
                        "group_id = ?",
                        arrayOf(groupId),
                        null, null,
                        "timestamp ASC"
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            add(
                                StashedMessage(
                                    stashId = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                                    groupId = cursor.getString(cursor.getColumnIndexOrThrow("group_id")),
                                    senderId = cursor.getString(cursor.getColumnIndexOrThrow("sender_id")),
                                    senderDeviceId = cursor.getInt(cursor.getColumnIndexOrThrow("sender_device_id")),
                                    messageId = cursor.getString(cursor.getColumnIndexOrThrow("message_id")),
                                    payload = cursor.getString(cursor.getColumnIndexOrThrow("payload")),
                                    timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                                    retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retry_count"))
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    android.util.Log.e("MessageDAO", "Erreur lecture stash", e)
                }
            }
        } ?: emptyList()
        if (messages.isEmpty()) return

        Log.i("MessageRepository", "Tentative de déchiffrement de ${messages.size} messages en attente pour $groupId")
        
        val cryptoManager = SessionManager.cryptoEngine
        // If the member list is empty, the membership check below is skipped, and no message is
        // dropped for that reason.
        val aliveMembers = loadGroupMemberIds(groupId)

        for (msg in messages) {
            try {
                // Vérifier que le sender est encore membre
                if (aliveMembers.isNotEmpty() && msg.senderId !in aliveMembers) {
                    Log.w("MessageRepository", "Sender ${msg.senderId.take(8)} n'est plus membre du groupe, suppression du message orphelin")
                    MessageDao.deletePendingDecryption(msg.stashId)
                    continue
                }

                val ageMs = System.currentTimeMillis() - msg.timestamp
                // Seven days in milliseconds is 604,800,000, which fits in an Int. A message
                // stashed eight days ago is deleted without any decryption attempt.
                if (ageMs > 7 * 24 * 60 * 60 * 1000) {
                    Log.w("MessageRepository", "Message stashé ${msg.messageId.take(8)} expiré (>7 jours), suppression")
                    MessageDao.deletePendingDecryption(msg.stashId)
                    continue
                }

                // An MRM payload is the prefix followed by a JSON envelope whose encSenderKey and
                // ciphertext fields are base64 strings.
                if (msg.payload.startsWith("MRM:")) {
                    val result = runCatching {
                        val jsonStr = msg.payload.removePrefix("MRM:")
                        val envelope = org.json.JSONObject(jsonStr)

                        val encSenderKey = android.util.Base64.decode(envelope.optString("encSenderKey"), android.util.Base64.NO_WRAP)
                        val ciphertext = android.util.Base64.decode(envelope.optString("ciphertext"), android.util.Base64.NO_WRAP)

                        // Any parse, decode or decrypt exception, and any result other than Ok,
                        // becomes null and counts as a failed attempt.
                        SealedSessionManager.decryptMrmGroup(encSenderKey, ciphertext) as? SealedSessionManager.MrmResult.Ok
                    }.getOrNull()
                    
                    if (result != null) {
                        val text = String(result.plaintext, Charsets.UTF_8)
                        // ttlMs is read again from the envelope. optLong gives 0 when the field is
                        // absent, and takeIf turns zero or a negative value into null.
                        SyncRepository.syncDecrypted(groupId, msg.senderId, groupId, msg.messageId, text, msg.timestamp,
                            org.json.JSONObject(msg.payload.removePrefix("MRM:")).optLong("ttlMs").takeIf { it > 0 })
                        MessageDao.deletePendingDecryption(msg.stashId)
                        Log.d("MessageRepository", "MRM stashé ${msg.messageId.take(8)} récupéré avec succès !")
                    } else {
                        MessageDao.incrementRetryCount(msg.stashId)
                        // newCount is computed from the value read at the start, not read back
                        // from the database. A row stored with retry_count 2 reaches 3 here and is
                        // deleted right after being incremented.
                        val newCount = msg.retryCount + 1
                        if (newCount >= 3) {
                            DailyLog.logEvent("group_stash_dropped")
                            Log.w("MessageRepository", "MRM stashé ${msg.messageId.take(12)} irrécupérable après $newCount tentatives, suppression")
                            MessageDao.deletePendingDecryption(msg.stashId)
                        }
                    }
                    // This skips the plain group path, which would otherwise try to base64-decode
                    // the whole MRM text.
                    continue
                }

                val ciphertext = android.util.Base64.decode(msg.payload, android.util.Base64.NO_WRAP)
                // A null result means decryption failed without throwing. It follows the same
                // three-failure rule as the MRM path.
                val decrypted = cryptoManager.decryptGroup(msg.senderId, msg.senderDeviceId, ciphertext)
                
                if (decrypted != null) {
                    val text = String(decrypted, Charsets.UTF_8)
                    // Efface le clair déchiffré de la mémoire
                    decrypted.fill(0)
                    SyncRepository.syncDecrypted(groupId, msg.senderId, groupId, msg.messageId, text, msg.timestamp)
                    MessageDao.deletePendingDecryption(msg.stashId)
                    Log.d("MessageRepository", "Message stashed ${msg.messageId} récupéré avec succès !")
                } else {
                    MessageDao.incrementRetryCount(msg.stashId)
                    val newCount = msg.retryCount + 1
                    if (newCount >= 3) {
                        DailyLog.logEvent("group_stash_dropped")
                        Log.w("MessageRepository", "Message stashé ${msg.messageId.take(12)} irrécupérable après $newCount tentatives, suppression")
                        MessageDao.deletePendingDecryption(msg.stashId)
                    }
                }
            } catch (e: Exception) {
                // Any exception while handling one message, such as a malformed base64 payload,
                // counts as a failed attempt, and the loop moves on to the next message.
                Log.w("MessageRepository", "Échec retry stash message ${msg.stashId}: ${e.message?.take(50)}")
                MessageDao.incrementRetryCount(msg.stashId)
                val newCount = msg.retryCount + 1
                if (newCount >= 3) {
                    DailyLog.logEvent("group_stash_dropped")
                    Log.w("MessageRepository", "Message stashé ${msg.messageId.take(12)} irrécupérable (exception), suppression")
                    MessageDao.deletePendingDecryption(msg.stashId)
                }
            }
        }
    }
}
