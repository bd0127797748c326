package com.cyvofen.govchat.data.workers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import com.cyvofen.govchat.data.remote.model.FileAttachment
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import app.chat2.decryptFile
import app.files.FileNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import app.callsupport.DailyLog
import app.messaging3.FileRepository
import app.security3.SessionManager

class FileDownloadWorker(private val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    // Gson est utilisé pour parser l'objet FileAttachment sérialisé en JSON depuis les données d'entrée
    private val gson = Gson()

    private val notificationManagerLazy = lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // D'abord, obtenir le JSON et l'ID du message des données d'entrée
        val attachmentJson = inputData.getString(KEY_ATTACHMENT_JSON)
        val messageId = inputData.getString(KEY_MESSAGE_ID)

        // Vérifier si JSON est null
        if (attachmentJson == null) {
            // A missing payload cannot succeed later, so it fails instead of retrying.
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }

        // Deserialize FileAttachment from JSON
        val attachment: FileAttachment = try {
            gson.fromJson(attachmentJson, FileAttachment::class.java)
        } catch (e: Exception) {
            Log.e("FileDownloadWorker", "Erreur parsing métadonnées", e)
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }

        // Puis, utiliser le messageId ou fileId pour les notifications
        val notificationId = (messageId ?: attachment.fileId).hashCode() + 9000
        val channel = NotificationChannel(
            CHANNEL_ID,
            appContext.getString(R.string.worker_channel_downloads),
            NotificationManager.IMPORTANCE_LOW
        )
        // A channel with an existing id may be created again, so this runs on every execution.
        notificationManagerLazy.value.createNotificationChannel(channel)

        val encryptedFile = File(appContext.cacheDir, attachment.fileId + "_dl.enc")
        val cacheDirPath = appContext.cacheDir.canonicalPath
        // Rejects any fileId whose resolved path leaves cacheDir, for example one containing
        // "../". The trailing separator stops a sibling such as "cache2" from passing the prefix
        // test.
        if (!encryptedFile.canonicalPath.startsWith(cacheDirPath + File.separator)) {
            Log.e("FileDownloadWorker", "Identifiant de fichier invalide")
            DailyLog.logEvent("fichier_reception_echecs")
            return@withContext Result.failure()
        }
        // The file name is sanitized before use and prefixed with "temp_" in cacheDir.
        val tempDecryptedFile = File(
            appContext.cacheDir,
            "temp_" + FileNames.sanitizeFileName(attachment.filename, null)
        )

        // The finally block runs on every exit from this try, including the early returns and
        // retry, so neither the encrypted nor the decrypted copy stays in cache.
        try {
            // 1. Promotion "Foreground Service"
            setForeground(createForegroundInfo(notificationId))
            updateProgress(0, appContext.getString(R.string.worker_starting))

            // 2. Téléchargement
            if (SessionManager.authToken.isBlank()) {
                Log.e("FileDownloadWorker", "Token vide")
                DailyLog.logEvent("fichier_reception_echecs")
                return@withContext Result.failure()
            }
            // Fires once, after 1 s. It is launched in the withContext scope, so it must be
            // cancelled before later steps, or a late tick could reset the shown progress to 0.
            val progressTickerJob = launch {
                // Rafraîchit l'état tant que la première progression n'est pas arrivée
                delay(1_000L)
                updateProgress(0, appContext.getString(R.string.worker_starting))
            }
            var lastProgress = 0
            val success =
                FileRepository.downloadFile(attachment.fileId, encryptedFile) { percent ->
                    if (percent - lastProgress >= 15) {
                        lastProgress = percent
                        showProgressNotification(
                            notificationId,
                            appContext.getString(R.string.worker_starting),
                            percent,
                            false
                        )
                    }
                }
            // A failed download returns retry, unlike every other failure here, so WorkManager can
            // run it again. The partial file is still deleted in finally.
            if (!success) {
                progressTickerJob.cancel()
                Log.e("FileDownloadWorker", "Échec téléchargement")
                return@withContext Result.retry()
            }

            // 3. Déchiffrement
            updateProgress(80, appContext.getString(R.string.worker_decrypting))
            showProgressNotification(
                notificationId,
                appContext.getString(R.string.worker_decrypting),
                80,
                true
            )

            // Mettre à jour la notification pour les gros fichiers
            if (encryptedFile.length() > 10_485_760L) {
                // Files over 10,485,760 bytes (10 × 1024 × 1024) get an extra 85% step before
                // decryption.
                updateProgress(85, appContext.getString(R.string.worker_decrypting_progress))
                showProgressNotification(
                    notificationId,
                    appContext.getString(R.string.worker_decrypting_progress),
                    85,
                    false
                )
            }
            decryptFile(encryptedFile, tempDecryptedFile, attachment)

            // 4. Sauvegarde
            updateProgress(95, appContext.getString(R.string.worker_saving))
            showProgressNotification(
                notificationId,
                appContext.getString(R.string.worker_saving),
                95,
                false
            )
            val uri = FileManager.saveDecryptedFileToInternalStorage(
                appContext,
                tempDecryptedFile,
                attachment.filename,
                attachment.mimeType
            )
            // Cancelled before the uri check so that both outcomes stop the ticker.
            progressTickerJob.cancel()
            if (uri == null) {
                Log.e("FileDownloadWorker", "Échec sauvegarde fichier")
                DailyLog.logEvent("fichier_reception_echecs")
                return@withContext Result.failure()
            }
            updateProgress(100, appContext.getString(R.string.worker_done))
            showProgressNotification(
                notificationId,
                appContext.getString(R.string.worker_done),
                100,
                false
            )
            // 100% is posted first and then the notification is removed once saving has succeeded.
            notificationManagerLazy.value.cancel(notificationId)

            // Retourner l'URI du fichier téléchargé
            val outputData = workDataOf(KEY_RESULT_URI to uri.toString())
            Result.success(outputData)
        } catch (e: Exception) {
            Log.e("FileDownloadWorker", "Erreur traitement fichier", e)
            DailyLog.logEvent("fichier_reception_echecs")
            Result.failure()
        } finally {
            // 5. Nettoyage
            if (encryptedFile.exists()) encryptedFile.delete()
            if (tempDecryptedFile.exists()) tempDecryptedFile.delete()
        }
    }

    /**
     * Notifications are ongoing and alert only once, so progress updates replace the notification
     * without alerting again.
     */
    private fun buildNotification(text: String, progress: Int, indeterminate: Boolean): Notification =
        NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(appContext.getString(R.string.worker_channel_downloads))
            .setContentText(text)
            .setProgress(100, progress, indeterminate)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()

    private fun createForegroundInfo(notificationId: Int): ForegroundInfo =
        ForegroundInfo(
            notificationId,
            buildNotification(appContext.getString(R.string.worker_starting), 0, true)
        )

    private suspend fun updateProgress(progress: Int, status: String) {
        setProgress(workDataOf(KEY_PROGRESS to progress, KEY_STATUS to status))
    }

    private fun showProgressNotification(
        notificationId: Int,
        text: String,
        progress: Int,
        indeterminate: Boolean
    ) {
        notificationManagerLazy.value.notify(
            notificationId,
            buildNotification(text, progress, indeterminate)
        )
    }

    companion object {
        /**
         * Callers enqueue and observe this worker with these keys, so renaming a key breaks them.
         */
        const val KEY_ATTACHMENT_JSON = "key_attachment_json"
        const val KEY_MESSAGE_ID = "key_message_id"
        const val KEY_RESULT_URI = "key_result_uri"
        const val KEY_PROGRESS = "key_progress"
        const val KEY_STATUS = "key_status"
        private const val CHANNEL_ID = "gov_chat_downloads"
    }
}
