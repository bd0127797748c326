/*
 * Reads per-day counters from the "sante" preferences, sends one health report per day from
 * fourteen days ago through today, and deletes counters of past days once their report is
 * accepted. Days go out oldest first, so a failure leaves that day and all later days stored for
 * the next run.
 */
package com.cyvofen.govchat.core.sante

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.RapportSanteDTO
import app.callsupport.DailyLog
import java.time.LocalDate
import app.security3.SessionManager

/**
 * RapportSanteWorker — envoi des rapports de santé quotidiens de l'app.
 *
 * Envoie au backend les rapports des 14 derniers jours et du jour en cours.
 * Ignoré (Retry) si l'utilisateur n'est pas authentifié ; réessai si un
 * envoi échoue.
 */
class RapportSanteWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        if (!SessionManager.isFullyAuthenticated()) return Result.retry()

        val todayKey = DailyLog.today()

        // Compteurs stockés par jour : clé de préférence -> (jour, compteur).
        val prefs = appContext.getSharedPreferences("sante", Context.MODE_PRIVATE)
        val counts = LinkedHashMap<String, MutableMap<String, Long>>()
        for ((key, value) in prefs.all) {
            // Keys that DailyLog.splitKey cannot split are skipped.
            val (jour, compteur) = DailyLog.splitKey(key!!) ?: continue
            // Values that are not Long, or are zero or negative, are dropped.
            val n = value as? Long
            if (n != null && n > 0L) {
                counts.getOrPut(jour) { LinkedHashMap() }[compteur] = n
            }
        }

        DailyLog.pruneBefore(appContext, LocalDate.parse(todayKey).minusDays(14).toString())
        val cutoff = LocalDate.parse(todayKey).minusDays(14).toString()

        // Days are compared as strings, which matches date order for ISO yyyy-MM-dd keys. With
        // today D, days D-14 through D are kept: 15 days.
        val pending = counts.keys
            .filter { it.compareTo(cutoff) >= 0 && it.compareTo(todayKey) <= 0 }
            .sorted()
            .toMutableList()
        // Today is always reported, with an empty map if it has no counters; distinct() below
        // removes the duplicate.
        pending.add(todayKey)

        // all() stops at the first failed send, so later days are not attempted in this run.
        val success = pending.distinct().all { jour ->
            sendRapport(jour, counts[jour] ?: emptyMap()).also { ok ->
                if (ok && jour.compareTo(todayKey) < 0) {
                    // Rapport accepté : on supprime les compteurs jusqu'à ce jour inclus.
                    val next = java.time.LocalDate.parse(jour).plusDays(1).toString()
                    // Pruning before the next day removes that day's counters. Today is never
                    // pruned, so its counting continues.
                    DailyLog.pruneBefore(appContext, next)
                }
            }
        }
        return if (success) Result.success() else Result.retry()
    }

    private suspend fun sendRapport(jour: String, counts: Map<String, Long>): Boolean =
        try {
            RestClient.api.rapportSante(
                RapportSanteDTO(
                    jour,
                    "android",
                    "1.1.7",
                    28L,
                    "Android " + Build.VERSION.RELEASE,
                    "${Build.MANUFACTURER} ${Build.MODEL}".trim(),
                    counts
                )
            ).isSuccessful
        } catch (e: Exception) {
            // Any exception counts as a failed send.
            Log.w("Sante", "Rapport $jour non envoye : ${e.message}")
            false
        }
}
