/*
 * Runs the update download as a WorkManager coroutine worker on the IO dispatcher, handing the
 * actual work to DownloadUpdateCoroutine.
 */
package com.cyvofen.govchat.core.update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.update.DownloadUpdateCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Worker de téléchargement de la mise à jour, exécuté sur le dispatcher IO.
 */
class TelechargementMiseAJourWorker(
    private val context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    val clientHttp by lazy { OkHttpClient() }

    /**
     * The block is built from this worker and a null argument, and whatever Result it returns
     * becomes the worker's result.
     */
    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO, app.update.DownloadUpdateCoroutine(this, null) as suspend CoroutineScope.() -> Result)
}
