package com.cyvofen.govchat.security.protocol

import android.util.Base64
import android.util.Log
import app.call.manager.LiveKitSessionManager
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import io.livekit.android.e2ee.BaseKeyProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import app.obratro.readGroup as readGroupInfo
import app.messaging3.SyncRepository
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages E2EE symmetric keys for group calls.
 *
 * A 32-byte random key is generated per room and sent to each participant.
 * Late joiners request it with a CMD_REQ_E2E_KEY message sent to a few members
 * of the room.
 */
object CallE2EEKeyManager {

    private const val TAG = "CallE2EEKey"
    private const val KEY_AWAIT_TIMEOUT_MS = 8_000L

    // N porteurs choisis aléatoirement, T envois en parallèle.
    private const val PORTEURS_SOLLICITES = 4
    private const val ENVOIS_SIMULTANES = 8

    /**
     * Cache of roomName -> key bytes.
     */
    internal val keyCache = ConcurrentHashMap<String, ByteArray>()

    /**
     * Pending CompletableDeferreds waiting for a key from a specific room.
     */
    private val pendingAwaiters = ConcurrentHashMap<String, CompletableDeferred<ByteArray>>()

    /**
     * Roster de chaque salle d'appel : roomName -> userIds membres autorisés à
     * recevoir la clé E2EE. Alimenté par [setAuthorizedMembers]. Sert à rejeter
     * toute clé pushée ou requêtée par un non-membre de la salle.
     */
    internal val roomMembers = ConcurrentHashMap<String, MutableSet<String>>()

    suspend fun distributeKey(roomName: String, memberIds: List<String>): ByteArray? =
        withContext(Dispatchers.IO) {
            try {
                val myId = SessionManager.userId

                // Réutiliser la clé de la salle si elle existe déjà, sinon en générer une nouvelle.
                val cached = keyCache[roomName]
                // An existing key is reused, so redistributing never rotates the key under
                // participants who already hold it.
                val key = cached ?: ByteArray(32).also { SecureRandom().nextBytes(it) }
                keyCache[roomName] = key
                // memberIds devient le roster autorisé de la salle.
                setAuthorizedMembers(roomName, memberIds)

                if (cached == null) {
                    Log.i(TAG, "Clé E2EE générée pour room ${roomName.take(12)}")
                } else {
                    Log.i(TAG, "Clé E2EE déjà en place, redistribuée pour ${roomName.take(12)}")
                }

                val keyBase64 = Base64.encodeToString(key, Base64.NO_WRAP)
                // Format is E2E_CALL_KEY:<roomName>:<base64>. 32 bytes encode to 44 Base64
                // characters with no line breaks.
                val keyMessage = "$E2E_CALL_KEY_PREFIX$roomName:$keyBase64"

                // If userId is null, nobody is filtered out and the sender also messages itself.
                val others = memberIds.filter { it != myId }
                val livres = envoyerATous(others, keyMessage)
                Log.i(TAG, "Clé distribuée à $livres/${others.size} membres")
                key
            } catch (e: Exception) {
                Log.e(TAG, "Échec génération/distribution clé E2EE", e)
                null
            }
        }

    /**
     * Envoie [content] à chacun des [membres], avec au plus ENVOIS_SIMULTANES envois
     * en parallèle. Retourne le nombre d'envois réussis.
     */
    suspend fun envoyerATous(membres: List<String>, content: String): Int {
        if (membres.isEmpty()) return 0
        // At most 8 sends run at once. With 9 recipients, the ninth waits for a permit.
        val sem = Semaphore(ENVOIS_SIMULTANES)
        return coroutineScope {
            membres.map { memberId ->
                async {
                    sem.withPermit {
                        // Each failure becomes false instead of throwing, so one bad recipient
                        // does not cancel its siblings in coroutineScope.
                        try {
                            SyncRepository.sendMessage(
                                memberId, content, UUID.randomUUID().toString(),
                            )
                        } catch (e: Throwable) { false }
                    }
                }
            }.awaitAll().count { it }
        }
    }

    /**
     * Choisit les porteurs pour la requête de clé : jusqu'à PORTEURS_SOLLICITES
     * membres autres que [myId], en aléatoire.
     * Si moins de porteurs disponibles que nécessaire, on retourne tous ceux dispo.
     */
    fun porteursASolliciter(membres: List<String>, myId: String?): List<String> =
        membres.filter { it != myId }
            .toMutableList().apply { shuffle() }
            .take(PORTEURS_SOLLICITES)

    /**
     * The roster is recorded before the cache check, so it grows even when the key is already
     * present.
     */
    suspend fun awaitKey(roomName: String, groupId: String, memberIds: List<String>? = null): ByteArray? {
        // Enregistre le roster autorisé, consulté par onKeyReceived.
        if (!memberIds.isNullOrEmpty()) setAuthorizedMembers(roomName, memberIds)
        // Already have the key
        keyCache[roomName]?.let { return it }

        Log.d(TAG, "En attente de la clé E2EE pour ${roomName.take(12)}...")

        val deferred = CompletableDeferred<ByteArray>()
        // The waiter is registered before the request goes out, so a reply arriving while
        // requestKeyFromMembers is still sending still completes it. A second awaitKey on the same
        // room replaces this entry and passes the outcome on to the earlier waiter.
        val previous = pendingAwaiters.put(roomName, deferred)
        previous?.let { prev ->
            deferred.invokeOnCompletion { cause ->
                if (cause == null) keyCache[roomName]?.let { prev.complete(it) } else prev.cancel()
            }
        }
        // Une clé arrivée entre la vérification du cache et l'enregistrement est prise ici.
        keyCache[roomName]?.let { pendingAwaiters.remove(roomName, deferred); deferred.complete(it); return it }

        // Request the key from group members
        requestKeyFromMembers(roomName, groupId, memberIds)

        // Wait with timeout
        val result = withTimeoutOrNull(KEY_AWAIT_TIMEOUT_MS) { deferred.await() }
        if (result == null) {
            // On timeout the entry is dropped unless a later call replaced it. A key arriving later
            // is still cached by onKeyReceived, and getCachedKey will return it.
            pendingAwaiters.remove(roomName, deferred)
            Log.w(TAG, "Timeout attente clé E2EE pour ${roomName.take(12)}")
        }
        return result
    }

    /**
     * Store a key that was received.
     * If someone is awaiting this key, resolve their deferred immediately.
     *
     * Une clé venant d'un non-membre de la salle, ou différente de celle déjà
     * en cache pour la salle, est ignorée.
     */
    fun onKeyReceived(roomName: String, senderId: String, keyBytes: ByteArray) {
        // Autorisation : l'émetteur doit être soi-même ou membre de la salle.
        val membres = roomMembers[roomName]
        // Our own userId is accepted even when the room has no roster yet. For anyone else, a
        // missing roster means rejection.
        val legitime = senderId == SessionManager.userId || (membres != null && senderId in membres)
        if (!legitime) {
            Log.w(TAG, "Clé E2EE refusée : ${senderId.take(8)} non membre de ${roomName.take(12)}")
            return
        }

        // Une clé divergente ne remplace pas la clé déjà acceptée.
        val avant = keyCache[roomName]
        // The first accepted key for a room wins. A different key from any sender, even a room
        // member, is dropped, so one member cannot swap the room key for others. contentEquals
        // compares bytes, not array identity.
        if (avant != null && !avant.contentEquals(keyBytes)) {
            Log.w(TAG, "Clé E2EE DIVERGENTE ignorée pour ${roomName.take(12)} (émetteur ${senderId.take(8)}) — la clé de la salle fait foi")
            return
        }

        keyCache[roomName] = keyBytes
        if (avant == null) {
            Log.i(TAG, "Clé E2EE reçue pour room ${roomName.take(12)}")
        }

        // Removing before completing means only the first accepted key resolves a waiter. A later
        // identical key finds no entry.
        val deferred = pendingAwaiters.remove(roomName)
        deferred?.complete(keyBytes)

        // Si la session de cette salle est déjà active, met à jour le FrameCryptor en direct.
        if (avant == null && roomName == LiveKitSessionManager.roomName) {
            (LiveKitSessionManager.session?.e2eeManager?.keyProvider() as BaseKeyProvider?)?.let { fk ->
                val keyString = Base64.encodeToString(keyBytes, Base64.NO_WRAP)
                // Slot 0 receives the UTF-8 bytes of the Base64 text, not the 32 raw key bytes.
                // This only runs when the key is new and this room's session is live.
                fk.rtcKeyProvider.setSharedKey(0, keyString.toByteArray())
                Log.i("LiveKitSession", "Clé E2EE mise à jour en live pour ${roomName.take(12)}")
            }
        }
    }

    suspend fun renewKeyRequest(roomName: String): Unit = withContext(Dispatchers.IO) {
        try {
            val myId = SessionManager.userId

            // Relance la requête de clé auprès du roster déjà autorisé de la salle.
            val membres = roomMembers[roomName].orEmpty().filter { it != myId }
            // Only the stored roster is used here; no group lookup is made.
            if (membres.isEmpty()) {
                Log.w(TAG, "Relance clé impossible : aucun membre connu pour ${roomName.take(12)}")
                return@withContext
            }

            val requestMessage = "$CMD_REQ_E2E_KEY_PREFIX$roomName"
            // Picks up to 4 random members. With 10 members including ourselves, 4 of the 9 others
            // are asked.
            val porteurs = porteursASolliciter(membres, myId)
            val contactes = envoyerATous(porteurs, requestMessage)
            Log.i(TAG, "Relance CMD_REQ_E2E_KEY envoyée à $contactes/${porteurs.size} porteurs (sur ${membres.size} membres) pour ${roomName.take(12)}")
        } catch (e: Exception) {
            Log.e(TAG, "Échec relance CMD_REQ_E2E_KEY", e)
        }
    }

    /**
     * Look up a cached key without waiting.
     */
    fun getCachedKey(roomName: String): ByteArray? = keyCache[roomName]

    /**
     * Ajoute [members] au roster autorisé de la salle [roomName].
     */
    fun setAuthorizedMembers(roomName: String, members: Collection<String>) {
        // Additions only: members are never removed here. A blank room name or an empty list is
        // ignored.
        if (roomName.isNotBlank() && members.isNotEmpty()) {
            // The concurrent key set lets parallel callers add members without losing entries.
            roomMembers.getOrPut(roomName) { ConcurrentHashMap.newKeySet() }.addAll(members)
        }
    }

    /**
     * Traite un CMD_REQ_E2E_KEY reçu : renvoie la clé de la salle au demandeur
     * s'il en est membre.
     */
    suspend fun handleKeyRequest(roomName: String, requesterId: String): Unit = withContext(Dispatchers.IO) {
        val key = keyCache[roomName] ?: run {
            Log.d(TAG, "Pas de clé locale pour ${roomName.take(12)} — impossible de la partager")
            return@withContext
        }

        val refMyId = SessionManager.userId
        // Requests from ourselves are ignored.
        if (requesterId == refMyId) return@withContext

        // Vérification membership : ne jamais distribuer la clé à un utilisateur hors-groupe.
        val membres = roomMembers[roomName]
        // With no roster for the room, every request is refused.
        if (membres == null || requesterId !in membres) {
            Log.w(TAG, "CMD_REQ_E2E_KEY refusé : ${requesterId.take(8)} non autorisé pour ${roomName.take(12)}")
            return@withContext
        }

        try {
            val keyBase64 = Base64.encodeToString(key, Base64.NO_WRAP)
            val keyMessage = "$E2E_CALL_KEY_PREFIX$roomName:$keyBase64"
            val keyMsgId = UUID.randomUUID().toString()

            SyncRepository.sendMessage(requesterId, keyMessage, keyMsgId)
            Log.i(TAG, "Clé E2EE re-distribuée à ${requesterId.take(8)} pour ${roomName.take(12)}")
        } catch (e: Exception) {
            Log.e(TAG, "Échec re-distribution clé à ${requesterId.take(8)}", e)
        }
    }

    /**
     * Clear the key for a room.
     */
    fun clearKey(roomName: String) {
        // The array is zeroed in place. Any caller still holding the instance returned by
        // getCachedKey or awaitKey sees zeros.
        keyCache.remove(roomName)?.let { it.fill(0) }
        // A caller suspended in awaitKey gets a CancellationException from await rather than a
        // null result.
        pendingAwaiters.remove(roomName)?.cancel()
        roomMembers.remove(roomName)
        Log.d(TAG, "Clé E2EE effacée pour ${roomName.take(12)}")
    }

    // --- Private helpers ---

    const val E2E_CALL_KEY_PREFIX = "E2E_CALL_KEY:"
    const val CMD_REQ_E2E_KEY_PREFIX = "CMD_REQ_E2E_KEY:"

    private suspend fun requestKeyFromMembers(roomName: String, groupId: String, memberIds: List<String>? = null): Unit =
        withContext(Dispatchers.IO) {
            try {
                val myId = SessionManager.userId

                // Fetch members — given list first, then live endpoint, local DB fallback
                val target = memberIds?.takeIf { it.isNotEmpty() } ?: try {
                    // Member source order: the caller's list, then the API, then the local groups
                    // table.
                    RestClient.api.getGroupMembers(groupId).map { it.userId }
                } catch (e: Exception) {
                    Log.w(TAG, "Echec recuperation membres, fallback DAO")
                    val db = SecureDatabase.getDatabase()
                    // The table name is quoted because GROUPS is an SQL keyword.
                    val group: GroupInfoDTO? = db?.query(
                        "\"groups\"", null, "group_id=?", arrayOf(groupId),
                        null, null, null
                    )?.use { cursor -> if (cursor.moveToFirst()) readGroupInfo(cursor) else null }
                    group?.members ?: emptyList()
                }
                // With no members, no request is sent, and awaitKey waits out the full 8 s.
                if (target.isEmpty()) {
                    Log.w(TAG, "Aucun membre pour CMD_REQ_E2E_KEY (groupId=$groupId)")
                    return@withContext
                }
                // Les membres trouvés deviennent le roster autorisé de la salle.
                setAuthorizedMembers(roomName, target)

                val message = "$CMD_REQ_E2E_KEY_PREFIX$roomName"
                // Multi-porteurs aléatoires + envois concurrents
                val porteurs = porteursASolliciter(target, myId)
                val delivered = envoyerATous(porteurs, message)

                Log.d(TAG, "CMD_REQ_E2E_KEY envoyé à ${delivered}/${porteurs.size} porteurs (sur ${target.size} membres) pour ${roomName.take(12)}")
            } catch (e: Exception) {
                Log.e(TAG, "Echec envoi CMD_REQ_E2E_KEY", e)
            }
        }

    /** Wipe all keys from memory. */
    fun clearAll() {
        keyCache.values.forEach { it.fill(0) }
        keyCache.clear()
        pendingAwaiters.values.forEach { it.cancel() }
        pendingAwaiters.clear()
        roomMembers.clear()
    }
}
