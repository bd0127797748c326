package com.cyvofen.govchat.security.protocol

import android.util.Base64
import android.util.Log
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.toMap
import app.obratro.readGroup
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.ralmero.SecureDatabase
import app.security3.SessionManager

/**
 * Gestionnaire central des cycles de vie des Sender Keys (SKDM).
 * Architecture Zero-Knowledge & Self-Healing.
 *
 * ┌─────────────────────────────────────────────────────────────────┐
 * │  LOGIQUES GÉRÉES                                                │
 * │  1. distributeKeyToAllMembers  → envoyer la clé à tous         │
 * │  2. distributeKeyToMembers     → envoyer à un sous-ensemble    │
 * │  3. onMemberRemoved            → rotation + redistribution     │
 * │  4. rotateAndDistribute        → rotation manuelle             │
 * │  5. ensureKeyDistributed       → self-healing (envoi manquant) │
 * │  6. processReceivedKey         → traitement SKD reçue          │
 * │  7. clearGroupKeys             → nettoyage quitter groupe      │
 * │  8. parseSkdContent / sendAckSkd / handleAckSkdReceived        │
 * │                                → protocole SKD / ACK_SKD       │
 * └─────────────────────────────────────────────────────────────────┘
 */
object SenderKeyManager {

    private const val TAG = "SenderKeyManager"

    /**
     * 🛡️ SÉCURITÉ MÉMOIRE : Mutuellement exclusif.
     * Empêche deux traitements concurrents (ex : self-healing et onMemberRemoved)
     * d'opérer sur les Sender Keys simultanément.
     */
    private val keyMutex = Mutex()

    // Préfixe réservé au protocole système pour les SKD
    const val SKD_PREFIX = "SKD:"

    // Préfixe pour les accusés de réception de clé de groupe
    const val ACK_SKD_PREFIX = "ACK_SKD:"

    // ── Anti-flood ────────────────────────────────────────────────────────────
    /**
     * ANTI-FLOOD : Empêche d'envoyer en parallèle 2 SKDM pour la même version au même membre.
     *
     * Key : "groupId|recipientId|keyVersion"
     *
     * Chaque entrée est retirée à la fin de la tentative d'envoi (succès ou échec).
     * Ne persiste PAS sur disque.
     */
    private val pendingDistributions = mutableSetOf<String>()

    // ─────────────────────────────────────────────────────────────────────────
    // Distribution
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * ✅ LOGIQUE 1 : Distribuer la clé de chiffrement à TOUS les membres (hors soi-même).
     *
     * La version n'est jamais incrémentée ici : la rotation est faite par
     * rotateAndDistributeInternal avant l'appel.
     * Appelée uniquement sous keyMutex.
     */
    private suspend fun distributeKeyToAllMembers(groupId: String, forceNewKey: Boolean = false): Boolean {
        val myUserId = SessionManager.getUserId()
        val remoteMembers = fetchGroupMembers(groupId).filter { it != myUserId }
        // An empty member list, including when neither the API nor the local DB returned members,
        // is handled as a solo group. It returns true without touching the stored version.
        if (remoteMembers.isEmpty()) {
            // Groupe solo : juste s'assurer que la clé existe localement
            val cryptoEngine = SessionManager.cryptoEngine
            if (!cryptoEngine.hasSenderKey(groupId, myUserId)) {
                Log.d(TAG, "Groupe solo, création locale de la clé pour ${groupId.take(8)}")
                cryptoEngine.createDistributionMessage(groupId, myUserId)
            }
            return true
        }
        // Version 0 → création de l'état initial (version 1). Sinon, version courante.
        val currentVersion = SignalStoreDAO.getSenderKeyVersion(groupId)
        // Example: a fresh group reads 0, gets its state initialised, and the SKD is tagged
        // version 1. A rotated group at 3 stays at 3.
        val effectiveVersion = when {
            currentVersion == 0 -> {
                SignalStoreDAO.initSenderKeyState(groupId)
                1
            }
            else -> currentVersion
        }
        return distributeKeyToMembers(groupId, remoteMembers, effectiveVersion)
    }

    /**
     * 🆕 Distributions ciblées (pour self-healing ou nouveaux membres).
     * Les envois en cours sont dédupliqués via [pendingDistributions].
     *
     * @return true si tous les membres ciblés (hors soi-même) ont reçu la clé.
     */
    private suspend fun distributeKeyToMembers(
        groupId: String,
        memberIds: List<String>,
        keyVersion: Int
    ): Boolean {
        if (memberIds.isEmpty()) return true

        val myUserId = SessionManager.getUserId()
        val cryptoEngine = SessionManager.cryptoEngine

        // 🔐 KEYMUTEX : createDistributionMessage → zone critique protégée.
        val skdBytes = cryptoEngine.createDistributionMessage(groupId, myUserId)
        // NO_WRAP keeps the base64 on one line with no newline, matching the NO_WRAP decode in
        // parseSkdContent.
        val skdBase64 = Base64.encodeToString(skdBytes, Base64.NO_WRAP)
        // Format : "SKD:<groupId>:<version>:<base64>"
        val skdMessage = "$SKD_PREFIX$groupId:$keyVersion:$skdBase64"

        var successCount = 0
        val totalTargets = memberIds.count { it != myUserId }

        for (memberId in memberIds) {
            // On ne s'envoie pas de message à soi-même.
            if (memberId == myUserId) continue

            // ANTI-FLOOD : ne pas re-envoyer si déjà en cours pour cette version
            val pendingKey = "$groupId|$memberId|$keyVersion"
            // Only guards against an identical (group, member, version) send still in flight. The
            // entry is removed in finally, so a later call for the same key sends again.
            if (pendingKey in pendingDistributions) continue

            try {
                pendingDistributions.add(pendingKey)
                val msgId = java.util.UUID.randomUUID().toString()
                val sent = SyncRepository.sendDistribution(memberId, skdMessage, msgId)

                if (sent) {
                    // Mémoriser chaque device distribué dans le registre de distribution
                    val knownDevices = cryptoEngine.getKnownDevicesFor(memberId)
                    // A member with no known devices still counts as a success, but nothing is
                    // recorded in the distribution registry.
                    knownDevices.forEach { deviceId ->
                        SignalStoreDAO.markKeyDistributed(
                            groupId, memberId, deviceId, keyVersion
                        )
                    }
                    successCount++
                    Log.d(TAG, "✅ Clé v$keyVersion envoyée à ${memberId.take(8)} (${knownDevices.size} appareil(s))")
                } else {
                    Log.w(TAG, "Échec envoi SKD à ${memberId.take(8)}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to distribute key to ${memberId.take(8)}", e)
            } finally {
                // Toujours retirer du set anti-flood, succès ou fail
                pendingDistributions.remove(pendingKey)
            }
        }

        Log.i(TAG, "Distributed key v$keyVersion to $successCount/$totalTargets members for group ${groupId.take(8)}")
        // Members skipped because a send for the same version is already pending count in
        // totalTargets but not in successCount, so any skip makes this return false. A duplicated
        // memberId is counted, and sent to, once per occurrence.
        return successCount == totalTargets
    }

    /**
     * 🆕 Récupère les IDs des membres du groupe depuis l'API ou la DB locale.
     */
    private suspend fun fetchGroupMembers(groupId: String): List<String> {
        // Essayer d'abord l'API
        try {
            // Any API failure, including network errors, falls through silently to the local copy.
            return RestClient.api.getGroupMembers(groupId).map { it.userId }
        } catch (_: Exception) { }

        // Fallback local
        var members: List<String>? = null
        // The table name is quoted because GROUPS is an SQL keyword in SQLite. If there is no
        // database, no matching row, or readGroupInfo returns null, the result is an empty list.
        SecureDatabase.getDatabase()?.query(
            "\"groups\"", null, "group_id=?", arrayOf(groupId), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val info = readGroup(cursor)
                members = info?.members
            }
        }

        return members ?: emptyList()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // API PUBLIQUE — Gestion membres / Rotation
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * ✅ LOGIQUE 3 : Membre retiré → rotation de clé + redistribution automatique.
     *
     * Appelé quand un membre quitte ou est exclu du groupe.
     * La nouvelle clé est distribuée aux membres actuels du groupe.
     *
     * Flow :
     * 1. Supprimer le SenderKeyState local
     * 2. Créer une nouvelle version
     * 3. Distribuer la nouvelle clé à tous les membres restants
     */
    suspend fun onMemberRemoved(groupId: String, removedMemberId: String): Boolean =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // Kotlin's Mutex is not reentrant, so code running under this lock must call
            // rotateAndDistributeInternal, never rotateAndDistribute, or the coroutine suspends
            // forever waiting on itself.
            keyMutex.withLock {
                return@withContext try {
                    Log.i(TAG, "Member removed from group ${groupId.take(8)}: ${removedMemberId.take(8)} - ROTATING KEY")
                    // Retirer le membre du registre de distribution
                    SignalStoreDAO.removeDistributionRecord(groupId, removedMemberId)

                    rotateAndDistributeInternal(groupId)
                } catch (e: Exception) {
                    Log.e(TAG, "Error handling member removal", e)
                    false
                }
            }
        }

    /**
     * ✅ LOGIQUE 4 : Rotation manuelle de la clé + redistribution, sous keyMutex.
     */
    suspend fun rotateAndDistribute(groupId: String): Boolean =
        withContext(Dispatchers.IO) {
            keyMutex.withLock {
                rotateAndDistributeInternal(groupId)
            }
        }

    /**
     * Rotation interne sans keyMutex, appelée depuis une méthode qui détient déjà le mutex.
     * Sécurité : doit UNIQUEMENT être appelée depuis un contexte protégé par keyMutex.
     */
    private suspend fun rotateAndDistributeInternal(groupId: String): Boolean {
        return try {
            val myUserId = SessionManager.getUserId()
            val cryptoEngine = SessionManager.cryptoEngine
            Log.i(TAG, "Rotating Sender Key for group ${groupId.take(8)}...")

            // 1. Supprimer le Sender Key actuel
            cryptoEngine.deleteSenderKey(groupId, myUserId)

            // 2. Incrémenter la version
            val nextVersion = SignalStoreDAO.incrementSenderKeyVersion(groupId)

            // 2b. Vider le registre de distribution :
            //     La nouvelle version n'a jamais été accusée par personne → repartir de zéro
            SignalStoreDAO.clearDistributionRecords(groupId)

            // 3. Redistribuer la nouvelle clé aux membres actuels
            val success = distributeKeyToAllMembers(groupId, forceNewKey = true)
            if (success) {
                Log.i(TAG, "Key rotation complete for group ${groupId.take(8)}, new version: $nextVersion")
            } else {
                Log.e(TAG, "Key rotation FAILED for group ${groupId.take(8)}")
            }
            success
        } catch (e: Exception) {
            Log.e(TAG, "Error rotating key for group $groupId", e)
            false
        }
    }

    /**
     * Supprime les données de clé d'un groupe (quand on quitte le groupe).
     * Ne wipe PAS les certificats de l'utilisateur ni l'identité.
     */
    fun clearGroupKeys(groupId: String) {
        try {
            // Supprimer les Sender Keys du groupe
            SignalStoreDAO.deleteAllSenderKeysForGroup(UUID.fromString(groupId))
            // Supprimer le registre de distribution
            SignalStoreDAO.clearDistributionRecords(groupId)

            Log.i(TAG, "Cleared all key data for group ${groupId.take(8)}")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing group keys", e)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // API PUBLIQUE — Self-healing
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * ✅ LOGIQUE 5 : Self-Healing — assure que chaque membre a la clé à jour.
     * N'envoie qu'aux membres dont un appareil n'a pas encore accusé réception
     * de la version courante.
     */
    suspend fun ensureKeyDistributed(groupId: String): Boolean =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            keyMutex.withLock {
                try {
                    val myUserId = SessionManager.getUserId()
                    val cryptoEngine = SessionManager.cryptoEngine
                    val currentVersion = SignalStoreDAO.getSenderKeyVersion(groupId)

                    // Pas de version ou pas de clé locale → distribution complète.
                    if (currentVersion == 0 || !cryptoEngine.hasSenderKey(groupId, myUserId)) {
                        Log.d(TAG, "Ensure: clé locale absente pour ${groupId.take(8)}, distribution complète")
                        // A version of 0 or a missing local key triggers a full distribution to
                        // everyone, not only to unacked devices.
                        return@withContext distributeKeyToAllMembers(groupId, forceNewKey = true)
                    }

                    // Vérifier par appareil (knownDevices)
                    val members = fetchGroupMembers(groupId).filter { it != myUserId }
                    val allDevices = mutableListOf<Pair<String, Int>>()
                    members.forEach { uid ->
                        val devices = cryptoEngine.getKnownDevicesFor(uid)
                        if (devices.isNotEmpty()) {
                            devices.forEach { allDevices.add(uid to it) }
                        } else {
                            // A member with no known devices is still checked as device 1, so they
                            // are never silently treated as up to date.
                            allDevices.add(uid to 1) // fallback
                        }
                    }

                    val unacked = SignalStoreDAO.getMembersNeedingKey(
                        groupId = groupId,
                        currentMemberDevices = allDevices,
                        currentVersion = currentVersion
                    )

                    // unacked est : List<Pair<userId, deviceId>>
                    val unackedUsers = unacked.map { targetUserOnly -> targetUserOnly.first }.toList()
                    if (unackedUsers.isNotEmpty()) {
                        Log.d(TAG, "Ensure: self-healing pour ${unackedUsers.size} membre(s) de ${groupId.take(8)} (v$currentVersion)")
                        distributeKeyToMembers(groupId, unackedUsers, currentVersion)
                    } else {
                        Log.d(TAG, "Ensure: tous les appareils à jour pour ${groupId.take(8)} (v$currentVersion)")
                        true
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error ensuring key distribution for group $groupId", e)
                    false
                }
            }
        }

    /**
     * Renvoie la clé du groupe à un membre spécifique (déclenché par une demande du membre).
     * La clé est renvoyée même si le membre a déjà acquitté la version courante.
     */
    suspend fun resendKeyToMember(groupId: String, memberId: String) {
        withContext(Dispatchers.IO) {
            // 🔐 KEYMUTEX : distributeKeyToMembers crée la SKDM
            //   → doit être dans la zone critique.
            keyMutex.withLock {
                try {
                    val myUserId = SessionManager.getUserId()
                    val cryptoEngine = SessionManager.cryptoEngine

                    // Si on n'a pas soi-même de clé, ignorer la demande de re-distribution.
                    val currentVersion = SignalStoreDAO.getSenderKeyVersion(groupId)
                    if (currentVersion == 0 || !cryptoEngine.hasSenderKey(groupId, myUserId)) {
                        Log.w(TAG, "Impossible de renvoyer la clé : je ne l'ai pas moi-même.")
                        // A version of 0 or a missing local key means there is nothing valid to
                        // resend. The request is dropped without any reply to the member.
                        return@withLock
                    }

                    // Pas de renvoi à soi-même
                    if (memberId == myUserId) {
                        Log.w(TAG, "Demande de clé pour moi-même — ignorée")
                        return@withLock
                    }

                    // A member alone gets the key: a removed member (or anyone else) asking for it gets nothing.
                    if (memberId !in fetchGroupMembers(groupId)) {
                        Log.w(TAG, "Demande de clé de ${memberId.take(8)}, qui n'est pas membre — ignorée")
                        return@withLock
                    }

                    // Only device 1 is checked, and only to choose the log line. The key is resent
                    // either way.
                    if (SignalStoreDAO.hasMemberAckedKey(groupId, memberId, 1, currentVersion)) {
                        Log.d(
                            TAG,
                            "resendKeyToMember: ${memberId.take(8)} a déjà acquitté la clé v$currentVersion — renvoi quand même"
                        )
                    } else {
                        Log.d(TAG, "Envoi self-healing → ${memberId.take(8)}")
                    }

                    distributeKeyToMembers(groupId, listOf(memberId), currentVersion)
                } catch (e: Exception) {
                    Log.e(TAG, "Erreur lors du self-healing", e)
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // API PUBLIQUE — Protocole SKD adressé par device
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Résultat du parsing d'un message SKD via [parseSkdContent].
     *
     * @property groupId          ID du groupe concerné
     * @property keyVersion       Version de la clé (peut être null pour les SKD legacy)
     * @property distributionBytes Bytes bruts du SKDM, prêts à être passés à [processReceivedKey]
     */
    data class ParsedSkd(
        val groupId: String,
        val keyVersion: Int?,
        val distributionBytes: ByteArray
    )

    /**
     * Décode le payload d'un message SKD sans l'appliquer.
     *
     * Formats supportés :
     *   - V2 : "SKD:<groupId>:<version>:<base64>"
     *   - Legacy: "SKD:<groupId>:<base64>" (keyVersion = null)
     *
     * @return [ParsedSkd] prêt pour [processReceivedKey], ou null si le format est invalide.
     */
    fun parseSkdContent(content: String): ParsedSkd? {
        try {
            // ⚠️ On utilise le préfixe constant SKD_PREFIX au lieu de "SKD:" en dur
            val payload = content.removePrefix(SKD_PREFIX)

            // Limite à 3 éléments (groupId:version:base64) pour éviter
            //   qu'un ":" dans le base64 ne coupe à tort le champ skdBase64.
            val parts = payload.split(":", limit = 3)

            return when (parts.size) {
                3 -> {
                    // V2 : SKD:<groupId>:<version>:<base64>
                    val groupId = parts[0]
                    val keyVersion = parts[1].toIntOrNull() ?: run {
                        Log.w(
                            TAG, "parseSkdContent: keyVersion non numérique '${parts[1]}', ignoré"
                        )
                        return null
                    }
                    // A malformed base64 field makes Base64.decode throw IllegalArgumentException,
                    // which the outer catch turns into null.
                    val skdBytes = Base64.decode(parts[2], Base64.NO_WRAP)
                    ParsedSkd(groupId = groupId, keyVersion = keyVersion, distributionBytes = skdBytes)
                }
                2 -> {
                    // Legacy : SKD:<groupId>:<base64> → version null
                    Log.w(TAG, "parseSkdContent: format SKD legacy reçu (sans keyVersion)")
                    ParsedSkd(
                        groupId = parts[0],
                        keyVersion = null,
                        distributionBytes = Base64.decode(parts[1], Base64.NO_WRAP)
                    )
                }
                else -> {
                    Log.w(TAG, "parseSkdContent: format SKD invalide (parts=${parts.size})")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "parseSkdContent: exception parsing", e)
            return null
        }
    }

    /**
     * Envoie un ACK_SKD : accusé de réception de la clé de groupe,
     * chiffré via la session Signal 1:1 avec [senderId].
     *
     * 🔒 Payload final : base64(chiffré("ACK_SKD:<groupId>:<version>"))
     * - Le sender déchiffre via sa session, puis découpe sur ":" (voir [handleAckSkdReceived]).
     *
     * Si la session 1:1 n'existe pas, elle est établie à partir du bundle de clés du sender.
     *
     * 🛡️ FAIL-OPEN : si l'envoi échoue quelle qu'en soit la raison, on log et on ne
     * relance pas.
     *
     * @param senderId       ID du membre qui a envoyé la SKDM — destinataire de l'ACK.
     * @param senderDeviceId Device ID de l'expéditeur (l'ACK est envoyé au device 1).
     * @param groupId        ID du groupe concerné par la distribution.
     * @param keyVersion     Version de la clé reçue — à acquitter tel quel.
     */
    suspend fun sendAckSkd(senderId: String, senderDeviceId: Int, groupId: String, keyVersion: Int?) {
        // Pas de version → rien à acquitter (SKD legacy ou erreur de parsing amont)
        if (keyVersion == null) return

        if (senderId.isBlank() || groupId.isBlank()) {
            Log.w(TAG, "sendAckSkd: senderId ou groupId vide, ignoré")
            return
        }

        try {
            val myUserId = SessionManager.getUserId()
            // On ne s'envoie pas d'ACK à soi-même
            if (senderId == myUserId) return

            val cryptoEngine = SessionManager.cryptoEngine

            // Si la session 1:1 n'existe pas encore avec lui, on l'établit par pre-key bundle.
            if (!cryptoEngine.hasSession(senderId, 1)) {
                try {
                    val bundle = RestClient.fetchKeys(senderId)
                    cryptoEngine.processRemoteBundle(senderId, bundle.toMap())
                } catch (e: Exception) {
                    Log.w(
                        TAG,
                        "sendAckSkd: échec établissement session avec ${senderId.take(8)}: ${e.message}"
                    )
                    // If the session cannot be established, the ACK is dropped with no retry. The
                    // sender's self-healing will later resend the SKD to this unacked device.
                    return
                }
            }

            // 🔐 Chiffrement 1-to-1 via la session existante.
            //   V1 : 1 seul device (le primaire).
            //   `plainBytes` est effacé juste après le chiffrement.
            val ackContent = "$ACK_SKD_PREFIX$groupId:$keyVersion"
            val plainBytes = ackContent.toByteArray(Charsets.UTF_8)

            val ciphertext = cryptoEngine.encrypt(
                recipientId = senderId,
                recipientDeviceId = 1,
                message = plainBytes
            )
            // Zeroes the byte copy right after encryption. The ackContent String is not affected.
            plainBytes.fill(0)

            // A null ciphertext ends the call with no ACK sent. It is logged but not retried.
            if (ciphertext == null) {
                Log.w(TAG, "sendAckSkd: échec encrypt pour ${senderId.take(8)}")
                return
            }

            // Fire & forget — fail-open
            val ciphertextBase64 = Base64.encodeToString(ciphertext, Base64.NO_WRAP)
            val sent = WebSocketManager.sendSystemMessage(
                recipientId = senderId,
                recipientDeviceId = 1,
                payload = ciphertextBase64,
                messageId = java.util.UUID.randomUUID().toString(),
                ttlMs = 604_800_000L // 7 jours
            )

            if (sent) {
                Log.d(TAG, "sendAckSkd: ACK_SKD v$keyVersion → ${senderId.take(8)} (group ${groupId.take(8)}) ✅")
            } else {
                Log.w(TAG, "ACK_SKD: sendSystem a retourné false (cas catastrophique, ACK perdu)")
            }
        } catch (e: Exception) {
            Log.e(TAG, "sendAckSkd: exception", e)
        }
    }

    /**
     * Traite un ACK_SKD déchiffré reçu d'un membre : "ACK_SKD:<groupId>:<version>".
     * Marque la version comme acquittée pour l'appareil de l'expéditeur.
     *
     * @return true si l'ACK a été enregistré, false si le format ou les paramètres sont invalides.
     */
    fun handleAckSkdReceived(senderId: String, senderDeviceId: Int, content: String): Boolean {
        return try {
            // With limit = 2, "ACK_SKD:g1:3" gives ["g1", "3"]. An extra colon ends up in the
            // version field, fails toIntOrNull and is rejected.
            val parts = content.removePrefix(ACK_SKD_PREFIX).split(":", limit = 2)
            if (parts.size != 2) {
                Log.w(TAG, "handleAckSkdReceived: format invalide '$content'")
                return false
            }

            val groupId = parts[0]
            val keyVersion = parts[1].toIntOrNull() ?: run {
                Log.w(TAG, "handleAckSkdReceived: keyVersion non numérique '${parts[1]}'")
                return false
            }

            if (groupId.isBlank() || senderId.isBlank()) {
                Log.w(TAG, "handleAckSkdReceived: groupId ou senderId vide")
                return false
            }

            // Device IDs are taken as strictly positive. 0 or a negative value is refused before
            // anything is written to the store.
            if (senderDeviceId <= 0) {
                Log.w(TAG, "handleAckSkdReceived: senderDeviceId invalide ($senderDeviceId)")
                return false
            }

            SignalStoreDAO.markKeyAcked(groupId, senderId, senderDeviceId, keyVersion)
            Log.d(TAG, "handleAckSkdReceived: ACK v$keyVersion de ${senderId.take(8)} pour ${groupId.take(8)}")
            true
        } catch (e: Exception) {
            Log.e(TAG, "handleAckSkdReceived: exception", e)
            false
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // API PUBLIQUE — Protocole SKD
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Traite une clé de chiffrement (SKDM) reçue, de façon synchrone.
     */
    fun processReceivedKey(
        groupId: String,
        senderId: String,
        senderDeviceId: Int,
        distributionMessageBytes: ByteArray
    ) {
        // Runs outside keyMutex, and failures are only logged. The caller cannot tell whether the
        // key was stored.
        try {
            val cryptoEngine = SessionManager.cryptoEngine
            cryptoEngine.processDistributionMessage(
                groupIdStr = groupId,
                senderId = senderId,
                senderDeviceId = senderDeviceId,
                distributionMessageBytes = distributionMessageBytes
            )
            Log.d(TAG, "Stored Sender Key from ${senderId.take(8)} for group ${groupId.take(8)}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to process received Sender Key", e)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Demande de clé (message de groupe reçu sans la Sender Key de l'expéditeur)
    // ─────────────────────────────────────────────────────────────────────────

    // Préfixe de la demande de re-distribution : "CMD_REQ_KEY:<groupId>"
    const val CMD_REQ_KEY_PREFIX = "CMD_REQ_KEY:"

    /**
     * Demande à [senderId] (appareil [senderDeviceId]) de renvoyer sa clé du groupe [groupId],
     * chiffrée en 1:1 comme un ACK_SKD ; l'expéditeur y répond par [resendKeyToMember].
     */
    suspend fun requestSenderKey(senderDeviceId: Int, senderId: String, groupId: String) {
        if (senderId.isBlank() || groupId.isBlank() || senderId == SessionManager.getUserId()) return
        try {
            val cryptoEngine = SessionManager.cryptoEngine
            if (!cryptoEngine.hasSession(senderId, senderDeviceId)) {
                val bundle = RestClient.fetchKeys(senderId)
                cryptoEngine.processRemoteBundle(senderId, bundle.toMap())
            }
            val plainBytes = "$CMD_REQ_KEY_PREFIX$groupId".toByteArray(Charsets.UTF_8)
            val ciphertext = cryptoEngine.encrypt(senderId, senderDeviceId, plainBytes)
            plainBytes.fill(0)
            if (ciphertext == null) {
                Log.w(TAG, "requestSenderKey: échec encrypt pour ${senderId.take(8)}")
                return
            }
            val sent = WebSocketManager.sendSystemMessage(
                recipientId = senderId,
                recipientDeviceId = senderDeviceId,
                payload = Base64.encodeToString(ciphertext, Base64.NO_WRAP),
                messageId = UUID.randomUUID().toString(),
                ttlMs = 604_800_000L // 7 jours
            )
            Log.d(TAG, "requestSenderKey: CMD_REQ_KEY → ${senderId.take(8)} (group ${groupId.take(8)}) envoyé=$sent")
        } catch (e: Exception) {
            Log.e(TAG, "requestSenderKey: exception", e)
        }
    }

    /**
     * Traite une demande "CMD_REQ_KEY:<groupId>" déchiffrée reçue de [requesterId] : renvoie la clé
     * du groupe au demandeur.
     */
    suspend fun handleKeyRequest(requesterId: String, content: String) {
        val groupId = content.removePrefix(CMD_REQ_KEY_PREFIX)
        if (groupId.isBlank() || requesterId.isBlank()) {
            Log.w(TAG, "handleKeyRequest: format invalide")
            return
        }
        resendKeyToMember(groupId, requesterId)
    }

    /**
     * Message de groupe [messageId] indéchiffrable : il est acquitté (il ne s'ouvrira jamais tel
     * quel), et hors doublon la clé de l'expéditeur est redemandée pour les messages suivants.
     */
    suspend fun handleDecryptFailure(
        senderId: String,
        messageId: String,
        duplicate: Boolean,
        groupId: String?,
        senderDeviceId: Int
    ) {
        WebSocketManager.sendDeliveryAck(senderId, messageId)
        if (!duplicate && groupId != null) {
            requestSenderKey(senderDeviceId, senderId, groupId)
        }
    }
}
