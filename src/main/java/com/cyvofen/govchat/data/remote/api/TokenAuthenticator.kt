package com.cyvofen.govchat.data.remote.api

import android.content.Context
import android.util.Log

import app.calls.AppHelpers
import app.callsupport.DailyLog
import app.security3.EncryptedPrefs
import app.security3.SessionManager

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

import org.json.JSONObject

/**
 * OkHttp calls authenticate() on a 401. Returning a request replays the call with that request;
 * returning null hands the 401 back to the caller.
 */
class TokenAuthenticator(private val context: Context) : Authenticator {

    companion object {
        private val REFRESH_ENDPOINT = "/v1/auth/refresh"
        private val BASE_URL = AppHelpers.baseUrl
        private val TAG = "TokenAuthenticator"

        /**
         * Mutex explicite via CountDownLatch pour bloquer TOUTES les requêtes
         * concurrentes pendant le refresh, pas juste une seule.
         * Le latch est libéré une fois le refresh terminé (succès ou échec).
         */
        @Volatile
        private var refreshEnCours: CountDownLatch? = null

        /** Verrou booléen pour éviter que deux refresh s'exécutent en parallèle */
        private val isRefreshing = AtomicBoolean(false)

        // Client HTTP dédié, sans l'authenticator, pour éviter une boucle infinie
        private val refreshClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

        // Timeout max d'attente que les requêtes suspendues acceptent avant d'abandonner
        private const val ATTENTE_REFRESH_S = 25L

        /**
         * Raison du dernier échec de refresh du token.
         */
        @Volatile
        var lastFailureReason: RefreshFailureReason = RefreshFailureReason.NONE
            private set

        enum class RefreshFailureReason {
            NONE,
            NETWORK_ERROR,
            SERVER_REJECTED
        }
    }

    override fun authenticate(route: Route?, response: Response): Request ? {

        DailyLog.logEvent("http_401") // telemetry

        // ── Étape 1 : Garde-fous basiques ─────────────────────────────────────

        // 1. On ne rafraîchit pas le token depuis l'endpoint de refresh lui-même.
        if (response.request.url.encodedPath == REFRESH_ENDPOINT) {
            Log.w(TAG, "401 sur le refresh endpoint - abandon")
            return null
        }


        // 2. Limiter à 2 tentatives maximum pour éviter une boucle infinie.
        if (response.responseCount() >= 2) {
            // A first 401 counts 1 and triggers a refresh. If the replay also gets a 401, the
            // count is 2, so each request chain gets at most one refresh.
            Log.w(TAG, "Trop de tentatives de refresh - abandon")
            return null
        }

        // ── Étape 2 : Récupérer l'ancien token pour le passer à /refresh ──────

        val tokenExpire = SessionManager.authToken.ifEmpty {
            // If the in-memory token is empty, the token persisted in encrypted prefs is used
            // instead.
            EncryptedPrefs.getString(context, "gov_account", "auth_token")
        }

        if (tokenExpire.isNullOrEmpty()) {
            Log.w(TAG, "Pas de token à rafraîchir")
            return null
        }

        // ── Étape 3 : Double-check pattern ────────────────────────────────────
        //
        // Scénario : 10 requêtes reçoivent un 401 simultanément.
        // Sans latch  → 10 appels à /refresh → race condition sur le stockage
        //               + lastFailureReason imprécis.
        // Avec latch  → compareAndSet(false, true) ne réussit QUE pour la première
        //               requête. Les 9 autres attendent que le latch se libère,
        //               puis réutilisent le token frais SANS refaire d'appel réseau.
        //
        if (!isRefreshing.compareAndSet(false, true)) {
            // Une autre requête est déjà en train de rafraîchir
            var enAttente = refreshEnCours
            while (enAttente == null && isRefreshing.get()) {
                Thread.yield()
                enAttente = refreshEnCours
            }
            enAttente?.let { latch ->
                // On attend au plus ATTENTE_REFRESH_S secondes que l'autre thread ait fini
                val termine = latch.await(ATTENTE_REFRESH_S, TimeUnit.SECONDS)
                // If the other refresh takes longer than ATTENTE_REFRESH_S (25 s), this request
                // gives up and the caller receives the 401.
                if (!termine) {
                    Log.w(TAG, "Le refresh en cours n'a pas conclu dans le delai - abandon")
                    return null
                }
            }

            // Vérifier si le SessionManager a maintenant un token DIFFÉRENT de celui qui
            // a échoué -> si oui, le refresh a réussi par l'autre thread
            val tokenCourant = SessionManager.authToken
            // The refresh is treated as successful only if the shared token differs from the
            // expired one this call read. An unchanged or empty token means the other refresh
            // failed.
            if (tokenCourant.isNotEmpty() && tokenCourant != tokenExpire) {
                // ✅ On réutilise le nouveau token SANS refaire d'appel réseau
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $tokenCourant")
                    .build()
            }

            // Le refresh a échoué pour l'autre thread
            return null
        }

        // ── Étape 4 : Ce thread est le SEUL à rafraîchir ──────────────────────

        val latch = CountDownLatch(1)
        // The latch is published only after winning the CAS. A waiter that finds refreshEnCours
        // null waits until it is published or the refresh ends, then checks the token.
        refreshEnCours = latch

        return try {
            val nouveauToken = refreshToken(tokenExpire)

            if (nouveauToken != null) {
                Log.i(TAG, "Token rafraîchi avec succès")

                // The in-memory token is set before the finally block releases the latch. Waiters
                // that wake up compare against this value.
                SessionManager.authToken = nouveauToken

                // 2. Persiste dans les SharedPreferences chiffrées pour survivre au redémarrage
                EncryptedPrefs.putString(context, "gov_account", "auth_token", nouveauToken)

                // 3. Rejoue la requête originale avec le nouveau token
                response.request.newBuilder()
                    .header("Authorization", "Bearer $nouveauToken")
                    .build()
            } else {
                // Le refresh a échoué : on retourne null.
                Log.w(TAG, "Échec du refresh token")
                null
            }
        } finally {
            // TOUJOURS libérer les requêtes en attente
            refreshEnCours = null
            // The latch is cleared and counted down before isRefreshing is reset, so a new refresh
            // cannot start while old waiters are still blocked.
            latch.countDown()
            isRefreshing.set(false)
        }
    }

    // ── Appel à /v1/auth/refresh ───────────────────────────────────────────────

    private fun refreshToken(tokenExpire: String): String? {
        // The body is an empty JSON object; the expired token in the header is what the server
        // refreshes.
        val body = "{}"
            .toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url("$BASE_URL$REFRESH_ENDPOINT")
            .post(body)
            .header("Authorization", "Bearer $tokenExpire")
            .build()

        return try {
            val resp = refreshClient.newCall(request).execute()

            when {
                resp.isSuccessful -> {
                    lastFailureReason = RefreshFailureReason.NONE
                    val json = resp.body?.string() ?: run {
                        Log.w(TAG, "Réponse refresh vide")
                        lastFailureReason = RefreshFailureReason.SERVER_REJECTED
                        // This return leaves refreshToken itself, not only the run block.
                        return null
                    }
                    JSONObject(json).optString("token", "")
                }
                else -> {
                    Log.w(TAG, "Refresh rejeté par le serveur: HTTP ${resp.code}")
                    resp.close()
                    lastFailureReason = RefreshFailureReason.SERVER_REJECTED
                    null
                }
            }

        } catch (e: IOException) {
            Log.e(TAG, "Erreur réseau lors du refresh: ${e.message}")
            lastFailureReason = RefreshFailureReason.NETWORK_ERROR
            null
        } catch (e: Exception) {
            Log.e(TAG, "Erreur inattendue lors du refresh: ${e.message}")
            lastFailureReason = RefreshFailureReason.NETWORK_ERROR
            null
        }
    }

    // ── Compte les tentatives d'une requête (via responseCount) ──────────────

    private fun Response.responseCount(): Int {
        // The count starts at 1 for the current response and adds one for each priorResponse in
        // the chain.
        var count = 1
        var r = priorResponse
        while (r != null) { count++; r = r.priorResponse }
        return count
    }
}
