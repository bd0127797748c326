/*
 * Runs one file upload for a WorkManager worker. It reads the file URI, message id and chat id
 * from the worker's input, copies the content into a cache file, encrypts that copy and uploads
 * the encrypted file. It then rewrites the stored message as a "FILE:" payload and pushes it to
 * the chat. Progress goes through the worker's updateProgress and notification helpers, and a
 * coroutine launched in the receiver scope simulates progress while the HTTP call runs. Missing
 * input, a blank token, an unreadable URI or any thrown exception give failure, while a null
 * upload result gives retry.
 */
package app.download

import android.net.Uri
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import com.cyvofen.govchat.data.workers.FileUploadWorker
import com.sylisec.omniiasec.R
import app.files.FileNames
import app.files.MimeTypes
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.security3.SessionManager
import app.callsupport.DailyLog
import app.ralmero.MessageDao as MessageStore
import app.messaging3.SyncRepository
import app.messaging3.FileRepository
import app.chat2.encryptFile

suspend fun CoroutineScope.fileUploadCoroutine(uploadWorker: FileUploadWorker): ListenableWorker.Result {
        val ctx = uploadWorker.applicationContext
        // Each of the three required keys ends the job with failure and a logged event when
        // absent; these returns happen before the try block, when no temp file has been written
        // yet.
        val fileUriStr = uploadWorker.inputData.getString("key_file_uri")
            ?: run {
                DailyLog.logEvent("fichier_envoi_echecs")
                return ListenableWorker.Result.failure()
            }
        val messageId = uploadWorker.inputData.getString("key_message_id")
            ?: run {
                DailyLog.logEvent("fichier_envoi_echecs")
                return ListenableWorker.Result.failure()
            }
        val chatId = uploadWorker.inputData.getString("key_chat_id")
            ?: run {
                DailyLog.logEvent("fichier_envoi_echecs")
                return ListenableWorker.Result.failure()
            }
        // Optional inputs fall back to a duration of 0, an empty waveform and view-once off.
        val durationMs = uploadWorker.inputData.getInt("key_duration", 0)
        val waveformList = uploadWorker.inputData.getIntArray(FileUploadWorker.KEY_WAVEFORM)
            ?.toList() ?: emptyList<Int>()
        val isViewOnce = uploadWorker.inputData.getBoolean("key_view_once", false)

        waveformList.toString()

        // The same message id always gives the same notification id, so a retried job updates the
        // same notification; the Int addition wraps for hash codes near Int.MAX_VALUE.
        val notifId = messageId.hashCode() + 8000
        uploadWorker.createUploadChannel()

        // Each file name gets its own nanoTime call, and both files are removed in the finally
        // block whatever the outcome.
        val tempInput = File(uploadWorker.appContext.cacheDir, "upload_in_${System.nanoTime()}")
        val tempEncrypted = File(uploadWorker.appContext.cacheDir, "upload_enc_${System.nanoTime()}")
        var simulationJob: Job? = null

        return try {
            // The worker is promoted to foreground with notifId, so later progress notifications
            // replace this one instead of stacking.
            uploadWorker.setForeground(uploadWorker.createForegroundInfo(notifId))

            uploadWorker.updateProgress(0, uploadWorker.appContext.getString(R.string.worker_preparing))

            val token = SessionManager.getAuthToken()
            // This return sits inside try, so the finally block still cancels the simulation and
            // cleans the temp files.
            if (token.isBlank()) {
                Log.e("FileUploadWorker", "Token vide")
                DailyLog.logEvent("fichier_envoi_echecs")
                return ListenableWorker.Result.failure()
            }

            val fileUri = Uri.parse(fileUriStr)

            // The elvis branch runs only when openInputStream returns null; a stream that fails
            // while copying throws and reaches the outer catch instead.
            uploadWorker.appContext.contentResolver.openInputStream(fileUri)?.use { input ->
                tempInput.outputStream().use { output -> input.copyTo(output) }
            } ?: run {
                DailyLog.logEvent("fichier_envoi_echecs")
                return ListenableWorker.Result.failure()
            }

            uploadWorker.updateProgress(5, uploadWorker.appContext.getString(R.string.worker_file_ready))

            val encText = uploadWorker.appContext.getString(R.string.worker_encrypting)
            uploadWorker.updateProgress(8, encText)
            uploadWorker.showProgressNotification(notifId, encText, 8, true)

            // 3. Métadonnées
            val mimeType = MimeTypes.getMimeType(ctx, fileUri)

            // If the resolver gives no name, the URI's last segment is used, then a timestamped
            // name.
            var originalFileName = FileNames.getFileName(ctx, fileUri)
            if (originalFileName == null) {
                originalFileName = fileUri.lastPathSegment ?: "fichier_${System.currentTimeMillis()}"
            }
            // Names with the cyvofen_voice_ prefix are kept as they are. Other names get an
            // extension from the name, then from the MIME type, and finally "bin".
            if (!originalFileName.startsWith("cyvofen_voice_")) {
                val ext = MimeTypes.getExtensionFromPath(originalFileName)
                    ?: MimeTypes.getExtensionFromMimeType(mimeType) ?: "bin"
                originalFileName = FileNames.withExtension(originalFileName, ext)
            }

            // 4. Chiffrement
            val attachment = encryptFile(
                tempInput, tempEncrypted,
                originalFileName, mimeType, durationMs, waveformList
            )

            val encDoneText = uploadWorker.appContext.getString(R.string.worker_encrypted)
            uploadWorker.updateProgress(20, encDoneText)
            uploadWorker.showProgressNotification(notifId, encDoneText, 20, false)

            // 5. Upload HTTP
            val uploadingText = uploadWorker.appContext.getString(R.string.worker_starting_upload)
            uploadWorker.setUploadingProgress(uploadingText)

            // Progression simulée tant que l'envoi HTTP est en cours
            simulationJob = launch { uploadWorker.simulateUploadProgress() }
            val lastReportedProgress = Ref.IntRef()

            val httpSuccess = FileRepository.uploadFile(tempEncrypted) { rawProgress ->
                val mappedProgress = (20 + (rawProgress * 70) / 100).coerceIn(20, 90)
                // Only rising values are kept, starting from the IntRef default of 0. A
                // notification is posted only on multiples of 5 or in 85–90, which limits how
                // often it is updated.
                if (mappedProgress > lastReportedProgress.element) {
                    lastReportedProgress.element = mappedProgress
                    if (mappedProgress % 5 == 0 || mappedProgress in 85..90) {
                        uploadWorker.showProgressNotification(
                            notifId,
                            uploadWorker.appContext.getString(R.string.worker_starting_upload),
                            mappedProgress,
                            false
                        )
                    }
                }
            }

            // Stopping the simulation here keeps it from overwriting the real 96% finalizing
            // stage.
            simulationJob?.cancel()

            if (httpSuccess == null) {
                Log.e("FileUploadWorker", "Échec upload")
                // Returning retry still runs the finally block, so a retried job starts again from
                // the source URI with fresh temp files.
                return ListenableWorker.Result.retry()
            }

            // 6. Finalisation
            val finalizingText = uploadWorker.appContext.getString(R.string.worker_finalizing)
            uploadWorker.updateProgress(96, finalizingText)
            uploadWorker.showProgressNotification(notifId, finalizingText, 96, false)

            // The permanent copy is made from the unencrypted tempInput, before the finally block
            // deletes it.
            val localUri = uploadWorker.saveFilePermanently(tempInput, originalFileName, mimeType)

            // Suppression du fichier original
            try {
                val sourcePath = fileUri.path
                if (sourcePath != null) {
                    val sourceFile = File(sourcePath)

                    // Validation de sécurité : vérifier que le fichier est dans un répertoire autorisé
                    val appOutboxDir = File(ctx.filesDir, "outbox")
                    val appCacheDir = ctx.cacheDir
                    // File.startsWith compares whole path components. Any file whose name starts
                    // with "pending_" also qualifies, wherever it lives.
                    val isInAppDir = sourceFile.startsWith(appOutboxDir) ||
                                   sourceFile.startsWith(appCacheDir) ||
                                   sourceFile.name.startsWith("pending_")

                    // Supprimer seulement si le fichier est dans un répertoire autorisé
                    if (sourceFile.exists() && isInAppDir) {
                        sourceFile.delete()

                        // Supprimer le dossier parent s'il est vide
                        val parentDir = sourceFile.parentFile
                        // File.delete removes a directory only when it is empty, and the outbox
                        // directory itself is never passed to it.
                        if (parentDir != null && parentDir != appOutboxDir) {
                            parentDir.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed cleanup is only logged and does not change the job's success.
                Log.w("FileUploadWorker", "Impossible de supprimer le fichier source: ${e.message}")
            }

            // The encrypted attachment metadata gets the server file id, the final file name and
            // the view-once flag before being serialized after the "FILE:" prefix.
            val protocolMessage = "FILE:" + uploadWorker.gson.toJson(
                attachment.copy(fileId = httpSuccess, filename = originalFileName, viewOnce = isViewOnce)
            )

            // The local message is rewritten before the push, so it holds the final payload even
            // if the push throws and the job fails.
            MessageStore.updateMessageContent(messageId, protocolMessage)

            uploadWorker.updateProgress(98, uploadWorker.appContext.getString(R.string.worker_sending_msg))
            SyncRepository.pushMessage(chatId, protocolMessage, messageId)

            uploadWorker.updateProgress(100, uploadWorker.appContext.getString(R.string.worker_done))

            val finalText = uploadWorker.appContext.getString(R.string.worker_sent)
            uploadWorker.showProgressNotification(notifId, finalText, 100, false)
            // The 100% notification is cancelled right after being shown, so no upload
            // notification remains once the job succeeds.
            uploadWorker.notificationManager.cancel(notifId)

            // The output gives observers the message id, the payload sent and the permanent local
            // URI.
            ListenableWorker.Result.success(
                workDataOf(
                    "key_message_id" to messageId,
                    "result_content" to protocolMessage,
                    "key_local_uri" to localUri
                )
            )

        } catch (e: Exception) {
            // Exceptions from encryption, file copy or sync all end here as failure, not retry, so
            // WorkManager will not run the job again.
            Log.e("FileUploadWorker", "Erreur critique", e)
            DailyLog.logEvent("fichier_envoi_echecs")
            ListenableWorker.Result.failure()
        } finally {
            simulationJob?.cancel()
            if (tempInput.exists()) {
                tempInput.delete()
            }
            if (tempEncrypted.exists()) {
                tempEncrypted.delete()
            }
        }
    }
