/*
 * Checks for an update on a schedule. Only with a fully authenticated session does it query the
 * Android release and pass a successful, non-null body to UpdateManager.handleServerInfo.
 */
package com.cyvofen.govchat.core.update

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.security3.SessionManager
import app.update.UpdateManager
import com.cyvofen.govchat.data.remote.api.RestClient

/**
 * Vérification périodique de la mise à jour : interroge la release publiée pour Android et
 * transmet l'information à [UpdateManager].
 */
class VerificationMiseAJourWorker(
    private val context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing session counts as success rather than retry, so the run simply waits for the
        // next period.
        if (!SessionManager.isFullyAuthenticated()) {
            return Result.success()
        }
        return try {
            val reponse = RestClient.api.release("android")
            val dto = reponse.body()
            // A non-2xx reply or an empty body is ignored, and the run still succeeds; only an
            // exception asks for a retry.
            if (reponse.isSuccessful && dto != null) {
                UpdateManager.handleServerInfo(context, dto)
            }
            Result.success()
        } catch (e: Exception) {
            Log.w("MiseAJourAuto", "Verification periodique impossible : ${e.message}")
            Result.retry()
        }
    }
}
