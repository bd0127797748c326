package com.cyvofen.govchat.core.messaging

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.messaging3.WebSocketManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import notifications.ConnectionState2

/**
 * P2POutboxScheduler — réveil de synchronisation sur push.
 *
 * A message push that arrives while the app is in the background and the database is closed
 * queues one wake sync: a WorkManager job (network required) that opens the WebSocket so the
 * server hands over its offline queue to the app's socket listeners, and keeps the process alive
 * for a short drain window.
 */
object P2POutboxScheduler {

    private const val TAG = "P2POutboxScheduler"

    /** Unique work name: pushes that arrive while a wake sync is queued or running join it. */
    const val WAKE_SYNC_WORK = "p2p_wake_sync"

    fun queueWakeSync(context: Context) {
        val request = OneTimeWorkRequestBuilder<WakeSyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(WAKE_SYNC_WORK, ExistingWorkPolicy.KEEP, request)
        Log.d(TAG, "Synchronisation de réveil programmée")
    }
}

/**
 * Opens the real-time channel and waits for it to connect (at most [CONNECT_TIMEOUT_MS]), then
 * leaves [DRAIN_WINDOW_MS] for the server to deliver queued frames. Retries when no connection
 * could be made.
 */
class WakeSyncWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        WebSocketManager.coldStart(appContext)
        val connected = withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
            WebSocketManager.connectionState.first { it == ConnectionState2.CONNECTED }
        }
        if (connected == null) {
            Log.w("P2POutboxScheduler", "Réveil : connexion non établie, nouvel essai plus tard")
            return Result.retry()
        }
        delay(DRAIN_WINDOW_MS)
        return Result.success()
    }

    companion object {
        const val CONNECT_TIMEOUT_MS = 30_000L
        const val DRAIN_WINDOW_MS = 10_000L
    }
}
