package app.tasks3

import android.content.Context
import android.util.Log
import app.security3.EncryptedPrefs
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.IceServerDTO
import com.cyvofen.govchat.data.remote.model.IceServersResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.PeerConnection

/**
 * Fournit les serveurs TURN/STUN pour WebRTC depuis le backend,
 * avec un cache en mémoire et une persistance locale.
 *
 * Usage :
 *   - Au démarrage de l'app : IceCredentialsManager.prefetch(context)
 *   - Juste avant de lancer WebRTC : awaitIceServers(), qui attend au plus 2,5 s
 *     si le cache n'est plus valide
 */
object IceCredentialsManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fetchMutex = Mutex()

    var cachedIceServers: ArrayList<PeerConnection.IceServer>? = null
    var cachedAtMillis: Long = 0L

    @Volatile private var appContext: Context? = null

    /**
     * Charche les serveurs ICE TURN depuis le serveur backend et les met dans une variable de stockage.
     * Si on est encore dans la durée de validité du précédent backup, on ne fait rien
     */
    suspend fun fetchIceServers(): Unit = fetchMutex.withLock {
        // Checked again under the lock so callers queued behind a successful fetch return without
        // a second network call.
        if(isCacheValid()){
            return@withLock // Les précédentes données sont encor valides
        }
        try{
            val collection: IceServersResponse = withContext(Dispatchers.IO) {
                RestClient.api.getWebRTCCredentials()
            }
            val servers = collection.iceServers
            val iceServers = ArrayList<PeerConnection.IceServer>()
            for(item in servers){
                iceServers.addAll(item.toPeerServers())
            }
            // An empty answer leaves the previous cache and its timestamp untouched, so the next
            // call tries the backend again.
            if(iceServers.isEmpty()){
                Log.w("WebRTCCredentials", "Le serveur n'a retourné aucun serveur ICE")
                return@withLock
            }
            cachedIceServers = iceServers
            cachedAtMillis = System.currentTimeMillis()
            // The DTOs are stored rather than the built servers so restoreFromStorage can rebuild
            // them. This writes nothing until restoreFromStorage has set appContext.
            persistToStorage(collection.iceServers, cachedAtMillis)
           iceServers.size

        }catch (e: Exception) {
            Log.w("WebRTCCredentials", "Récupération des identifiants ICE échouée : ${e.message}")
        }
    }

    /**
     * Retourne true si le cache est encore valide.
     * Cache conservé 50 min.
     */
    fun isCacheValid(): Boolean {
        val cache = cachedIceServers
        // 50 × 60 × 1000 = 3,000,000 ms. A restored cache keeps its original fetch time, so it
        // expires 50 min after that fetch, not after the restore.
        return cache != null && cache.isNotEmpty() && System.currentTimeMillis() - cachedAtMillis < 50 * 60 * 1000L
    }

    /**
     * Yields one IceServer per URL, all sharing the same credentials. A DTO with two URLs gives
     * two entries.
     */
    private fun IceServerDTO.toPeerServers(): List<PeerConnection.IceServer> =
        urls.map { url ->
            val builder = PeerConnection.IceServer.builder(url)
            // Identifiants ajoutés seulement si nom et mot de passe sont renseignés
            if (!username.isNullOrEmpty() && !credential.isNullOrEmpty()) {
                builder.setUsername(username).setPassword(credential)
            }
            builder.createIceServer()
        }

    // ── Persistance entre redémarrages ─────────────────────────────────────
    // Mémorise les serveurs ICE fournis par le backend.

    /** Charge les serveurs ICE précédemment mémorisés dans le stockage local dans le cache en memoire. */
    fun restoreFromStorage(context: Context) {
        // Only the first call restores. Later calls, and their contexts, are ignored for the life
        // of the process.
        if (appContext != null) return
        appContext = context.applicationContext
        val ctx = appContext ?: return
        try {
            val json = EncryptedPrefs.getString(ctx, "webrtc_ice", "servers") ?: return
            // A missing or unreadable timestamp becomes 0, so the restored list is used as a
            // fallback but counts as expired.
            val fetchedAt = EncryptedPrefs.getString(ctx, "webrtc_ice", "fetched_at")?.toLongOrNull() ?: 0L
            val list = ArrayList<PeerConnection.IceServer>()
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val urlsArr = obj.getJSONArray("urls")
                val urls = (0 until urlsArr.length()).map { j -> urlsArr.getString(j) }
                // Empty strings written by persistToStorage turn back into null, so toPeerServers
                // skips credentials as it did before.
                val username = obj.optString("username").takeIf { it.isNotEmpty() }
                val credential = obj.optString("credential").takeIf { it.isNotEmpty() }
                list.addAll(IceServerDTO(urls, username, credential).toPeerServers())
            }
            // An empty stored list never replaces what is already in memory.
            if (list.isNotEmpty() && (cachedIceServers.isNullOrEmpty() || fetchedAt > cachedAtMillis)) {
                cachedIceServers = list
                cachedAtMillis = fetchedAt
               list.size
            }
        } catch (e: Exception) {
            Log.w("WebRTCCredentials", "Restauration des identifiants ICE échouée : ${e.message}")
        }
    }

    /** Mémorise la configuration ICE fraîchement reçue dans le stockage local. */
    private fun persistToStorage(servers: List<IceServerDTO>, fetchedAt: Long) {
        val ctx = appContext ?: return
        try {
            val arr = JSONArray()
            servers.forEach { dto ->
                val obj = JSONObject()
                val urlsArr = JSONArray()
                dto.urls.forEach { urlsArr.put(it) }
                obj.put("urls", urlsArr)
                // Null is stored as an empty string, since the restore step reads these fields
                // back with optString.
                obj.put("username", dto.username ?: "")
                obj.put("credential", dto.credential ?: "")
                arr.put(obj)
            }
            EncryptedPrefs.putAll(
                ctx,
                "webrtc_ice",
                mapOf("servers" to arr.toString(), "fetched_at" to fetchedAt.toString())
            )
        } catch (e: Exception) {
            Log.w("WebRTCCredentials", "Persistance des identifiants ICE échouée : ${e.message}")
        }
    }

    // ── API publique ───────────────────────────────────────────────────────────

    /**
     * Récupère ICE en arrière-plan sans bloquer l'appelant.
     */
    fun prefetch(context: Context?) {
        scope.launch {
            // Restoring first sets appContext for persisting and may make the fetch skip the
            // network if the stored list is still fresh.
            if (context != null) restoreFromStorage(context)
            fetchIceServers()
        }
    }

    /**
     * Restaure le cache local si un contexte est fourni, puis, si le cache
     * n'est plus valide, attend au plus 2,5 s la récupération des identifiants ICE.
     */
    suspend fun awaitIceServers(context: Context? = null) {
        // Reading encrypted preferences is kept off the caller's thread.
        if (context !=null) withContext(Dispatchers.IO) { restoreFromStorage(context) }
        if (isCacheValid()) return

        val TIMEOUT_MS = 2_500L
        // The result is null only on timeout, and only then is the warning logged.
        withTimeoutOrNull(TIMEOUT_MS) { fetchIceServers() }
            ?: Log.w(
                "WebRTCCredentials",
                "Identifiants TURN indisponibles après ${TIMEOUT_MS}ms — l'appel démarre sur le cache existant ou le repli"
            )
    }
}
