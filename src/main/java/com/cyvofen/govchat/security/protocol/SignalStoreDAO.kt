/*
 * Persists Signal protocol state in the SQLCipher database returned by
 * SecureDatabase.getDatabase(): generic key blobs live in signal_store under key_id strings such
 * as "preKey_<id>" or "session_…", sender keys live in sender_keys under a
 * "distributionId|name|deviceId" address, and per-group key versions plus per-device send and ack
 * records live in sender_key_state and sender_key_distribution. Every method first fetches the
 * database and returns a neutral default (nothing, null, false, empty, 0, or 1 for the increment)
 * when it is null. Most methods also catch and log exceptions and return that same default, but
 * saveSenderKey, the query in loadSenderKey, existsSenderKey and savePreKeys let database
 * exceptions reach the caller. Group key tracking runs in order: initSenderKeyState or
 * incrementSenderKeyVersion sets the version, markKeyDistributed records each send, markKeyAcked
 * records each ack, and getMembersNeedingKey subtracts the acked devices from the current member
 * list.
 */
package com.cyvofen.govchat.security.protocol

import android.content.ContentValues
import android.util.Log
import app.ralmero.SecureDatabase
import kotlinx.coroutines.delay
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord
import org.signal.libsignal.protocol.state.PreKeyRecord
import java.util.UUID

object SignalStoreDAO {
    private const val TAG        = "SignalStoreDAO"
    private const val TABLE_NAME = "signal_store"

    /**
     * Returns the devices from currentMemberDevices that have no acked row at currentVersion. A
     * device that was sent the key but never acked still counts as needing it. Example: devices
     * [(a,1),(a,2),(b,1)] with only (a,1) acked at that version gives [(a,2),(b,1)]. Acked rows
     * for devices missing from the input are ignored. When the database is null or the query
     * throws, the whole input list comes back, so every device is reported as needing the key.
     */
    fun getMembersNeedingKey(
        groupId: String,
        currentMemberDevices: List<Pair<String, Int>>,
        currentVersion: Int
    ): List<Pair<String, Int>> {
        val db = SecureDatabase.getDatabase() ?: return currentMemberDevices

        val acked = mutableSetOf<Pair<String, Int>>()
        try {
            db.query(
                "sender_key_distribution",
                arrayOf("member_id", "member_device_id"),
                "group_id=? AND key_version=? AND acked_at IS NOT NULL",
                arrayOf(groupId, currentVersion.toString()),
                null, null, null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Pair compares by value, so the filter below matches only when both member id
                    // and device id are equal.
                    acked.add(Pair(cursor.getString(0), cursor.getInt(1)))
                }
            }
            return currentMemberDevices.filter { it !in acked }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get members needing key", e)
            return currentMemberDevices
        }
    }

    fun deleteSenderKey(sender: SignalProtocolAddress, distributionId: UUID) {
        val db = SecureDatabase.getDatabase() ?: return
        // The address must be built exactly as in saveSenderKey, loadSenderKey and
        // existsSenderKey, and must start with the distribution id for the LIKE match in
        // deleteAllSenderKeysForGroup.
        val addressKey = "${distributionId}|${sender.name}|${sender.deviceId}"
        try {
            db.delete("sender_keys", "address=?", arrayOf(addressKey))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete SenderKey", e)
        }
    }

    /**
     * Writes with CONFLICT_REPLACE, so a row that conflicts with an existing key_id is replaced by
     * the new blob. A null database or a thrown error is only logged, and the caller is not told
     * that nothing was stored.
     */
    fun save(keyId: String, data: ByteArray) {
        val db = SecureDatabase.getDatabase()
        if (db == null) {
            Log.e(TAG, "Database not open, cannot save $keyId")
            return
        }
        try {
            val values = ContentValues().apply {
                put("key_id", keyId)
                put("key_data", data)
            }
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save key: $keyId", e)
        }
    }

    /**
     * Returns the blob of the first matching row. A missing row, a closed database and a failed
     * query all give null, so callers cannot tell them apart.
     */
    fun load(keyId: String): ByteArray? {
        val db = SecureDatabase.getDatabase() ?: return null
        return try {
            db.query(
                TABLE_NAME, arrayOf("key_data"),
                "key_id=?", arrayOf(keyId), null, null, null
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getBlob(0) else null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load key: $keyId", e)
            null
        }
    }

    fun exists(keyId: String): Boolean {
        val db = SecureDatabase.getDatabase() ?: return false
        return try {
            // Selects the constant 1 because only the presence of a row matters.
            db.query(
                TABLE_NAME, arrayOf("1"), "key_id=?", arrayOf(keyId), null, null, null
            ).use { cursor ->
                cursor.moveToFirst()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking existence of $keyId", e)
            false
        }
    }

    fun delete(keyId: String) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            db.delete(TABLE_NAME, "key_id=?", arrayOf(keyId))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete key: $keyId", e)
        }
    }

    /**
     * Returns 0 when the group has no state row, the database is closed or the query fails.
     * initSenderKeyState starts at 1, so 0 means no version has been recorded.
     */
    fun getSenderKeyVersion(groupId: String): Int {
        val db = SecureDatabase.getDatabase() ?: return 0
        return try {
            db.query("sender_key_state", arrayOf("key_version"),
                "group_id=?", arrayOf(groupId), null, null, null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get key version for group $groupId", e)
            0
        }
    }

    /**
     * Reads the current version through getSenderKeyVersion and writes current + 1. Example:
     * version 3 becomes 4, and a group with no row goes from 0 to 1. CONFLICT_REPLACE rewrites the
     * whole row, so created_at is set to now and distributed_to is reset to empty. A null database
     * or a thrown exception returns 1 without writing anything.
     */
    fun incrementSenderKeyVersion(groupId: String): Int {
        val db = SecureDatabase.getDatabase() ?: return 1
        return try {
            val current = getSenderKeyVersion(groupId)
            val newVersion = current + 1
            val values = ContentValues().apply {
                put("group_id", groupId)
                put("key_version", newVersion)
                put("created_at", System.currentTimeMillis())
                put("distributed_to", "")
            }
            db.insertWithOnConflict("sender_key_state", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            // Only the first 8 characters of the group id are logged.
            Log.i(TAG, "Key version incremented for group ${groupId.take(8)}: $current -> $newVersion")
            newVersion
        } catch (e: Exception) {
            Log.e(TAG, "Failed to increment key version", e)
            1
        }
    }

    /**
     * CONFLICT_IGNORE leaves an existing row untouched, so this sets version 1 only for a group
     * with no state yet and never lowers a version that was already incremented.
     */
    fun initSenderKeyState(groupId: String) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            val values = ContentValues().apply {
                put("group_id", groupId)
                put("key_version", 1)
                put("created_at", System.currentTimeMillis())
                put("distributed_to", "")
            }
            db.insertWithOnConflict("sender_key_state", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to init key state for group $groupId", e)
        }
    }

    /**
     * Records or refreshes a send to one device at one key version and sets distributed_at to now.
     * The insert replaces the whole row, so an existing non-null acked_at is read first and
     * written back.
     */
    fun markKeyDistributed(groupId: String, memberId: String, memberDeviceId: Int, keyVersion: Int) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            val ackedAt = db.query(
                "sender_key_distribution", arrayOf("acked_at"),
                "group_id=? AND member_id=? AND member_device_id=? AND key_version=?",
                arrayOf(groupId, memberId, memberDeviceId.toString(), keyVersion.toString()),
                null, null, null
            ).use { existing ->
                val alreadyAcked = existing.moveToFirst() && !existing.isNull(0)
                if (alreadyAcked) existing.getLong(0) else null
            }

            val values = ContentValues().apply {
                put("group_id", groupId)
                put("member_id", memberId)
                put("member_device_id", memberDeviceId)
                put("key_version", keyVersion)
                put("distributed_at", System.currentTimeMillis())
                // Without carrying the old ack over, resending a version that was already acked
                // would clear acked_at, and getMembersNeedingKey would list the device again.
                if (ackedAt != null) put("acked_at", ackedAt)
            }
            db.insertWithOnConflict("sender_key_distribution", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to mark key distributed", e)
        }
    }

    /**
     * Sets acked_at to now for one device and version. If a distribution row exists, only acked_at
     * is updated and the original distributed_at is kept. If no row exists, a new one is inserted
     * with both timestamps set to now, so an ack that arrives without a recorded send still
     * removes the device from getMembersNeedingKey.
     */
    fun markKeyAcked(groupId: String, memberId: String, memberDeviceId: Int, keyVersion: Int) {
        val db = SecureDatabase.getDatabase() ?: return
        val now = System.currentTimeMillis()
        try {
            val exists = db.query(
                "sender_key_distribution", arrayOf("distributed_at"),
                "group_id=? AND member_id=? AND member_device_id=? AND key_version=?",
                arrayOf(groupId, memberId, memberDeviceId.toString(), keyVersion.toString()),
                null, null, null
            ).use { cursor ->
                cursor.moveToFirst()
            }

            if (exists) {
                val v = ContentValues().apply { put("acked_at", now) }
                val rows = db.update("sender_key_distribution", v,
                    "group_id=? AND member_id=? AND member_device_id=? AND key_version=?",
                    arrayOf(groupId, memberId, memberDeviceId.toString(), keyVersion.toString()))
                // rows is the number of rows the update changed.
                Log.i(TAG, "Marked key v$keyVersion ACKED by ${memberId.take(8)}/$memberDeviceId for group ${groupId.take(8)} (rows=$rows)")
            } else {
                val values = ContentValues().apply {
                    put("group_id", groupId)
                    put("member_id", memberId)
                    put("member_device_id", memberDeviceId)
                    put("key_version", keyVersion)
                    put("distributed_at", now)
                    put("acked_at", now)
                }
                db.insertWithOnConflict("sender_key_distribution", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                Log.w(TAG, "ACK reçu pour ${memberId.take(8)}/$memberDeviceId v$keyVersion sans trace d'envoi — INSERT rétroactif")
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to mark key acked", e)
        }
    }

    /**
     * True only for a row at exactly this keyVersion with a non-null acked_at. An ack for an older
     * version does not count.
     */
    fun hasMemberAckedKey(groupId: String, memberId: String, memberDeviceId: Int, keyVersion: Int): Boolean {
        val db = SecureDatabase.getDatabase() ?: return false
        return try {
            db.query(
                "sender_key_distribution", arrayOf("acked_at"),
                "group_id=? AND member_id=? AND member_device_id=? AND key_version=? AND acked_at IS NOT NULL",
                arrayOf(groupId, memberId, memberDeviceId.toString(), keyVersion.toString()),
                null, null, null
            ).use { cursor ->
                cursor.moveToFirst()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to check member ack", e)
            false
        }
    }

    /**
     * Deletes every key version and every device of this member in the group.
     */
    fun removeDistributionRecord(groupId: String, memberId: String) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            db.delete("sender_key_distribution", "group_id=? AND member_id=?", arrayOf(groupId, memberId))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to remove distribution record", e)
        }
    }

    /**
     * After this, getMembersNeedingKey returns every device it is given for this group, whatever
     * the version.
     */
    fun clearDistributionRecords(groupId: String) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            db.delete("sender_key_distribution", "group_id=?", arrayOf(groupId))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to clear distribution records", e)
        }
    }

    /**
     * No try here: a database exception reaches the caller. device_id is stored in its own column
     * as well, because loadSenderKey filters on it too.
     */
    fun saveSenderKey(sender: SignalProtocolAddress, distributionId: UUID, record: SenderKeyRecord) {
        val db = SecureDatabase.getDatabase() ?: return
        val addressKey = "${distributionId}|${sender.name}|${sender.deviceId}"
        val values = ContentValues().apply {
            put("address", addressKey)
            put("device_id", sender.deviceId)
            put("key_record", record.serialize())
        }
        db.insertWithOnConflict("sender_keys", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Matches on both the address and device_id. If the stored blob fails to parse as a
     * SenderKeyRecord, the row is deleted and null is returned, so the caller sees the same result
     * as for a missing key. Exceptions from the query itself are not caught.
     */
    fun loadSenderKey(sender: SignalProtocolAddress, distributionId: UUID): SenderKeyRecord? {
        val db = SecureDatabase.getDatabase() ?: return null
        val addressKey = "${distributionId}|${sender.name}|${sender.deviceId}"

        db.query(
            "sender_keys",
            arrayOf("key_record"),
            "address=? AND device_id=?",
            arrayOf(addressKey, sender.deviceId.toString()),
            null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            val blob = cursor.getBlob(0)

            return try {
                SenderKeyRecord(blob)
            } catch (e: Exception) {
                Log.e(TAG, "Corrupted SenderKey, deleting...", e)
                deleteSenderKey(sender, distributionId)
                null
            }
        }
    }

    fun deleteAllSenderKeysForGroup(distributionId: UUID) {
        val db = SecureDatabase.getDatabase() ?: return
        try {
            // Every address begins with the distribution id and a pipe, so this prefix removes the
            // keys of all senders and devices under that id. UUID strings contain no % or _
            // characters.
            val deleted = db.delete("sender_keys", "address LIKE ?", arrayOf("$distributionId|%"))
            Log.i(TAG, "Deleted ALL SenderKeys for group ${distributionId.toString().take(8)}: $deleted row(s)")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete group SenderKeys", e)
        }
    }

    fun existsSenderKey(sender: SignalProtocolAddress, distributionId: UUID): Boolean {
        val db = SecureDatabase.getDatabase() ?: return false
        val addressKey = "${distributionId}|${sender.name}|${sender.deviceId}"
        // Returning inside use still closes the cursor. A query exception reaches the caller.
        db.query(
            "sender_keys",
            arrayOf("1"),
            "address=?",
            arrayOf(addressKey),
            null, null, null
        ).use { return it.moveToFirst() }
    }

    /**
     * All inserts run in one transaction. If any insert throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back every insert in the batch, and the exception reaches the
     * caller. Example: a record with id 42 is stored under "preKey_42".
     */
    fun savePreKeys(keys: List<PreKeyRecord>) {
        val db = SecureDatabase.getDatabase() ?: return
        db.beginTransaction()
        try {
            for (key in keys) {
                val keyId = "preKey_${key.id}"
                val values = ContentValues().apply {
                    put("key_id", keyId)
                    put("key_data", key.serialize())
                }
                db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns at most 200 prekey rows, taken from the highest rowid down. mutableMapOf keeps that
     * order. If reading fails partway, the rows already read are still returned.
     */
    fun getAllPreKeys(): Map<String, ByteArray> {
        val db = SecureDatabase.getDatabase() ?: return emptyMap()
        val map = mutableMapOf<String, ByteArray>()
        try {
            val MAX_PREKEYS_LOAD = 200
            db.query(
                TABLE_NAME,
                arrayOf("key_id", "key_data"),
                "key_id LIKE 'preKey_%'",
                null,
                null,
                null,
                "rowid DESC",
                MAX_PREKEYS_LOAD.toString()
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val keyId = cursor.getString(0)
                    val data  = cursor.getBlob(1)
                    map[keyId] = data
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load PreKeys", e)
        }
        return map
    }

    /**
     * Keeps the keepRecent prekey rows with the highest rowids and deletes the older ones.
     * Example: with 250 prekeys and keepRecent 200, OFFSET 200 selects the 201st newest row, and
     * that row plus the 49 below it are removed. The threshold is fixed before deleting starts, so
     * prekeys inserted while the loop runs have higher rowids and are never touched.
     */
    suspend fun trimOldPreKeys(keepRecent: Int = 200) {
        val db = SecureDatabase.getDatabase() ?: return
        // rowid of the newest prekey beyond the kept ones; it and everything older gets removed
        val threshold = try {
            db.rawQuery(
                "SELECT rowid FROM $TABLE_NAME WHERE key_id LIKE 'preKey_%' ORDER BY rowid DESC LIMIT 1 OFFSET ?",
                arrayOf(keepRecent.toString())
            ).use { c ->
                if (c.moveToFirst()) c.getLong(0) else return
            }
        } catch (e: Exception) {
            Log.w(TAG, "trimOldPreKeys: échec lecture threshold: ${e.message}")
            return
        }
        var totalDeleted = 0
        while (true) {
            try {
                // Each pass deletes at most 500 rows through the subquery. The loop ends when a
                // pass deletes nothing or throws.
                val deleted = db.delete(
                    TABLE_NAME,
                    "rowid IN (SELECT rowid FROM $TABLE_NAME WHERE key_id LIKE 'preKey_%' AND rowid <= ? LIMIT 500)",
                    arrayOf(threshold.toString())
                )
                totalDeleted += deleted
                if (deleted == 0) break
            } catch (e: Exception) {
                Log.w(TAG, "trimOldPreKeys: batch échoué: ${e.message}")
                break
            }
            // Suspends the coroutine for 100 ms between batches, so the deletion is spread over
            // several short statements.
            delay(100)
        }
        if (totalDeleted > 0) Log.i(TAG, "trimOldPreKeys: $totalDeleted prekeys obsolètes supprimées")
    }

    /**
     * Loads every session_ row with no row limit. If reading fails partway, the rows already read
     * are still returned.
     */
    fun getAllSessions(): Map<String, ByteArray> {
        val db = SecureDatabase.getDatabase() ?: return emptyMap()
        val map = mutableMapOf<String, ByteArray>()
        try {
            db.query(
                TABLE_NAME,
                arrayOf("key_id", "key_data"),
                "key_id LIKE 'session_%'",
                null, null, null, null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val keyId = cursor.getString(0)
                    val data  = cursor.getBlob(1)
                    map[keyId] = data
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load sessions", e)
        }
        return map
    }

    /**
     * For a prefix "p", matches key ids starting with "p_archive_" but skips those starting with
     * "p_archive_replacedAt_". It then strips "p_archive_" and keeps only numeric remainders:
     * "p_archive_17" gives 17, and "p_archive_x" is dropped.
     */
    fun listArchivedPreKeyIds(prefix: String): List<Int> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val archivePrefix = "${prefix}_archive_"
        val ids = mutableListOf<Int>()
        try {
            db.query(
                TABLE_NAME,
                arrayOf("key_id"),
                "key_id LIKE ? AND key_id NOT LIKE ?",
                arrayOf("$archivePrefix%", "${prefix}_archive_replacedAt_%"),
                null, null, null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val keyId = cursor.getString(0)
                    keyId.removePrefix(archivePrefix).toIntOrNull()?.let { ids.add(it) }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Échec énumération des clés archivées ($prefix)", e)
        }
        return ids
    }
}
