package app.home

import android.util.Log
import app.messaging3.SyncRepository

/**
 * The sync that the home screen asks for once the account is fully unlocked: what had to wait for
 * the open database goes out now.
 */
object GrowAppRunner {
    private const val TAG = "GrowAppRunner"

    /**
     * Sends the queued system messages that could not leave while the database was closed (the
     * queue lives in it). A failure is only logged; the next connection drains the queue again.
     */
    suspend fun requestSync() {
        try {
            SyncRepository.flushPending()
        } catch (e: Exception) {
            Log.w(TAG, "Synchronisation après déverrouillage échouée: ${e.message}")
        }
    }
}
