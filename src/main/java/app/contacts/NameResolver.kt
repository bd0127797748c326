package app.contacts

import android.util.Log
import conversations.ConversationsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import net.zetetic.database.sqlcipher.SQLiteDatabase
import app.security3.SessionManager
import app.ralmero.DirectoryDao as ContactsRepository
import app.ralmero.SecureDatabase
import app.ralmero.DirectoryDao
import app.chat.RepositoryCallCoroutine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Résolveur de noms hybride.
 *
 * Niveaux de résolution :
 *  1. Cache mémoire (ConcurrentHashMap)
 *  2. Base locale (groupes + contacts)
 *  3. Réseau (async)
 *
 * Le réseau enrichit le cache.
 */
object NameResolver {

    private const val TAG = "NameResolver"

    /**
     * SupervisorJob stops one failed lookup from cancelling the other coroutines in this scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Cache mémoire : id → ResolvedName
    val nameCache = ConcurrentHashMap<String, ResolvedName>()

    // Cache type : id → ContactKind
    private val kindCache = ConcurrentHashMap<String, ContactKind>()

    // Clés déjà soumises à une résolution réseau (évite les doublons)
    val pending = ConcurrentHashMap.newKeySet<String>()

    // Clés actuellement en cours de requête réseau
    val inFlight = ConcurrentHashMap.newKeySet<String>()

    val updates = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /**
     * Flux d'identifiants dont le nom a été résolu en arrière-plan.
     * Les consommateurs peuvent s'abonner pour forcer un recalcul de l'UI.
     */
    val updatesFlow: SharedFlow<String> = updates.asSharedFlow()

    // Synchronisation initiale lancée au chargement de l'objet
    private val startupJob: Job? = if (!AtomicBoolean(false).getAndSet(true)) {
        // The steps run in order: conversations bootstrap, contacts resync, then group load. A
        // failed resync is only logged and groups still load. A thrown error skips the remaining
        // steps and is logged.
        scope.launch {
            runCatching {
                Log.i(TAG, "Synchronizing all profiles for discovery...")

                ConversationsRepository.ensureBootstrap()

                val resync = ContactsRepository.resync()
                resync.fold(onSuccess = {
                    Log.i(TAG, "Resync complete: Synced ${it.size} contacts")
                }, onFailure = {
                    Log.w(TAG, "Resync failed: ${it.message}")
                })

                GroupsRepository.load()
                Log.i(TAG, "Bootstrap completed: Profiles are cached and ready for discovery.")
            }.onFailure { error ->
                Log.w(TAG, "Bootstrap failed", error)
            }
        }
    } else {
        null
    }

    /**
     * Résout un identifiant en nom lisible.
     *
     * - Retourne immédiatement depuis le cache mémoire si le nom a déjà été résolu.
     * - Sinon retourne le nom local (ou "...") et déclenche une résolution réseau en arrière-plan.
     */
    fun getDisplayName(id: String): String {
        // Blank ids get a generic label without touching the caches or the network.
        if (id.isNullOrBlank()) return "Utilisateur"
        
        if (id == SessionManager.userId) return "Moi"

        // Cache mémoire
        val cached = nameCache[id]
        // Any cached entry wins, whether it came from the database or the network.
        if (cached != null) return cached.displayName

        // Base locale : groupes puis contacts
        if (SecureDatabase.isOpen()) {
            // Groups are checked before contacts, so an id found in both resolves to the group
            // name.
            val groupName = SecureDatabase.getDatabase()?.let { 
                queryGroupName(it, id) 
            }?.takeIf { isUsableName(it, id) }
            if (groupName != null) {
                cacheName(id, groupName, ContactKind.GROUP, isNetwork = false)
                return groupName
            }
            val contactName = ContactsRepository.getContactName(id)?.takeIf { isUsableName(it, id) }
            if (contactName != null) {
                cacheName(id, contactName, ContactKind.USER, isNetwork = false)
                return contactName
            }
        }

        // Déclencher une résolution réseau en arrière-plan (une seule fois par clé)
        if (pending.add(id)) {
            // Ids are never removed from pending, so each id starts at most one background fetch
            // per process. Later calls return "..." until the cache holds an entry.
            scope.launch { fetchNetworkName(id) }
        }

        return "..."  // Placeholder pendant la résolution
    }

    /**
     * Version coroutine-safe de [getDisplayName].
     *
     * Garantit une résolution de nom "best-effort" pour un identifiant.
     */
    suspend fun resolveDisplayName(pubkeyB64: String, isGroup: Boolean): String {
        val defaultLabel = if (isGroup) "Groupe" else "Utilisateur"
        if (pubkeyB64.isNullOrBlank()) return defaultLabel

        // A cached "..." placeholder is skipped, so the lookup goes on to the database and the
        // network.
        nameCache[pubkeyB64]?.takeIf { it.displayName != "..." }?.let { return it.displayName }

        if (SecureDatabase.isOpen()) {
            val local = if (isGroup) {
                SecureDatabase.getDatabase()?.let { queryGroupName(it, pubkeyB64) }
            } else {
                ContactsRepository.getContactName(pubkeyB64)
            }?.takeIf { isUsableName(it, pubkeyB64) }
            // Local hits are returned here without being cached, unlike in getDisplayName.
            if (local != null) return local
        }

        // Groups are refreshed and then reread from the local table. Users come from the refreshed
        // agent. An unusable result falls back to the default label.
        return withContext(Dispatchers.IO) {
            val network = if (isGroup) {
                GroupsRepository.refresh(pubkeyB64)
                SecureDatabase.getDatabase()?.let { queryGroupName(it, pubkeyB64) }
            } else {
                AgentRepository.refreshAgent(pubkeyB64).getOrNull()?.resolvedDisplayName()
            }?.takeIf { isUsableName(it, pubkeyB64) }
            network ?: defaultLabel
        }
    }

    /**
     * Rejects blank names, the id itself, bare UUIDs and generic or loading labels. For example
     * "Agent 7" and "agent" are rejected, while "Agents" passes.
     */
    fun isUsableName(name: String?, pubkeyB64: String): Boolean {
        if (name.isNullOrBlank() || name == pubkeyB64) return false
        // Un UUID brut n'est pas un nom affichable
        if (name.length == 36 && name.count { it == '-' } == 4 &&
            Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}").matches(name)
        ) {
            return false
        }
        // Libellés génériques ou de chargement
        val placeholders = listOf(
            "Agent", "Inconnu", "Unknown", "Utilisateur", "User", "Groupe", "Group",
            "Chargement...", "Loading...", "...", "..."
        )
        if (name.startsWith("Agent ", ignoreCase = true) || name.equals("Agent", ignoreCase = true)) {
            return false
        }
        return placeholders.none { it.equals(name, ignoreCase = true) }
    }

    /**
     * Précharge les noms d'une liste de contacts en arrière-plan.
     */
    fun prefetchNames(pubkeys: List<String>) {
        // Each id is handled on the caller's thread, including the database reads. Only the
        // network fetch runs in the background.
        pubkeys.forEach { pk ->
            getDisplayName(pk)  // déclenche la résolution réseau si nécessaire
        }
    }

    // ─── Callbacks réseau & Helpers ────────────────────────────────────────

    fun cacheIfUsable(id: String, name: String, type: ContactKind) {
        if (isUsableName(name, id)) {
            cacheName(id, name, type, isNetwork = false)
        }
    }

    suspend fun fetchNetworkName(pubkeyB64: String): String? {
        // A second caller for the same id waits 100 ms and returns whatever is cached by then,
        // possibly null. It does not join the running request.
        if (inFlight.contains(pubkeyB64)) {
            kotlinx.coroutines.delay(100)
            return nameCache[pubkeyB64]?.displayName
        }

        inFlight.add(pubkeyB64)
        return try {
            // Yields null when resolution takes longer than 5 seconds.
            kotlinx.coroutines.withTimeoutOrNull(5_000) {
                getResolvedName(pubkeyB64)
            }
        } catch (e: Exception) {
            Log.w("NameResolver", "Échec résolution réseau pour $pubkeyB64: ${e.message}")
            null
        } finally {
            // Removed in finally, so a failure or timeout does not block later fetches of the same
            // id.
            inFlight.remove(pubkeyB64)
        }
    }

    /**
     * Looks the ids still waiting in [pending] up in the local directory; an id whose stored name
     * is usable is cached, leaves [pending] and is announced on [updatesFlow].
     */
    suspend fun resolve() {
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            val id = iterator.next()
            val name = DirectoryDao.getContactName(id) ?: continue
            if (isUsableName(name, id)) {
                cacheName(id, name, ContactKind.USER, false)
                iterator.remove()
                updates.emit(id)
            }
        }
    }

    /** Fetches the profile name of [pubkeyB64] from the server; null when it has no usable one. */
    private suspend fun getResolvedName(pubkeyB64: String): String? =
        RepositoryCallCoroutine(pubkeyB64, 8).invoke(scope) as String?

    fun cacheName(
        pubkeyB64: String,
        displayName: String,
        type: ContactKind,
        isNetwork: Boolean
    ) {
        nameCache[pubkeyB64] = ResolvedName(displayName, isNetworkName = isNetwork)
        kindCache[pubkeyB64] = type
    }

    /**
     * The table name is quoted because groups is an SQL keyword. Only the first matching row is
     * read, and null is returned when there is none.
     */
    private fun queryGroupName(database: net.zetetic.database.sqlcipher.SQLiteDatabase, pubkeyB64: String): String? {
        database.query(
            "\"groups\"",
            arrayOf("name"),
            "group_id=?",
            arrayOf(pubkeyB64),
            null,
            null,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
