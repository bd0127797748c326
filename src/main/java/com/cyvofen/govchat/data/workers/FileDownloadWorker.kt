/*
 * Runs one attachment download as a foreground WorkManager job: doWork reads the attachment JSON
 * and an optional message id from the input data, fetches the encrypted bytes into cacheDir,
 * decrypts them into a temporary file, saves the result through FileManager and returns its uri
 * under KEY_RESULT_URI. The companion helpers take the worker as an argument so they can reach its
 * private notification manager and its progress fields. Progress travels two ways: updateProgress
 * writes the atomics and the WorkManager progress data, while showProgressNotification only
 * redraws the notification under the id doWork derives. A finally block deletes both cache files
 * on every exit from the try.
 */
package com.cyvofen.govchat.data.workers

import android.util.Log
import com.cyvofen.govchat.data.remote.model.FileAttachment
import com.cyvofen.govchat.ui.common.FileManager
import app.chat2.decryptFile
import app.files.FileNames
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import app.callsupport.DailyLog
import app.messaging3.FileRepository
import app.security3.SessionManager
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


import com.google.gson.Gson
import com.sylisec.omniiasec.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Background worker for file downloads. doWork downloads, decrypts and saves the attachment on
 * Dispatchers.IO and returns the saved file's uri. The companion helpers take the worker as an
 * argument so they can reach its private state.
 */
class FileDownloadWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    // gson instancié une seule fois au niveau de la classe
    private val gson = Gson()

    /**
     * Fetched on first use and shared by doWork and every companion helper; the !! makes a missing
     * system service throw instead of yielding null.
     */
    private val notificationManagerLazy = lazy {
        appContext.getSystemService(NotificationManager::class.java)!!
    }

    // Suivi de la progression interne
    internal val progress = AtomicInteger(0)
    /**
     * Mirrors the last published text; doWork's steps move progress through 0, 80, 85 (large files
     * only), 95 and 100 by way of updateProgress.
     */
    internal val progressText = AtomicReference(appContext.getString(R.string.worker_starting))

    /**
     * The whole job runs on Dispatchers.IO, so file and network calls stay off the main thread;
     * WorkManager ends the work on failure and reschedules it on retry.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // D'abord, obtenir le JSON et l'ID du message des données d'entrée
        val attachmentJson = inputData.getString(KEY_ATTACHMENT_JSON)
        // May be absent; the attachment's fileId is then used for the notification id.
        val messageId = inputData.getString(KEY_MESSAGE_ID)

        // Vérifier si JSON est null
        if (attachmentJson == null) {
            // Input data is fixed for a work request, so a retry would see the same null; failure
            // ends the work and the event is counted in DailyLog.
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }

        // Deserialize FileAttachment from JSON
        val attachment: FileAttachment = try {
            gson.fromJson(attachmentJson, FileAttachment::class.java)
        } catch (e: Exception) {
            // Malformed JSON ends the work the same way as missing JSON.
            Log.e("FileDownloadWorker", "Erreur parsing métadonnées", e)
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }

        // Puis, utiliser le messageId ou fileId pour les notifications
        val notificationId = (messageId ?: attachment.fileId).hashCode() + 9000
        // The id above is the hashCode of the message id, or else of fileId, plus 9000 with Int
        // wrap-around; for example "abc" gives 96354 + 9000 = 105354. The channel must exist
        // before any notification is posted to it.
        val channel = NotificationChannel(
            CHANNEL_ID,
            appContext.getString(R.string.worker_channel_downloads),
            NotificationManager.IMPORTANCE_LOW
        )
        // Creating a channel whose id already exists does not add a second one, so the repeat in
        // createForegroundInfo only re-registers it.
        notificationManagerLazy.value.createNotificationChannel(channel)

        // The name comes from fileId in the input JSON, which may contain path segments.
        val encryptedFile = File(appContext.cacheDir, attachment.fileId + "_dl.enc")
        val cacheDirPath = appContext.cacheDir.canonicalPath
        // Canonical paths resolve "..", so a fileId such as "../x" lands outside cacheDir and
        // fails this prefix test; appending File.separator also rejects a sibling directory whose
        // name merely begins with the cache directory's name.
        if (!encryptedFile.canonicalPath.startsWith(cacheDirPath + File.separator)) {
            Log.e("FileDownloadWorker", "Identifiant de fichier invalide")
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }
        // The file name is sanitized before use and prefixed with "temp_" and the work id in
        // cacheDir.
        val tempDecryptedFile = File(
            appContext.cacheDir,
            "temp_" + id + "_" + FileNames.sanitizeFileName(attachment.filename, null)
        )

        // Every exit from here on, early returns included, passes through the finally block.
        // setForeground promotes the work with an ongoing, indeterminate notification under
        // notificationId.
        try {
            // 1. Promotion "Foreground Service"
            setForeground(createForegroundInfo(this@FileDownloadWorker, notificationId))
            // Publishes 0 with the starting text so observers see the worker running before any
            // byte arrives.
            updateProgress(this@FileDownloadWorker, 0, appContext.getString(R.string.worker_starting))

            // 2. Téléchargement
            if (SessionManager.authToken.isBlank()) {
                // Without a session token the download is not attempted, and this is a failure,
                // not a retry.
                Log.e("FileDownloadWorker", "Token vide")
                DailyLog.logEvent("fichier_reception_echecs")
                return@withContext Result.failure()
            }
            // A child of the withContext scope: after one second it republishes 0 once unless
            // cancelled first; it does not loop.
            val progressTickerJob = launch {
                // Rafraîchit l'état tant que la première progression n'est pas arrivée
                delay(1_000L)
                updateProgress(this@FileDownloadWorker, 0, appContext.getString(R.string.worker_starting))
            }
            // Threshold state for the callback below, which only redraws the notification; the
            // WorkManager progress stays at 0 during the download.
            var lastProgress = 0
            val success =
                FileRepository.downloadFile(attachment.fileId, encryptedFile) { percent ->
                    if (percent - lastProgress >= 15) {
                        // For example, callbacks at 5, 14, 15, 29, 30 and 44 percent redraw only
                        // at 15 and 30, since each redraw needs at least 15 points over the last
                        // one shown.
                        lastProgress = percent
                        showProgressNotification(
                            this@FileDownloadWorker,
                            notificationId,
                            appContext.getString(R.string.worker_starting),
                            percent,
                            false
                        )
                    }
                }
            // Cancelled before the next updateProgress, so a late tick cannot reset the published
            // progress to 0 after it has moved on.
            progressTickerJob.cancel()
            if (!success) {
                progressTickerJob.cancel()
                Log.e("FileDownloadWorker", "Échec téléchargement")
                // A failed download is rescheduled rather than failed, with no DailyLog event; the
                // finally block still removes any partial encrypted file.
                return@withContext Result.retry()
            }

            // 3. Déchiffrement
            updateProgress(this@FileDownloadWorker, 80, appContext.getString(R.string.worker_decrypting))
            // The bar is indeterminate here because decryptFile takes no progress callback.
            showProgressNotification(
                this@FileDownloadWorker,
                notificationId,
                appContext.getString(R.string.worker_decrypting),
                80,
                true
            )

            // Mettre à jour la notification pour les gros fichiers
            if (encryptedFile.length() > 10_485_760L) {
                // Only files over 10_485_760 bytes (10 MiB) get this extra step to 85, shown as a
                // determinate bar.
                updateProgress(this@FileDownloadWorker, 85, appContext.getString(R.string.worker_decrypting_progress))
                showProgressNotification(
                    this@FileDownloadWorker,
                    notificationId,
                    appContext.getString(R.string.worker_decrypting_progress),
                    85,
                    false
                )
            }
            // Any exception from decryption falls to the catch below and ends in failure, not
            // retry.
            decryptFile(encryptedFile, tempDecryptedFile, attachment)

            // 4. Sauvegarde
            updateProgress(this@FileDownloadWorker, 95, appContext.getString(R.string.worker_saving))
            showProgressNotification(
                this@FileDownloadWorker,
                notificationId,
                appContext.getString(R.string.worker_saving),
                95,
                false
            )
            // A null uri is counted as a save failure.
            val uri = FileManager.saveDecryptedFileToInternalStorage(
                appContext,
                tempDecryptedFile,
                attachment.filename,
                attachment.mimeType
            )
            progressTickerJob.cancel()
            if (uri == null) {
                Log.e("FileDownloadWorker", "Échec sauvegarde fichier")
                DailyLog.logEvent("fichier_reception_echecs")
                return@withContext Result.failure()
            }
            updateProgress(this@FileDownloadWorker, 100, appContext.getString(R.string.worker_done))
            showProgressNotification(
                this@FileDownloadWorker,
                notificationId,
                appContext.getString(R.string.worker_done),
                100,
                false
            )
            // The 100 percent notification is removed right after it is posted, so nothing stays
            // in the shade once the work succeeds.
            notificationManagerLazy.value.cancel(notificationId)

            // Retourner l'URI du fichier téléchargé
            val outputData = workDataOf(KEY_RESULT_URI to uri.toString())
            // Observers read the saved file's uri string from the output data under
            // KEY_RESULT_URI.
            Result.success(outputData)
        } catch (e: Exception) {
            // Unlike a failed download, an exception ends the work without a retry.
            Log.e("FileDownloadWorker", "Erreur traitement fichier", e)
            DailyLog.logEvent("fichier_reception_echecs")
            Result.failure()
        } finally {
            // 5. Nettoyage
            if (encryptedFile.exists()) encryptedFile.delete()
            // Runs after success too, so neither cache file outlives the worker.
            if (tempDecryptedFile.exists()) tempDecryptedFile.delete()
        }
    }

    // ─── Foreground Info ─────────────────────────────────────────────────────

    companion object {
        /**
         * Input key for the FileAttachment JSON that doWork parses with Gson.
         */
        const val KEY_ATTACHMENT_JSON = "key_attachment_json"
        /**
         * Optional input key; its value only seeds the notification id.
         */
        const val KEY_MESSAGE_ID = "key_message_id"
        const val KEY_RESULT_URI = "key_result_uri"
        private const val CHANNEL_ID = "gov_chat_downloads"

        /**
         * Used for setForeground. From Android Q the data-sync foreground service type is
         * declared; below Q the type argument is 0.
         */
        private fun createForegroundInfo(
            worker: FileDownloadWorker,
            notificationId: Int
        ): ForegroundInfo {
            val context = worker.appContext
            val channelId = "gov_chat_downloads"
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.worker_channel_downloads),
                NotificationManager.IMPORTANCE_LOW
            )
            val nm = worker.notificationManagerLazy.value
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
            notificationBuilder.setProgress(100, 0, true)
            notificationBuilder.setOnlyAlertOnce(true)
            val notification = notificationBuilder.build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                return ForegroundInfo(notificationId, notification, 0)
            }
        }

        /**
         * Sets the in-memory fields, then publishes the same pair through WorkManager's
         * setProgress under "PROGRESS" and "key_progress_text", a string equal to
         * FileUploadWorker.KEY_PROGRESS_TEXT, so both workers publish their text under the same
         * key.
         */
        private suspend fun updateProgress(worker: FileDownloadWorker, progress: Int, text: String) {
            worker.progress.set(progress)
            worker.progressText.set(text)
            worker.setProgress(workDataOf(*arrayOf(
                "PROGRESS" to progress,
                "key_progress_text" to text
            )))
        }

        /**
         * Reposting under the same id replaces the current notification instead of adding one;
         * setOnlyAlertOnce keeps updates silent, and the notification becomes dismissible only at
         * 100.
         */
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
            notificationBuilder.setOngoing(progress < 100)
            notificationBuilder.setProgress(100, progress, indeterminate)
            notificationBuilder.setOnlyAlertOnce(true)
            val notification = notificationBuilder.build()
            val nm = worker.notificationManagerLazy.value
            nm.notify(notificationId, notification)
        }
    }
}
