package app.game4

import android.content.Context
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.security.protocol.SenderKeyManager

/** Sender keys of the user's groups. */
object GroupKeyManager {

    /**
     * For every group in the local groups table, sends this device's sender key to the members
     * whose devices have not acknowledged the current version (a full distribution where there is
     * no local key yet). Nothing is done while the database is closed.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun syncAllMissingKeys(context: Context) {
        val db = SecureDatabase.getDatabase() ?: return
        val groupIds = ArrayList<String>()
        db.query("\"groups\"", arrayOf("group_id"), null, null, null, null, null).use { c ->
            while (c.moveToNext()) c.getString(0)?.let { groupIds.add(it) }
        }
        for (groupId in groupIds) SenderKeyManager.ensureKeyDistributed(groupId)
    }
}
