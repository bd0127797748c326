package com.cyvofen.govchat.data.remote.api

import android.content.Context

import app.calls.AppHelpers
import app.error2.AppError
import app.error2.AppErrors
import app.error2.ErrorKind
import app.security3.SessionManager

import com.cyvofen.govchat.data.remote.model.PublicKeysBundle

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    private val BASE_URL = AppHelpers.baseUrl

    private var appContext: Context? = null
    
    /**
     * Cache des opérations de fetch de clés pour éviter les fetches simultanés multiples.
     * Si fetchKeys est appelé alors qu'un fetch est déjà en cours, on attend le résultat existant.
     */
    private val ongoingFetches = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.CompletableDeferred<PublicKeysBundle>>()
    private val fetchKeysSemaphore = kotlinx.coroutines.sync.Semaphore(permits = 3)

    fun init(context: Context) {
        // Holding the application context rather than the caller's context keeps this singleton
        // from retaining an Activity.
        appContext = context.applicationContext
    }

    private  val authInterceptor : Interceptor = Interceptor { chain ->
        val original: Request = chain.request()
        val builder: Request.Builder = original.newBuilder()
        val token: String = SessionManager.authToken
        // With an empty token the request goes out without an Authorization header.
        if (token.isNotEmpty()) {
             builder.header("Authorization", "Bearer $token")
        }
        chain.proceed(builder.build())
    }

    /**
     * Intercepteur d'erreurs HTTP qui distingue les permissions insuffisantes (403)
     * des problèmes de session (401).
     */
    private val errorInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        // Under /v1/auth/, a 401 is a failed credential check, not an expired session, so
        // SESSION_EXPIRED is not reported there.
        val isAuthEndpoint = request.url.encodedPath.startsWith("/v1/auth/")

        when (response.code) {
            403 -> {
                if (isAuthEndpoint) {
                    AppErrors.reportCode(ErrorKind.AUTH_FORBIDDEN)
                } else {
                    // 403 Forbidden hors authentification est une erreur de permission, PAS un problème de session.
                    android.util.Log.w("RestClient", "403 Forbidden sur ${request.url.encodedPath} (permission refusée, pas un problème de session)")
                }
            }
            401 -> {
                if (!isAuthEndpoint) {
                    AppErrors.reportCode(ErrorKind.SESSION_EXPIRED)
                }
            }
            500, 502, 503 -> {
                AppErrors.report(
                    AppError(
                        code = ErrorKind.SERVER_ERROR,
                        details = "HTTP ${response.code}"
                    )
                )
            }
        }
        // The response is returned unchanged. Application interceptors wrap OkHttp's retry stage,
        // so a 401 seen here is the one left after TokenAuthenticator gave up or its replay failed
        // too.
        response
    }

    // OkHttp client with interceptors and authenticator for token refresh
    private val client : OkHttpClient by lazy {
        // The client is built on first use of api, so init() must run before then or this throws.
        val context = appContext ?: throw IllegalStateException("RestClient.init() must be called before use")
        
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .addInterceptor(errorInterceptor)
            .authenticator(TokenAuthenticator(context))
            .build()
    }

    val api : GovApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GovApiService::class.java)
    }
    
    /**
     * Fetch de clés avec déduplication pour éviter les fetches simultanés.
     * Si un fetch est déjà en cours pour cet userId, on attend le résultat existant
     * au lieu de lancer un nouveau fetch.
     */
    suspend fun fetchKeys(userId: String): PublicKeysBundle {
        // Vérifier si un fetch est déjà en cours
        val deferred = CompletableDeferred<PublicKeysBundle>()
        // putIfAbsent is atomic, so for a given userId only one caller installs its deferred.
        // Later callers get that deferred back and share its result or its exception.
        val existingFetch: kotlinx.coroutines.CompletableDeferred<PublicKeysBundle>? = ongoingFetches.putIfAbsent(
            userId, 
            deferred
        )
        
        if (existingFetch != null) {
            // Attendre le résultat du fetch en cours
            return existingFetch.await()
        }
        
        try {
            fetchKeysSemaphore.acquire()
            // At most 3 key fetches run at once across all users. Callers that are only
            // deduplicated wait on the deferred and never take a permit.
            val result = try {
                api.fetchKeys(userId)
            } finally {
                // The inner finally returns the permit even when the API call throws.
                fetchKeysSemaphore.release()
            }
            deferred.complete(result)
            return result
        } catch (e: Exception) {
            deferred.completeExceptionally(e)
            throw e
        } finally {
            // The two-argument remove deletes the entry only while it still maps to this deferred.
            // Results are not cached: once removed, the next call for the same userId starts a new
            // fetch.
            ongoingFetches.remove(userId, deferred)
        }
    }
}
