package app.ralmero

import android.util.Log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

object CallHistoryDao {

    /**
     * A buffer of 10 lets tryEmit from non-suspending code succeed while collectors lag. The flow
     * carries only a change signal and no data.
     */
    /**
     * The contact id of a call entry that was saved or changed ("deleted" after a removal by row
     * ids); the open chat reloads its call history when the id is its conversation's.
     */
    val callUpdates = MutableSharedFlow<String>(extraBufferCapacity = 10)

    private val _callUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 10)
    // Each saved or changed entry ([callUpdates]) is a change too: the calls tab reloads on it.
    val callUpdatesFlow = merge(_callUpdates, callUpdates.map { })

    /**
     * Returns at most the 50 newest calls, newest first. It is empty when the database is not
     * open, and holds only the rows read so far if reading fails.
     */
    fun getRecentCalls(): List<CallHistoryEntry> {
        val db = SecureDatabase.getDatabase() ?: return emptyList()
        val entries = mutableListOf<CallHistoryEntry>()
        try {
            val cursor = db.query(
                "call_history",
                arrayOf("id", "contact_id", "is_video", "is_outgoing", "is_missed", "duration_seconds", "timestamp"),
                null, null, null, null,
                "timestamp DESC",
                50.toString()
            )
            // Columns are read by position, so these indexes must follow the projection order
            // above.
            cursor.use { c ->
                while (c.moveToNext()) {
                    entries.add(CallHistoryEntry(
                        id = c.getLong(0),
                        contactId = c.getString(1),
                        isVideo = c.getInt(2) == 1,
                        isOutgoing = c.getInt(3) == 1,
                        isMissed = c.getInt(4) == 1,
                        durationSeconds = c.getInt(5),
                        timestamp = c.getLong(6)
                    ))
                }
            }
        } catch (e: Exception) {
            Log.e("CallDAO", "Erreur récupération historique", e)
        }
        return entries
    }

}
