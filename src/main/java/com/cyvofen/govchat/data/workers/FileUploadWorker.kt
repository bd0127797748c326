/*
 * Runs one upload as a CoroutineWorker whose doWork hands itself to fileUploadCoroutine on
 * Dispatchers.IO and returns that function's Result. The private companion helpers take the worker
 * as an argument, and the internal members after the companion wrap them one for one, so the
 * outside upload code can post notifications on the "gov_chat_uploads" channel, publish progress
 * and keep a copy of the file. The progress and progressText atomics are the shared state:
 * updateProgress and setUploadingProgress write them, and simulateUploadProgress reads them to
 * advance the published value.
 */
package com.cyvofen.govchat.data.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import app.download.fileUploadCoroutine

import app.files.FileNames
import app.files.MimeTypes

import com.google.gson.Gson
import com.sylisec.omniiasec.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class FileUploadWorker(
    internal val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    // gson au niveau de la classe
    internal val gson = Gson()

    companion object {
        const val KEY_PROGRESS_TEXT = "key_progress_text"

        /** Input key of the voice-note waveform (an int array), as the sender puts it. */
        const val KEY_WAVEFORM = "key_waveform"

        // Sets both atomics, then publishes the pair through WorkManager under "PROGRESS" and
        // KEY_PROGRESS_TEXT, the same keys the download worker uses.
        private suspend fun updateProgress(
            worker: FileUploadWorker,
            progress: Int,
            progressText: String
        ) {
            val prog = worker.progress
            prog.set(progress)
            val pt = worker.progressText
            pt.set(progressText)
            worker.setProgress(workDataOf(
                "PROGRESS" to progress,
                FileUploadWorker.KEY_PROGRESS_TEXT to progressText
            ))
        }

        // The title argument becomes the content text under a fixed "GovChat - Envoi" title.
        // Reposting under one id replaces the earlier notification, and it becomes dismissible
        // only at 100.
        private fun showProgressNotification(
            worker: FileUploadWorker,
            notificationId: Int,
            title: String,
            progress: Int,
            indeterminate: Boolean
        ) {
            val context = worker.appContext
            val channelId = "gov_chat_uploads"
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setContentTitle("GovChat - Envoi")
            notificationBuilder.setContentText(title)
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload)
            notificationBuilder.setOngoing(progress < 100)
            notificationBuilder.setProgress(100, progress, indeterminate)
            notificationBuilder.setOnlyAlertOnce(true)
            val notification = notificationBuilder.build()
            val nm = worker.notificationManagerLazy.value
            nm.notify(notificationId, notification)
        }

        // Only moves the in-memory state to 22 with the message. Nothing reaches WorkManager until
        // the next updateProgress, for example the first tick of simulateUploadProgress, which
        // publishes 23.
        private fun setUploadingProgress(worker: FileUploadWorker, message: String) {
            val prog = worker.progress
            prog.set(22)
            val pt = worker.progressText
            pt.set(message)
        }

        // Copie le fichier dans le dossier externe de l'app correspondant à son type MIME
        // et renvoie son URI FileProvider, ou null en cas d'erreur
        private fun saveFilePermanently(worker: FileUploadWorker, sourceFile: File, fileName: String, mimeType: String): String? {
            // Any error, including FileProvider rejecting a file outside its configured paths or
            // an authority with no provider, yields null instead of throwing.
            return try {
                val context = worker.appContext
                // The MIME type picks the subfolder; empty or unmatched types, such as the empty
                // string the wrapper passes for null, go to "GovChat Documents".
                val baseDir = when {
                    MimeTypes.isImageMimeType(mimeType) -> "GovChat Images"
                    MimeTypes.isVideoMimeType(mimeType) -> "GovChat Video"
                    MimeTypes.isAudioMimeType(mimeType) -> "GovChat Audio"
                    else -> "GovChat Documents"
                }
                // getExternalFilesDir(null) is the app-specific external directory, which needs no
                // storage permission.
                val appDir = context.getExternalFilesDir(null)
                val targetDir = File(appDir, baseDir).apply { if (!exists()) mkdirs() }
                val targetFile = FileNames.createUniqueFile(targetDir, fileName)
                // Streams the bytes with an 8192-byte buffer; use closes both streams even when
                // the copy throws.
                sourceFile.inputStream().use { input -> targetFile.outputStream().use { output -> input.copyTo(output, 8192) } }
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for the app.
                val fileUri = androidx.core.content.FileProvider.getUriForFile(
                    context, "${context.packageName}.provider", targetFile
                )
                fileUri.toString()
            } catch (e: Exception) {
                Log.e("FileUploadWorker", "Erreur sauvegarde permanente: " + e.message)
                null
            }
        }

        // Uses the same channel id and name that createForegroundInfo registers, so either call
        // leaves a single channel.
        private fun createUploadChannel(worker: FileUploadWorker) {
            val channel = NotificationChannel(
                "gov_chat_uploads",
                worker.appContext.getString(R.string.worker_channel_uploads),
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = worker.notificationManagerLazy.value
            notificationManager.createNotificationChannel(channel)
        }

        // Starts ongoing and indeterminate with the preparing text. From Android Q it declares the
        // data-sync foreground service type; below Q it passes 0.
        private fun createForegroundInfo(worker: FileUploadWorker, notificationId: Int): ForegroundInfo {
            val context = worker.appContext
            val channelId = "gov_chat_uploads"
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.worker_channel_uploads),
                NotificationManager.IMPORTANCE_LOW
            )
            val nm = worker.notificationManagerLazy.value
            nm.createNotificationChannel(channel)
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setContentTitle(
                context.getString(R.string.worker_channel_uploads)
            )
            notificationBuilder.setContentText(
                context.getString(R.string.worker_preparing)
            )
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload)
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
    }

    /**
     * Although it is declared after the companion, it is initialized when the worker is
     * constructed, before any wrapper can run.
     */
    private val notificationManagerLazy = lazy { appContext.getSystemService(NotificationManager::class.java)!! }

    // Suivi de la progression interne
    internal val progress = AtomicInteger(0)
    /**
     * Starts with the preparing text, the same string the foreground notification shows.
     */
    internal val progressText = AtomicReference(appContext.getString(R.string.worker_preparing))

    // The companion helpers as members of this worker, for fileUploadCoroutine (app.download),
    // which runs the upload outside this class.
    internal val notificationManager: NotificationManager
        get() = notificationManagerLazy.value

    /**
     * Each wrapper from here on only forwards this worker to the companion helper of the same
     * name.
     */
    internal suspend fun updateProgress(progress: Int, progressText: String) =
        FileUploadWorker.updateProgress(this, progress, progressText)

    internal fun showProgressNotification(notificationId: Int, title: String, progress: Int, indeterminate: Boolean) =
        FileUploadWorker.showProgressNotification(this, notificationId, title, progress, indeterminate)

    internal fun setUploadingProgress(message: String) = FileUploadWorker.setUploadingProgress(this, message)

    // An unknown MIME type goes in as empty, which files the copy under Documents.
    internal fun saveFilePermanently(sourceFile: File, fileName: String, mimeType: String?): String? =
        FileUploadWorker.saveFilePermanently(this, sourceFile, fileName, mimeType.orEmpty())

    internal fun createUploadChannel() = FileUploadWorker.createUploadChannel(this)

    internal fun createForegroundInfo(notificationId: Int): ForegroundInfo =
        FileUploadWorker.createForegroundInfo(this, notificationId)

    /**
     * While the HTTP upload runs, its byte progress only reaches the notification. This moves the
     * published progress on by 1 every 500 ms from where it stands, up to 90, with the current
     * text; the caller cancels it once the upload returns.
     */
    internal suspend fun simulateUploadProgress() {
        // The check runs before each sleep. Starting from 22, where setUploadingProgress leaves
        // it, the loop takes 68 steps, about 34 seconds, to reach 90 and stop; a caller that sets
        // 90 or more ends it within one more tick.
        while (progress.get() < 90) {
            delay(500L)
            // Re-reads progressText on each tick, so a message set meanwhile by
            // setUploadingProgress or updateProgress stays in the published state.
            updateProgress(minOf(progress.get() + 1, 90), progressText.get())
        }
    }

    /**
     * Whatever fileUploadCoroutine returns, whether success, retry or failure, becomes the work's
     * Result; cancelling the worker cancels this IO block with it.
     */
    override suspend fun doWork(): Result {
      return withContext(Dispatchers.IO) {
            fileUploadCoroutine(this@FileUploadWorker)
      }
    }}
