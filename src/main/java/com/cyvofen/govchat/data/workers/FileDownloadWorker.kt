package com.cyvofen.govchat.data.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import app.download.FileDownloadContinuation

import com.google.gson.Gson
import com.sylisec.omniiasec.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Background worker for file downloads. doWork runs FileDownloadContinuation.download on
 * Dispatchers.IO and returns its Result unchanged. The companion helpers take the worker as an
 * argument so they can reach its private state.
 */
class FileDownloadWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    // gson instancié une seule fois au niveau de la classe
    private val gson = Gson()

    /**
     * Lazy, so NotificationManager is looked up only when the first notification or channel is
     * needed. After that, both helpers below share the same instance.
     */
    private val notificationManagerLazy = lazy {
        appContext.getSystemService(NotificationManager::class.java)!!
    }

    // Suivi de la progression interne
    private val progress = AtomicInteger(0)
    /**
     * Starts with the same text as the initial foreground notification, so both show the same
     * thing before the first update.
     */
    private val progressText = AtomicReference(appContext.getString(R.string.worker_starting))

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        FileDownloadContinuation.download(this@FileDownloadWorker)
    }

    // ─── Foreground Info ─────────────────────────────────────────────────────

    companion object {
        private fun createForegroundInfo(
            worker: FileDownloadWorker,
            notificationId: Int
        ): ForegroundInfo {
            val context = worker.appContext
            // Must match the channel ID in showProgressNotification, because progress
            // notifications post to the channel created here.
            val channelId = "gov_chat_downloads"
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.worker_channel_downloads),
                NotificationManager.IMPORTANCE_LOW
            )
            val nm = worker.notificationManagerLazy.value
            // Creating a channel whose ID already exists does not change its importance, so
            // calling this on every run is harmless.
            nm.createNotificationChannel(channel)
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setContentTitle(
                context.getString(R.string.worker_download_title)
            )
            notificationBuilder.setContentText(
                context.getString(R.string.worker_starting)
            )
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
            notificationBuilder.setOngoing(true)
            // Shows an indeterminate bar at 0 of 100 until real progress is reported.
            notificationBuilder.setProgress(100, 0, true)
            notificationBuilder.setOnlyAlertOnce(true)
            val notification = notificationBuilder.build()
            // The three-argument form declares a data-sync foreground service type on Q and above.
            // Below Q, 0 is passed as the type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                return ForegroundInfo(notificationId, notification, 0)
            }
        }

        /**
         * Keeps the in-memory fields and the WorkManager progress Data in step. Observers read the
         * keys "PROGRESS" and "key_progress_text".
         */
        private suspend fun updateProgress(worker: FileDownloadWorker, progress: Int, text: String) {
            worker.progress.set(progress)
            worker.progressText.set(text)
            worker.setProgress(workDataOf(*arrayOf(
                "PROGRESS" to progress,
                "key_progress_text" to text
            )))
        }

        private fun showProgressNotification(
            worker: FileDownloadWorker,
            notificationId: Int,
            text: String,
            progress: Int,
            indeterminate: Boolean
        ) {
            val context = worker.appContext
            val channelId = "gov_chat_downloads"
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setContentTitle(
                context.getString(R.string.worker_download_title)
            )
            notificationBuilder.setContentText(text)
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
            // The notification can be swiped away only once progress reaches 100.
            notificationBuilder.setOngoing(progress < 100)
            notificationBuilder.setProgress(100, progress, indeterminate)
            notificationBuilder.setOnlyAlertOnce(true)
            val notification = notificationBuilder.build()
            val nm = worker.notificationManagerLazy.value
            nm.notify(notificationId, notification)
        }
    }
}
