package com.cyvofen.govchat.data.workers

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import app.security3.AuthLevel
import app.security3.SessionManager

/**
 * SignedPreKeyRotationWorker
 *
 * Vérifie ET effectue la rotation de la signedPreKey si nécessaire via
 * SessionManager.cryptoEngine.checkAndRotateSignedPreKeyIfNeeded().
 *
 * Ne tente pas de rotation si l'utilisateur n'est pas AuthLevel.FULLY_AUTHENTICATED.
 * En cas d'échec, le travail est replanifié (Result.retry()).
 */
class SignedPreKeyRotationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        const val TAG               = "SPKRotateWorker"
    }

    /**
     * With no authenticated session, returns success rather than retry, so no backoff retry is
     * queued.
     */
    override suspend fun doWork(): Result {
        // Garde : ne tente pas si l'utilisateur n'est pas authentifié.
        val isAuthenticated = SessionManager.state.value == AuthLevel.FULLY_AUTHENTICATED

        if (!isAuthenticated) {
            return Result.success() // Rien à faire, succès silencieux
        }

        // Any exception from the rotation check makes WorkManager reschedule the work with its
        // backoff policy.
        return try {
            SessionManager.cryptoEngine.checkAndRotateSignedPreKeyIfNeeded()
            Log.i(TAG, "Check rotation SPK exécuté")
            Result.success()
        } catch (e: Exception) {
            Log.w(TAG, "Échec check rotation SPK — retry planifié", e)
            Result.retry()
        }
    }
}
