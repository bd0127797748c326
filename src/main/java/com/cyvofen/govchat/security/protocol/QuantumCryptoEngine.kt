/*
 * Runs a single process-wide Signal protocol engine whose one-to-one sessions also require
 * Kyber-1024 prekeys. It creates or reloads the local identity and prekeys, builds sessions from
 * server bundles, encrypts and decrypts pairwise and group messages, and rotates its signed and
 * Kyber prekeys. init must run first, because it fills protocolStore, which nearly every other
 * method reads. Sessions live in protocolStore, are written under "session_<user>_<device>" keys
 * after each ratchet step, and are indexed by sessionAddresses. Rotated prekeys are kept in two
 * archives so older keys still decrypt. Sealed-sender calls go to SealedSessionManager, and the
 * object is its own SenderKeyStore for group ciphers.
 */
package com.cyvofen.govchat.security.protocol

import android.util.Base64
import android.util.Log
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.PublicKeysBundle
import com.cyvofen.govchat.data.remote.model.UploadSignedPreKeyRequest
import com.cyvofen.govchat.data.remote.model.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.signal.libsignal.protocol.DuplicateMessageException
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.InvalidKeyIdException
import org.signal.libsignal.protocol.SessionBuilder
import org.signal.libsignal.protocol.SessionCipher
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.groups.GroupCipher
import org.signal.libsignal.protocol.groups.GroupSessionBuilder
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord
import org.signal.libsignal.protocol.groups.state.SenderKeyStore
import org.signal.libsignal.protocol.kem.KEMKeyPair
import org.signal.libsignal.protocol.kem.KEMKeyType
import org.signal.libsignal.protocol.kem.KEMPublicKey
import org.signal.libsignal.protocol.message.PreKeySignalMessage
import org.signal.libsignal.protocol.message.SenderKeyDistributionMessage
import org.signal.libsignal.protocol.message.SignalMessage
import org.signal.libsignal.protocol.state.KyberPreKeyRecord
import org.signal.libsignal.protocol.state.PreKeyBundle
import org.signal.libsignal.protocol.state.PreKeyRecord
import org.signal.libsignal.protocol.state.SessionRecord
import org.signal.libsignal.protocol.state.SignedPreKeyRecord
import org.signal.libsignal.protocol.state.impl.InMemorySignalProtocolStore
import org.signal.libsignal.protocol.util.KeyHelper
import app.security3.SessionManager
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implémentation post-quantique du protocole Signal (prekeys Kyber 1024), basée sur libsignal.
 */
object QuantumCryptoEngine : ICryptoEngine, SenderKeyStore {
    private const val TAG = "QuantumCryptoEngine"
    /**
     * Fixed id given to the first Kyber prekey by generateKeys. Rotation and the emergency path in
     * restoreIdentity draw random ids instead, so after a restore the current Kyber id is read
     * from the stored record, not from this constant.
     */
    private const val KYBER_PREKEY_ID = 101

    // Cles archivees (hors-ligne 30 jours) pour dechiffrer les messages en vol
    // apres rotation : la cle courante + les anciennes restent valides jusqu'a expiration.
    private val spkArchive = PreKeyArchive(
        "spk", SignalStoreDAO::load,
        SignalStoreDAO::save, SignalStoreDAO::delete,
        SignalStoreDAO::listArchivedPreKeyIds,
    )
    /**
     * Built from the same DAO functions as spkArchive and told apart only by its first argument.
     * rotateSignedPreKey and migrerAncienneCleUnique fill both archives, and
     * restaurerClesArchivees purges them and reloads them into the store at startup.
     */
    private val kyberArchive = PreKeyArchive(
        "kyber", SignalStoreDAO::load,
        SignalStoreDAO::save, SignalStoreDAO::delete,
        SignalStoreDAO::listArchivedPreKeyIds,
    )

    // Identifiant de la cle courante (differee vers les archives a la rotation).
    private var currentSignedPreKeyId: Int = 31337
    /**
     * getMyPublicKeys reads these ids to choose which keys to advertise, and
     * restaurerClesArchivees reads them to skip the current entry. generateKeys uses the initial
     * signed-prekey value as the first key's id. restoreIdentity overwrites both ids from the
     * stored records. rotateSignedPreKey changes them only after the server accepts the upload.
     */
    private var currentKyberPreKeyId: Int = KYBER_PREKEY_ID

    /**
     * Assigned once, by generateKeys or restoreIdentity. Members that may run before init check
     * ::protocolStore.isInitialized. encrypt, persistSession, generateOneTimePreKeys and
     * processRemoteBundleInternal read it directly, so they need init to have run. In
     * processRemoteBundleInternal that failure is caught and returned as false.
     */
    private lateinit var protocolStore: InMemorySignalProtocolStore

    // Mapping local de session : Clé = Pair(UserId, DeviceId), Valeur = Adresse Signal sauvegardée.
    private val sessionAddresses = ConcurrentHashMap<Pair<String, Int>, SignalProtocolAddress>()

    // Sérialise les opérations sur une même session (par contact) pour éviter les
    // conflits du ratchet Signal en concurrence.
    private val sessionLocks = ConcurrentHashMap<Pair<String, Int>, Any>()

    /**
     * Single source for every random prekey id. One-time prekey ids fall in 0..0xFFFFFE, and
     * rotation and emergency ids fall in 1..0xFFFFFE.
     */
    private val secureRandom = SecureRandom()
    /**
     * Set only once init has finished without an exception, so a failed init can be called again.
     * decrypt and verifyServerKeysConsistency return early while it is false.
     */
    private val isInitialized = AtomicBoolean(false)

    // Scope pour les tâches de fond (ex: upload serveur)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ------------------------------------------------------------------------
    // INITIALISATION
    // ------------------------------------------------------------------------

    @Synchronized
    override fun init() {
        // Repeat calls return at once. Together with @Synchronized, this means two threads cannot
        // both build a store.
        if (isInitialized.get()) return

        try {
            // Tente de restaurer un état existant, sinon génère une nouvelle identité
            if (SignalStoreDAO.exists("identity")) {
                // The presence of the "identity" record alone picks the path. If it exists but
                // regId or signedPreKey is missing, restoreIdentity throws and init rethrows,
                // rather than generating a new identity over the old one.
                restoreIdentity()
            } else {
                generateKeys()
            }

            // Reached only after restore or generation completes. Any exception skips this line,
            // so isInitialized stays false.
            isInitialized.set(true)
            Log.i(TAG, "Moteur cryptographique initialise avec succes")
        } catch (e: Exception) {
            Log.e(TAG, "Erreur fatale lors de l'initialisation crypto", e)
            // Callers get one unchecked exception type, with the original exception as its cause.
            throw RuntimeException("Initialisation du moteur cryptographique echouee", e)
        }
    }

    /**
     * Lets outside code read the store safely. It returns null until init has assigned
     * protocolStore, instead of raising the exception that reading an unset lateinit would cause.
     */
    val store: InMemorySignalProtocolStore? get() =
        if (::protocolStore.isInitialized) protocolStore else null

    /** Store persistant : les callbacks relaient prekeys et identités de contacts vers SignalStoreDAO. */
    private fun newStore(idKeyPair: IdentityKeyPair, registrationId: Int): PersistentSignalStore =
        PersistentSignalStore(
            idKeyPair,
            registrationId,
            { id -> SignalStoreDAO.delete("preKey_$id") },
            { SignalStoreDAO.load("contact_identity_$it") },
            { userId, bytes -> SignalStoreDAO.save("contact_identity_$userId", bytes) },
            { userId, deviceId ->
                // Identité d'un contact changée : ses sessions sur les autres appareils sont supprimées
                archiveSiblingSessions(userId, deviceId)
                // The last callback receives the user and device whose identity changed. It clears
                // the sessions of that user's other devices and then raises the same
                // silent-identity notification that processRemoteBundleInternal sends on an
                // unannounced key change.
                IdentityResetHandler.notifySilentIdentityChange(userId)
            },
        )

    /** Supprime les sessions d'un contact sur tous ses appareils sauf [exceptDeviceId]. */
    private fun archiveSiblingSessions(userId: String, exceptDeviceId: Int) {
        // Nothing can be deleted before the store exists.
        if (!::protocolStore.isInitialized) return
        // Only devices recorded in sessionAddresses are reached. filter and map copy the keys into
        // a list first, so removing map entries inside the loop does not disturb the iteration.
        val siblingDevices = sessionAddresses.keys
            .filter { it.first == userId && it.second != exceptDeviceId }
            .map { it.second }
        for (deviceId in siblingDevices) {
            // Each device is handled on its own. If deleteSession throws, runCatching swallows it,
            // the DAO record and map entry for that device stay, and the loop moves on.
            runCatching {
                protocolStore.deleteSession(SignalProtocolAddress(userId, deviceId))
                SignalStoreDAO.delete("session_${userId}_$deviceId")
                sessionAddresses.remove(Pair(userId, deviceId))
            }
        }
        // The count covers every device attempted, including any whose removal failed.
        if (siblingDevices.isNotEmpty()) {
            Log.i(TAG, "Identité changée pour ${userId.take(8)} — ${siblingDevices.size} session(s) sœur(s) archivée(s)")
        }
    }

    /**
     * Creates a new identity, one signed prekey and one Kyber prekey, both signed by the identity
     * private key. It loads them into a fresh store, then persists the identity, the registration
     * id, both records and their creation times.
     */
    private fun generateKeys() {
        // 1. Identité Long Terme
        val identityKp = IdentityKeyPair.generate()

        // 2. Registration ID
        val registrationId = KeyHelper.generateRegistrationId(false)

        // The store has to exist before the prekeys below are stored into it.
        protocolStore = newStore(identityKp, registrationId)

        // 3. Signed PreKey (Clé Médio Terme)
        val spkPair = ECKeyPair.generate()
        // The signature covers the serialized public key, which is what peers check against the
        // identity key in the bundle.
        val spkSignature = identityKp.privateKey.calculateSignature(spkPair.publicKey.serialize())
        // The id is the initial value of currentSignedPreKeyId, so the field already names this
        // key and getMyPublicKeys finds it without any update.
        val spkRecord = SignedPreKeyRecord(currentSignedPreKeyId, System.currentTimeMillis(), spkPair, spkSignature)
        protocolStore.storeSignedPreKey(currentSignedPreKeyId, spkRecord)

        // 4. Kyber PreKey (Protection Post-Quantique)
        val kyberPair = KEMKeyPair.generate(KEMKeyType.KYBER_1024)
        val kyberSignature = identityKp.privateKey.calculateSignature(kyberPair.publicKey.serialize())
        // The id matches the initial currentKyberPreKeyId, so getMyPublicKeys loads this record
        // without the field being changed.
        val kyberRecord = KyberPreKeyRecord(KYBER_PREKEY_ID, System.currentTimeMillis(), kyberPair, kyberSignature)
        protocolStore.storeKyberPreKey(KYBER_PREKEY_ID, kyberRecord)

        // 5. Sauvegarde persistante initiale
        SignalStoreDAO.save("identity", identityKp.serialize())
        // Written as 4 big-endian bytes through intToBytes, and read back by bytesToInt in
        // restoreIdentity.
        SignalStoreDAO.save("regId", intToBytes(registrationId))
        SignalStoreDAO.save("signedPreKey", spkRecord.serialize())
        // checkAndRotateSignedPreKeyIfNeeded reads this timestamp and compares it with its 48-hour
        // threshold.
        SignalStoreDAO.save("signedPreKey_created_at", longToBytes(System.currentTimeMillis()))
        SignalStoreDAO.save("kyberPreKey", kyberRecord.serialize())
        // The Kyber timestamp is written alongside but is not what the rotation check reads. The
        // Kyber key is replaced together with the signed prekey.
        SignalStoreDAO.save("kyberPreKey_created_at", longToBytes(System.currentTimeMillis()))
    }

    /**
     * Rebuilds the store in a fixed order: identity and registration id, the current signed
     * prekey, migration of the legacy layout, the current Kyber prekey (or an emergency
     * replacement), archived keys, sessions, then one-time prekeys. Archived keys come after both
     * current ids are known, because the skip and purge steps compare against them.
     */
    private fun restoreIdentity() {
        val identityBytes = SignalStoreDAO.load("identity")
        // The existence check in init guarantees that this record is present.
        val identityKp = IdentityKeyPair(identityBytes)
        // The registration id is required. If it is absent, !! throws and init fails.
        val regId = bytesToInt(SignalStoreDAO.load("regId")!!)

        protocolStore = newStore(identityKp, regId)

        // Restauration de la SignedPreKey active
        val spkBytes = SignalStoreDAO.load("signedPreKey")
            ?: throw IllegalStateException("signedPreKey manquante dans le stockage")
        val spkRecord = SignedPreKeyRecord(spkBytes)
        // The current id comes from the stored record, because rotation assigns random ids that
        // the field's initial value does not know.
        currentSignedPreKeyId = spkRecord.id
        protocolStore.storeSignedPreKey(currentSignedPreKeyId, spkRecord)

        // Migration de l'ancien format (slot "previous") vers l'archive
        migrerAncienneCleUnique()

        // Restauration de la Kyber PreKey active
        try {
            val kyberBytes = SignalStoreDAO.load("kyberPreKey")
                ?: throw IllegalStateException("kyberPreKey absente du stockage")
            val kyberRecord = KyberPreKeyRecord(kyberBytes)
            // The id comes from the record for the same reason as the signed prekey: rotations
            // make it random.
            currentKyberPreKeyId = kyberRecord.id
            protocolStore.storeKyberPreKey(kyberRecord.id, kyberRecord)
        } catch (e: Exception) {
            // Recovery: Kyber prekey perdue/corrompue — la régénérer immédiatement
            Log.e(TAG, "Kyber PreKey invalide/absente — régénération d'urgence: ${e.message}")
            // Recovery keeps the existing identity and signed prekey. Only the Kyber key is
            // replaced, and it is signed with the same identity key.
            val identityKp = protocolStore.identityKeyPair
            val kyberPair = KEMKeyPair.generate(KEMKeyType.KYBER_1024)
            val kyberSig = identityKp.privateKey.calculateSignature(kyberPair.publicKey.serialize())
            // nextInt(0xFFFFFE) returns 0..0xFFFFFD, so adding 1 gives 1..0xFFFFFE and never 0.
            val newKyberId = secureRandom.nextInt(0xFFFFFE) + 1
            val now = System.currentTimeMillis()
            val newKyberRecord = KyberPreKeyRecord(newKyberId, now, kyberPair, kyberSig)
            // The replacement becomes current locally at once, with no server upload in this
            // method. verifyServerKeysConsistency is the shown check that notices when the server
            // advertises an id the store no longer holds.
            currentKyberPreKeyId = newKyberId
            protocolStore.storeKyberPreKey(newKyberId, newKyberRecord)
            SignalStoreDAO.save("kyberPreKey", newKyberRecord.serialize())
            SignalStoreDAO.save("kyberPreKey_created_at", longToBytes(now))
            Log.i(TAG, "Nouveau Kyber d'urgence généré (id=$newKyberId) — bundle sera uploadé au prochain WS connect")
        }

        // Restaure les cles archivees (purge d'abord les expirees)
        restaurerClesArchivees()

        // Sessions load before prekeys. restorePreKeys ends by launching the rotation check, so
        // that check starts only once everything else has been restored.
        restoreSessions()
        restorePreKeys()
    }

    /** Migre l'ancienne clé unique (slot "previous") vers l'archive. */
    private fun migrerAncienneCleUnique() {
        val ancienneSpk = SignalStoreDAO.load("signedPreKey_previous")
        if (ancienneSpk != null) {
            // runCatching stops a corrupt legacy record from aborting the whole restore.
            runCatching {
                val rec = SignedPreKeyRecord(ancienneSpk)
                val creeA = SignalStoreDAO.load("signedPreKey_previous_created_at")
                    ?.let { bytesToLong(it) } ?: System.currentTimeMillis()
                // When the timestamp is missing, it falls back to now, so the migrated key is aged
                // from this start.
                spkArchive.archive(rec.id, ancienneSpk, creeA)
                Log.i(TAG, "Ancienne clé pré-signée migrée vers l'archive (id=${rec.id})")
            }
            // The deletes sit outside runCatching, so they run even when parsing failed.
            SignalStoreDAO.delete("signedPreKey_previous")
            SignalStoreDAO.delete("signedPreKey_previous_created_at")
        }
        val ancienneKyber = SignalStoreDAO.load("kyberPreKey_previous")
        if (ancienneKyber != null) {
            runCatching {
                val rec = KyberPreKeyRecord(ancienneKyber)
                val creeA = SignalStoreDAO.load("kyberPreKey_previous_created_at")
                    ?.let { bytesToLong(it) } ?: System.currentTimeMillis()
                kyberArchive.archive(rec.id, ancienneKyber, creeA)
                Log.i(TAG, "Ancienne clé Kyber migrée vers l'archive (id=${rec.id})")
            }
            SignalStoreDAO.delete("kyberPreKey_previous")
            SignalStoreDAO.delete("kyberPreKey_previous_created_at")
        }
    }

    /**
     * Recharge dans le store les anciennes cles archivees (hors-ligne/ancien client)
     * tout en supprimant celles expirees (> 30 jours).
     */
    private fun restaurerClesArchivees() {
        // The current signed-prekey id is passed in. The size of the returned collection is used
        // only in the log line below.
        val expSpk = spkArchive.purgeExpired(currentSignedPreKeyId)
        var restaureesSpk = 0
        // The current key is skipped because it was already stored from the "signedPreKey" record,
        // and rotation also archives it. Every other archived key is stored under its archive id
        // so peers' older messages can still name it.
        spkArchive.loadAll().forEach { (id, data) ->
            if (id == currentSignedPreKeyId) return@forEach
            // An unreadable entry is logged and skipped. The counter counts only entries that
            // parsed and were stored.
            runCatching {
                protocolStore.storeSignedPreKey(id, SignedPreKeyRecord(data))
                restaureesSpk++
            }.onFailure { Log.w(TAG, "Clé pré-signée archivée illisible (id=$id) — ignorée") }
        }
        // Same pass for Kyber keys, sparing currentKyberPreKeyId, which may be the emergency key
        // created above.
        val expKyber = kyberArchive.purgeExpired(currentKyberPreKeyId)
        var restaureesKyber = 0
        kyberArchive.loadAll().forEach { (id, data) ->
            if (id == currentKyberPreKeyId) return@forEach
            runCatching {
                protocolStore.storeKyberPreKey(id, KyberPreKeyRecord(data))
                restaureesKyber++
            }.onFailure { Log.w(TAG, "Clé Kyber archivée illisible (id=$id) — ignorée") }
        }
        Log.i(TAG, "Clés déchiffrantes restaurées : $restaureesSpk pré-signées, $restaureesKyber Kyber " +
            "(purgées : ${expSpk.size} + ${expKyber.size})")
    }

    /**
     * Reloads one-time prekeys from keys of the form "preKey_<id>". For example, "preKey_42" is
     * stored as id 42. A key whose suffix is not an integer is skipped silently, and a record that
     * fails to parse is logged and skipped.
     */
    private fun restorePreKeys() {
        // Restaure les PreKeys en mémoire pour pouvoir traiter les messages Whisper entrants
        // qui référencent ces prekeys (session non encore établie localement)
        val preKeys = SignalStoreDAO.getAllPreKeys()
        preKeys.forEach { (key, record) ->
            try {
                val id = key.removePrefix("preKey_").toIntOrNull()
                if (id != null) {
                    protocolStore.storePreKey(id, PreKeyRecord(record))
                }
            } catch (e: Exception) {
                Log.w(TAG, "Echec restauration PreKey: $key", e)
            }
        }
        // The logged count is every returned entry, including any that were skipped.
        Log.d(TAG, "${preKeys.size} PreKeys restaurees")

        // Runs on the IO scope so restore does not wait on the network. runCatching drops any
        // failure of the check or the upload.
        scope.launch {
            runCatching { checkAndRotateSignedPreKeyIfNeeded() }
        }
    }

    /**
     * Keys look like "session_<user>_<device>". After the prefix, split("_") takes the first part
     * as the user and the second as the device, using device 1 when that part is not numeric. For
     * example, "session_abc_2" stores the record at (abc, 2) and maps it in sessionAddresses.
     */
    private fun restoreSessions() {
        // Restaure la mémoire des sessions (clé session_userId_devId -> Address)
        val sessions = SignalStoreDAO.getAllSessions()
        sessions.forEach { (key, sessionData) ->
            try {
                if (key.startsWith("session_")) {
                    val parts = key.removePrefix("session_").split("_")
                    if (parts.size >= 2) {
                        val userId = parts[0]
                        val deviceId = parts[1].toIntOrNull() ?: 1
                        val addr = SignalProtocolAddress(userId, deviceId)
                        protocolStore.storeSession(addr, SessionRecord(sessionData))
                        sessionAddresses[Pair(userId, deviceId)] = addr
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Echec restauration session: $key", e)
            }
        }
    }

    // ------------------------------------------------------------------------
    // ROTATION CLE PRE-SIGNEE (X3DH signed prekey rotation)
    // ------------------------------------------------------------------------

    /**
     * Renouvelle la cle pre-signee (SPK) et la cle Kyber, puis envoie les nouvelles
     * cles au serveur. Sans upload reussi, les cles courantes ne sont PAS changees.
     */
    private suspend fun rotateSignedPreKey() {
        // The order matters. New keys go into the store and both archives before the upload, so a
        // peer who fetches the new bundle right after the upload can reach us even if the process
        // dies before the current slots are saved. Only a successful response archives the old
        // current keys and switches the slots and ids. On failure, the new keys remain in the
        // store and archives but getMyPublicKeys never advertises them.
        try {
            val identityKp = protocolStore.identityKeyPair

            // Nouvelle SPK
            val newSpkTimestamp = System.currentTimeMillis()
            val newSpkPair = ECKeyPair.generate()
            val newSpkSig = identityKp.privateKey.calculateSignature(newSpkPair.publicKey.serialize())
            // Both ids lie in 1..0xFFFFFE and are drawn separately for the two key types.
            val newSpkId = secureRandom.nextInt(0xFFFFFE) + 1
            val newSignedPreKey = SignedPreKeyRecord(newSpkId, newSpkTimestamp, newSpkPair, newSpkSig)

            // Nouvelle Kyber prekey (rotation post-quantique)
            val newKyberKp = KEMKeyPair.generate(KEMKeyType.KYBER_1024)
            val newKyberSig = identityKp.privateKey.calculateSignature(newKyberKp.publicKey.serialize())
            val newKyberPrekeyId = secureRandom.nextInt(0xFFFFFE) + 1

            // The Kyber record reuses the signed-prekey timestamp, so both keys carry the same
            // creation time.
            val newKyberPreKey = KyberPreKeyRecord(
                newKyberPrekeyId, newSpkTimestamp, newKyberKp, newKyberSig
            )

            // Stocker immédiatement dans le store éphémère
            protocolStore.storeSignedPreKey(newSpkId, newSignedPreKey)
            protocolStore.storeKyberPreKey(newKyberPrekeyId, newKyberPreKey)

            // Archive les nouvelles cles.
            spkArchive.archive(newSpkId, newSignedPreKey.serialize(), newSpkTimestamp)
            // Each archive entry gets the same timestamp used throughout this rotation.
            kyberArchive.archive(newKyberPrekeyId, newKyberPreKey.serialize(), newSpkTimestamp)

            // Upload des nouvelles cles.
            val api = com.cyvofen.govchat.data.remote.api.RestClient.api
            // Sends the ids, public keys and signatures of both new keys, plus the identity public
            // key, all Base64 encoded without line breaks by b64.
            val response = api.uploadSignedPreKey(
                UploadSignedPreKeyRequest(
                    newSpkId,
                    b64(newSpkPair.publicKey.serialize()),
                    b64(newSpkSig),
                    b64(identityKp.publicKey.serialize()),
                    newKyberPrekeyId,
                    b64(newKyberKp.publicKey.serialize()),
                    b64(newKyberSig)
                )
            )

            // Only an HTTP success switches the current keys. An exception thrown by the call ends
            // in the outer catch, with the same result as a rejected response.
            if (response.isSuccessful) {
                // Rotation acceptee -> ces cles deviennent la cle COURANTE :
                val oldSpkBytes = SignalStoreDAO.load("signedPreKey")
                if (oldSpkBytes != null) {
                    // The outgoing key is archived with the new timestamp, so its archive age
                    // starts when it stopped being current. If parsing fails the error is ignored,
                    // and that key stays only in the in-memory store until the next restart.
                    try { spkArchive.archive(SignedPreKeyRecord(oldSpkBytes).id, oldSpkBytes, newSpkTimestamp) }
                    catch (_: Throwable) { /* ignore */ }
                }
                val oldKyberBytes = SignalStoreDAO.load("kyberPreKey")
                if (oldKyberBytes != null) {
                    try { kyberArchive.archive(KyberPreKeyRecord(oldKyberBytes).id, oldKyberBytes, newSpkTimestamp) }
                    catch (_: Throwable) { /* ignore */ }
                }

                // Metadata rotation
                SignalStoreDAO.save("signedPreKey", newSignedPreKey.serialize())
                SignalStoreDAO.save("signedPreKey_created_at", longToBytes(newSpkTimestamp))
                // From here on, getMyPublicKeys advertises the new signed prekey.
                currentSignedPreKeyId = newSpkId
                SignalStoreDAO.save("kyberPreKey", newKyberPreKey.serialize())
                SignalStoreDAO.save("kyberPreKey_created_at", longToBytes(newSpkTimestamp))
                // The Kyber slot and id switch together with the signed prekey, so the advertised
                // pair always comes from the same rotation.
                currentKyberPreKeyId = newKyberPrekeyId

                Log.i(TAG, "SPK + Kyber rotés (spkId=$newSpkId, kyberId=$newKyberPrekeyId) — " +
                    "les anciennes restent déchiffrantes 30j+")
            } else {
                // On ne sauvegarde rien : la cle courante reste inchangee.
                Log.e(TAG, "Échec upload rotation SPK+Kyber: ${response.code()} — clé courante inchangée")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erreur rotation SPK+Kyber", e)
        }
    }

    // ------------------------------------------------------------------------
    // VERIFICATION ROTATION
    // ------------------------------------------------------------------------

    /**
     * Vérifie l'âge de la SPK courante. Si > 48h (ou date inconnue) → rotate.
     */
    override suspend fun checkAndRotateSignedPreKeyIfNeeded() {
        val createdBytes = SignalStoreDAO.load("signedPreKey_created_at")
        // A missing timestamp becomes 0, and the test below treats 0 as "rotate now".
        val createdMs = createdBytes?.let { bytesToLong(it) } ?: 0L
        val ageMs = System.currentTimeMillis() - createdMs
        // 48 × 60 × 60 × 1000 = 172,800,000 ms.
        val rotationThresholdMs = 48 * 60 * 60 * 1000L  // 48h

        // For example, a key created 50 hours ago has an ageMs of 180,000,000, which is above the
        // threshold, so it rotates. At 47 hours it does not. Logged ages are whole hours by
        // integer division. Only the signed-prekey timestamp is checked, and the Kyber key follows
        // it.
        if (createdMs == 0L || ageMs > rotationThresholdMs) {
            Log.i(TAG, "Signed prekey > 48h (age=${ageMs / 3600000}h) — rotation...")
            rotateSignedPreKey()
        } else {
            Log.d(TAG, "SPK encore valide (age=${ageMs / 3600000}h)")
        }
    }

    /**
     * Vérifie que les clés annoncées par le serveur pour nous sont bien détenues localement ;
     * sinon force une rotation.
     */
    override suspend fun verifyServerKeysConsistency() {
        // Nothing to compare before init.
        if (!isInitialized.get()) return
        try {
            val api = RestClient.api
            val advertised = api.getSelfAdvertisedKeys()
            // If either id is missing from the reply, the method returns without rotating.
            val spkId = advertised["signedPreKeyId"] ?: return
            val kyberId = advertised["kyberPreKeyId"] ?: return
            // A key counts as held when loading it from the store does not throw.
            val spkHeld = runCatching { protocolStore.loadSignedPreKey(spkId) }.isSuccess
            val kyberHeld = runCatching { protocolStore.loadKyberPreKey(kyberId) }.isSuccess
            if (spkHeld && kyberHeld) return
            Log.e(TAG, "CLÉ FANTÔME : le serveur annonce spk=$spkId/kyber=$kyberId que nous ne détenons pas " +
                "(spk=$spkHeld, kyber=$kyberHeld) — toute nouvelle session avec nous est morte. Rotation forcée.")
            // Even a forced rotation changes the current keys only if the upload succeeds.
            rotateSignedPreKey()
        } catch (e: Exception) {
            // Network or parsing failures are logged at debug level only. The check is simply
            // skipped.
            Log.d(TAG, "Vérification des clés serveur impossible: ${e.message}")
        }
    }

    // ------------------------------------------------------------------------
    // GESTION DES PRE-KEYS (BATCH)
    // ------------------------------------------------------------------------

    override fun generateOneTimePreKeys(count: Int): List<ICryptoEngine.PreKeyInfo> {
        // Ids come from nextInt(0xFFFFFF), so they fall in 0..0xFFFFFE and, unlike rotation ids,
        // can be 0. A count of zero or less creates nothing and returns an empty list.
        val records = ArrayList<PreKeyRecord>()

        repeat(count) {
            val id = secureRandom.nextInt(0xFFFFFF)
            val kp = ECKeyPair.generate()
            records.add(PreKeyRecord(id, kp))
        }

        // 1. Sauvegarde Batch
        SignalStoreDAO.savePreKeys(records)

        // 2. Chargement en mémoire session pour usage immédiat
        records.forEach { record ->
            protocolStore.storePreKey(record.id, record)
        }

        // Only ids and Base64 public keys are returned. The private halves stay in the records
        // saved above.
        return records.map {
            ICryptoEngine.PreKeyInfo(
                it.id,
                b64(it.keyPair.publicKey.serialize())
            )
        }
    }

    /**
     * Every call creates, stores and persists a new one-time prekey, so two calls leave two
     * unconsumed prekeys. The signed and Kyber keys are whichever ones the current ids name, and
     * only restore, the emergency path or a successful rotation change those ids.
     */
    override fun getMyPublicKeys(): PublicKeysBundle? {
        if (!::protocolStore.isInitialized) return null

        // 1. Génère une OneTimePreKey pour l'annonce
        val preKeyId = secureRandom.nextInt(0xFFFFFF)
        val kp = ECKeyPair.generate()
        val preKeyRecord = PreKeyRecord(preKeyId, kp)

        // Sauvegarde individuelle pour cette clé spécifique (persistance basique)
        protocolStore.storePreKey(preKeyId, preKeyRecord)
        SignalStoreDAO.save("preKey_$preKeyId", preKeyRecord.serialize())

        // 2. Récupère les clés de signature (SPK active + Kyber courante du store).
        val identityKey = protocolStore.identityKeyPair.publicKey
        // Both loads throw if the current id is missing from the store, and nothing here catches
        // that.
        val signedPreKey = protocolStore.loadSignedPreKey(currentSignedPreKeyId)
        val kyberPreKey = protocolStore.loadKyberPreKey(currentKyberPreKeyId)

        // 3. Registration ID
        val localRegistrationId = protocolStore.localRegistrationId

        return PublicKeysBundle(
            localRegistrationId,
            1, // ID de device local par défaut
            preKeyId,
            b64(kp.publicKey.serialize()),
            signedPreKey.id,
            b64(signedPreKey.keyPair.publicKey.serialize()),
            b64(signedPreKey.signature),
            b64(identityKey.serialize()),
            kyberPreKey.id,
            b64(kyberPreKey.keyPair.publicKey.serialize()),
            b64(kyberPreKey.signature)
        )
    }

    /** Encode en Base64 sans retours a la ligne (NO_WRAP). */
    fun b64(b: ByteArray): String = Base64.encodeToString(b, Base64.NO_WRAP)

    /**
     * Works on device 1 only. Sessions with the user's other devices stay, whereas
     * removeDeviceSession takes the device as an argument. Without a map entry, an address for
     * device 1 is built, so the stored session and the "session_<user>_1" record are still
     * removed.
     */
    fun deleteSession(userId: String) {
        try {
            val key = Pair(userId, 1)
            var addr = sessionAddresses.remove(key)
            if (addr == null) addr = SignalProtocolAddress(userId, 1)
            // Before init, only the DAO record is deleted.
            if (::protocolStore.isInitialized) protocolStore.deleteSession(addr)
            SignalStoreDAO.delete("session_${userId}_${addr.deviceId}")
            Log.i(TAG, "Session supprimée pour ${userId.take(8)}...")
        } catch (e: Exception) {
            Log.e(TAG, "Erreur suppression session pour $userId", e)
        }
    }

    /**
     * Looks in memory first, then at the persisted "session_<user>_<device>" record. A session
     * counts only if it has a sender chain. A persisted one that passes is loaded into the store
     * and mapped, so the next encrypt finds it. An in-memory session without a sender chain falls
     * through to the persisted copy.
     */
    override fun hasSession(recipientId: String, recipientDeviceId: Int): Boolean {
        if (!::protocolStore.isInitialized) return false
        val key = Pair(recipientId, recipientDeviceId)
        val addr = sessionAddresses[key]
        if (addr != null && protocolStore.containsSession(addr)) {
            // vérifier que la session a un ratchet d'envoi actif
            val rec = protocolStore.loadSession(addr)
            if (rec != null && rec.hasSenderChain()) return true
        }
        val sessionData = SignalStoreDAO.load("session_${recipientId}_$recipientDeviceId")
        if (sessionData != null) {
            try {
                val addr2 = SignalProtocolAddress(recipientId, recipientDeviceId)
                val rec = SessionRecord(sessionData)
                if (!rec.hasSenderChain()) {
                    Log.d(TAG, "Session persistée pour $recipientId/$recipientDeviceId sans ratchet d'envoi actif → session inutilisable")
                    // Returns without loading the record, so the store keeps whatever it held.
                    return false
                }
                protocolStore.storeSession(addr2, rec)
                sessionAddresses[key] = addr2
                Log.d(TAG, "Session restaurée pour ${recipientId.take(8)}")
                return true
            } catch (e: Exception) {
                // After a parse or store failure, control falls through to false.
                Log.w(TAG, "Échec restauration session pour $recipientId: ${e.message}")
            }
        }
        return false
    }

    /**
     * Lists only devices present in sessionAddresses, in ascending order. A persisted session that
     * restore and hasSession have not mapped does not appear.
     */
    override fun getKnownDevicesFor(userId: String): List<Int> {
        val devices = sessionAddresses.keys.filter { it.first == userId }.map { it.second }
        return devices.sorted()
    }

    /**
     * Same steps as deleteSession, but for the given device, and the DAO key uses that device
     * directly.
     */
    override fun removeDeviceSession(userId: String, deviceId: Int) {
        try {
            val key = Pair(userId, deviceId)
            var addr = sessionAddresses.remove(key)
            if (addr == null) addr = SignalProtocolAddress(userId, deviceId)
            if (::protocolStore.isInitialized) protocolStore.deleteSession(addr)
            SignalStoreDAO.delete("session_${userId}_$deviceId")
            Log.i(TAG, "Session device supprimée pour ${userId.take(8)}.../dev$deviceId")
        } catch (e: Exception) {
            Log.e(TAG, "Erreur suppression session device pour $userId/dev$deviceId", e)
        }
    }

    /**
     * Reinitialise la session avec un contact : supprime l'ancienne et en reconstruit
     * une nouvelle via fetch de bundle.
     */
    override suspend fun resetSessionWith(contactId: String): Boolean {
        // Deletes the device-1 session, fetches a fresh bundle and processes it with
        // trustNewIdentity set to true, so an identity change is accepted without the
        // silent-change alert. A fetch or parse failure returns false, and by then the old session
        // is already gone.
        return try {
            deleteSession(contactId)
            Log.i(TAG, "Session supprimée pour ${contactId.take(8)}, fetch nouveau bundle...")
            val api = com.cyvofen.govchat.data.remote.api.RestClient.api
            val bundle = api.fetchKeys(contactId)
            // Runs on the caller's coroutine after the suspend fetch. processRemoteBundleTrusted
            // itself is not suspending.
            val reussi = processRemoteBundleTrusted(contactId, bundle.toMap())
            if (reussi) Log.i(TAG, "Session réinitialisée avec succès pour ${contactId.take(8)}")
            else Log.e(TAG, "Échec établissement session pour ${contactId.take(8)}")
            reussi
        } catch (e: Exception) {
            Log.e(TAG, "Erreur réinitialisation session pour $contactId", e)
            false
        }
    }

    /**
     * Archive la session active (etat courant conserve comme etat precedent) au lieu de
     * la supprimer, a la reception d'un SESSION_RESET.
     */
    override fun archiveSessionWith(contactId: String, deviceId: Int) {
        // Unlike deleteSession, this keeps the record. archiveCurrentState moves the current state
        // into the record's previous states, so messages that still arrive under it can decrypt
        // while a new session is built. A missing session, or one with no sender chain, is left
        // untouched.
        try {
            val key = Pair(contactId, deviceId)
            val addr = sessionAddresses[key] ?: SignalProtocolAddress(contactId, deviceId)
            if (!::protocolStore.isInitialized) return
            val ps = protocolStore
            val record = ps.loadSession(addr)
            if (record == null || !record.hasSenderChain()) {
                Log.w(TAG, "Pas de session active à archiver pour ${contactId.take(8)}")
                return
            }
            record.archiveCurrentState()
            ps.storeSession(addr, record)
            // Persister après l'archivage
            SignalStoreDAO.save("session_${contactId}_${addr.deviceId}", record.serialize())
            Log.i(TAG, "Session archivée pour ${contactId.take(8)} (receiver SESSION_RESET)")
        } catch (e: Exception) {
            Log.e(TAG, "Erreur archivage session pour $contactId", e)
        }
    }

    // ------------------------------------------------------------------------
    // SESSION ETABLISHMENT (User initiated)
    // ------------------------------------------------------------------------

    /**
     * Lecture des champs du bundle serveur : les variantes optionnelles renvoient
     * null/0, les autres levent si le champ manque ou n'a pas le bon type.
     */
    private fun optionalBytes(d: Map<String, Any?>, key: String): ByteArray? =
        (d[key] as? String)?.takeIf { it.isNotEmpty() }?.let { Base64.decode(it, Base64.NO_WRAP) }

    /**
     * A missing or non-string value throws IllegalArgumentException, and bad Base64 throws from
     * Base64.decode. processRemoteBundleInternal turns either into false.
     */
    private fun requiredBytes(d: Map<String, Any?>, key: String): ByteArray =
        Base64.decode(d[key] as? String ?: throw IllegalArgumentException("Cle manquante ou invalide: $key"), Base64.NO_WRAP)

    /**
     * An absent or non-numeric value gives 0, which parseBundle reads as "no one-time prekey". Any
     * Number type is accepted and truncated by toInt, so 5.0 becomes 5.
     */
    private fun optionalInt(d: Map<String, Any?>, key: String): Int =
        (d[key] as? Number)?.toInt() ?: 0

    /**
     * Same Number handling as optionalInt, but a missing field throws instead of defaulting.
     */
    private fun requiredInt(d: Map<String, Any?>, key: String): Int =
        (d[key] as? Number)?.toInt() ?: throw IllegalArgumentException("Cle manquante ou invalide: $key")

    /** Decode un bundle du serveur en PreKeyBundle. Leve si une cle requise manque. */
    private fun parseBundle(d: Map<String, Any?>): PreKeyBundle {
        // A one-time prekey is used only when it has both a positive id and a non-empty key.
        // Otherwise -1 and null are passed, the form PreKeyBundle accepts for a bundle without
        // one. For example, id 7 with no key logs a warning and builds the bundle with -1 and
        // null.
        val preKeyId = optionalInt(d, "preKeyId")
        val preKeyPublicBytes = optionalBytes(d, "preKeyPublic")

        // Une OTPK n'est valide qu'avec id ET cle
        val preKeyValid = preKeyId > 0 && preKeyPublicBytes != null
        if (!preKeyValid && (preKeyId > 0 || preKeyPublicBytes != null)) {
            Log.w(TAG, "Bundle incoherent (id=$preKeyId, pub=${preKeyPublicBytes != null}) : OTPK a moitie ignoree, repli sur la signed prekey")
        }

        // The identity key is read from offset 0. The Kyber id, key and signature are required, so
        // a bundle without them fails to parse.
        return PreKeyBundle(
            requiredInt(d, "registrationId"), requiredInt(d, "deviceId"),
            if (preKeyValid) preKeyId else -1,
            if (preKeyPublicBytes != null && preKeyValid) ECPublicKey(preKeyPublicBytes) else null,
            requiredInt(d, "signedPreKeyId"),
            ECPublicKey(requiredBytes(d, "signedPreKeyPublic")),
            requiredBytes(d, "signedPreKeySignature"),
            IdentityKey(requiredBytes(d, "identityKey"), 0),
            requiredInt(d, "kyberPreKeyId"),
            KEMPublicKey(requiredBytes(d, "kyberPreKeyPublic")),
            requiredBytes(d, "kyberPreKeySignature"),
        )
    }

    /** Traite un bundle recupere du serveur pour etablir une session. */
    override fun processRemoteBundle(targetId: String, bundleMap: Map<String, Any?>): Boolean =
        processRemoteBundleInternal(targetId, bundleMap, trustNewIdentity = false)

    /** Variante où l'appelant garantit avoir reçu/trusté un IDENTITY_RESET préalable. */
    fun processRemoteBundleTrusted(targetId: String, bundleMap: Map<String, Any?>): Boolean =
        processRemoteBundleInternal(targetId, bundleMap, trustNewIdentity = true)

    /**
     * Parses the bundle, reconciles the stored identity for that device, builds the session with
     * SessionBuilder, then maps, persists and records the contact identity. Any exception,
     * including a missing store, returns false.
     */
    private fun processRemoteBundleInternal(targetId: String, bundleMap: Map<String, Any?>, trustNewIdentity: Boolean): Boolean {
        return try {
            // Parsing comes first, so a malformed bundle fails before anything in the store
            // changes.
            val bundle = parseBundle(bundleMap)
            val remoteAddress = SignalProtocolAddress(targetId, bundle.deviceId)
            // The identity stored for this exact device decides the branch. None means first
            // contact, which is saved as is. A different key means the identity changed.
            val existingIdentity = protocolStore.getIdentity(remoteAddress)

            if (existingIdentity == null || existingIdentity != bundle.identityKey) {
                if (existingIdentity != null) {
                    // IdentityKey changée : supprime la session avec ce peer
                    if (trustNewIdentity) {
                        Log.w(TAG, "IdentityKey changée pour ${targetId.take(8)} (IDENTITY_RESET vérifié)")
                    } else {
                        // SILENCE SUSPECT : IDENTITY_RESET non reçu avant changement d'IK.
                        // Accepter le fallback (serveur reset silencieux = cas plausible)
                        // MAIS notifier l'UI pour que l'utilisateur puisse vérifier le fingerprint OOB.
                        Log.w(TAG, "IdentityKey changée pour ${targetId.take(8)} (IDENTITY_RESET non reçu — acceptation fallback + alerte)")
                        // The new key is still accepted. This notification is the only difference
                        // from the trusted path.
                        IdentityResetHandler.notifySilentIdentityChange(targetId)
                    }
                    // The old session is dropped before the new identity is saved, so no state
                    // built under the old key remains for this device.
                    protocolStore.deleteSession(remoteAddress)
                }
                // Saved before process, so the store's trust check during SessionBuilder.process
                // sees the new key.
                protocolStore.saveIdentity(remoteAddress, bundle.identityKey)
            }

            val sessionBuilder = SessionBuilder(protocolStore, remoteAddress)
            // process checks the signed-prekey and Kyber signatures against the bundle's identity
            // key and throws on a mismatch. That exception is caught below and returned as false.
            sessionBuilder.process(bundle)

            // Mapped under the device id from the bundle, which can differ from the device id
            // callers assume elsewhere.
            sessionAddresses[Pair(targetId, remoteAddress.deviceId)] = remoteAddress
            persistSession(remoteAddress)
            // Stored per user rather than per device, so getContactIdentityFingerprint falls back
            // to the key of the last device processed.
            SignalStoreDAO.save("contact_identity_$targetId", bundle.identityKey.serialize())
            Log.d(TAG, "Session établie avec ${targetId.take(8)}")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Echec traitement bundle pour $targetId", e)
            false
        }
    }

    // ------------------------------------------------------------------------
    // ENCRYPTION / DECRYPTION (Session-based)
    // ------------------------------------------------------------------------

    /**
     * Retourne un verrou d'instance (jamais interne/boxé) pour synchroniser les
     * opérations sur une session donnée.
     */
    private fun sessionLock(userId: String, deviceId: Int): Any {
        // Kotlin's getOrPut on a ConcurrentMap stores only the first value, so every caller for
        // the same pair gets the same lock object. Locks are never removed, so there is one entry
        // for each pair ever used.
        val key = Pair(userId, deviceId)
        return sessionLocks.getOrPut(key) { Any() }
    }

    override fun encrypt(recipientId: String, recipientDeviceId: Int, message: ByteArray): ByteArray? {
         // Needs a mapped address. A persisted session that restore or hasSession has not loaded
         // returns null here.
         val addr = sessionAddresses[Pair(recipientId, recipientDeviceId)] ?: return null

         if (!protocolStore.containsSession(addr)) {
             Log.w(TAG, "Pas de session avec $recipientId")
             return null
         }

        // Une session libsignal n'est pas thread-safe : chiffrements concurrents sur un
        // même contact (multi-device) sérialisés via son verrou.
        synchronized(sessionLock(recipientId, recipientDeviceId)) {
            return try {
                val cipher = SessionCipher(protocolStore, addr)
                // SessionCipher.encrypt advances the sending chain, so the persist that follows
                // must run inside the same lock to keep the stored copy in step.
                val ciphertext = cipher.encrypt(message)

                // Persiste l'état après encrypt (ratchet avance)
                persistSession(addr)

                // Returns the serialized PreKeySignalMessage or SignalMessage, whichever the
                // session produced.
                ciphertext.serialize()
            } catch (e: Exception) {
                Log.e(TAG, "Echec chiffrement pour $recipientId", e)
                null
            }
        }
    }

    /**
     * An unknown sender gets a new address, which lets a PreKeySignalMessage build a session. The
     * type is found by attempting a parse. DuplicateMessageException is rethrown so callers can
     * tell a replay from a failure. A missing prekey and every other error return null.
     */
    override fun decrypt(senderId: String, senderDeviceId: Int, cipherText: ByteArray): ByteArray? {
        if (!isInitialized.get()) return null

        // 1. Utilisation de l'adresse de session pre-existante si possible
        var finalAddr = sessionAddresses[Pair(senderId, senderDeviceId)]
        if (finalAddr == null) {
            finalAddr = SignalProtocolAddress(senderId, senderDeviceId)
        }

        // The cipher is created outside the lock. It only holds the store and the address, and
        // session state is read during decrypt.
        val cipher = SessionCipher(protocolStore, finalAddr)

        // Une session libsignal n'est pas thread-safe : décryptages concurrents sur un
        // même contact (multi-device, queue de clés) sérialisés via son verrou d'instance.
        synchronized(sessionLock(senderId, senderDeviceId)) {
            return try {
                val plaintext: ByteArray = if (isPreKeyMessage(cipherText)) {
                    val preKeyMsg = PreKeySignalMessage(cipherText)
                    val plain = cipher.decrypt(preKeyMsg)
                    // Supprime la prekey consommée du stockage persistant
                    preKeyMsg.preKeyId.ifPresent { id -> SignalStoreDAO.delete("preKey_$id") }
                    plain
                } else {
                    cipher.decrypt(SignalMessage(cipherText))
                }

                // 2. Mémorise l'adresse de session
                sessionAddresses[Pair(senderId, finalAddr.deviceId)] = finalAddr
                // 3. Persiste la session
                persistSession(finalAddr)

                plaintext
            } catch (e: DuplicateMessageException) {
                Log.w(TAG, "Doublon ratchet pour ${senderId.take(8)}: ${e.message}")
                // The state is not persisted on this path.
                throw e
            } catch (e: InvalidKeyIdException) {
                // Prekey introuvable : message ignoré sans planter
                Log.w(TAG, "InvalidKeyIdException pour ${senderId.take(8)}: ${e.message} — prekey introuvable")
                // Returns null and does not persist, like the generic failure below.
                null
            } catch (e: Exception) {
                Log.e(TAG, "Echec dechiffrement Signal: ${e.message}")
                null
            }
        } // fin synchronized(sessionLock)
    }

    /**
     * True only when a stored session exists and its current ratchet key equals the given
     * serialized EC public key. No session, or key bytes that fail to parse, give false.
     */
    override fun laCleDeRatchetEstCourante(userId: String, deviceId: Int, cleDeRatchet: ByteArray): Boolean {
        return try {
            if (!::protocolStore.isInitialized) return false
            val addr = sessionAddresses[Pair(userId, deviceId)] ?: SignalProtocolAddress(userId, deviceId)
            protocolStore.loadSession(addr)
                ?.currentRatchetKeyMatches(ECPublicKey(cleDeRatchet)) == true
        } catch (e: Exception) {
            Log.w(TAG, "Comparaison de cle de ratchet impossible pour ${userId.take(8)}/$deviceId: ${e.message}")
            false
        }
    }

    /**
     * Reads the sender ratchet key carried in a ciphertext, taking it from the inner message for
     * prekey messages. The result is a serialized EC public key, the same form
     * laCleDeRatchetEstCourante takes.
     */
    override fun cleDeRatchet(cipherText: ByteArray): ByteArray? {
        return try {
            if (isPreKeyMessage(cipherText)) {
                PreKeySignalMessage(cipherText).whisperMessage.senderRatchetKey.serialize()
            } else {
                SignalMessage(cipherText).senderRatchetKey.serialize()
            }
        } catch (e: Exception) {
            // Fail-closed: on ne doit jamais dériver une clé de secours d'un message local non standard.
            Log.w(TAG, "Cle de ratchet illisible sur notre propre chiffre: ${e.message}")
            null
        }
    }

    /**
     * This member and the four below only forward to SealedSessionManager. Session persistence
     * after a sealed decrypt is a separate call, persistSessionAfterSealedDecrypt.
     */
    override suspend fun seal(
        recipientId: String, recipientDeviceId: Int, plaintext: ByteArray, traficDeService: Boolean
    ): ByteArray? = SealedSessionManager.seal(recipientId, recipientDeviceId, plaintext, traficDeService)

    override suspend fun sceller(
        recipientId: String, recipientDeviceId: Int, plaintext: ByteArray, traficDeService: Boolean
    ): ICryptoEngine.Scellement? =
        SealedSessionManager.sceller(recipientId, recipientDeviceId, plaintext, traficDeService)

    override fun unseal(envelope: ByteArray): UnsealResult = SealedSessionManager.unseal(envelope)

    override val isSealedSenderAvailable: Boolean get() = SealedSessionManager.isAvailable()

    override suspend fun initSealedSender() = SealedSessionManager.init()

    /**
     * Mémorise l'adresse de session et persiste immédiatement la session après
     * un déchiffrement scellé.
     */
    fun persistSessionAfterSealedDecrypt(senderId: String, deviceId: Int) {
        // Reuses the existing address or creates one, so the pair also becomes visible to
        // getKnownDevicesFor.
        val addr = sessionAddresses[Pair(senderId, deviceId)]
            ?: SignalProtocolAddress(senderId, deviceId)
        sessionAddresses[Pair(senderId, deviceId)] = addr
        persistSession(addr)
    }

    /**
     * The key format "session_<name>_<deviceId>" must match what restoreSessions and hasSession
     * read. Errors are only logged, so the stored copy can fall behind the in-memory session.
     */
    private fun persistSession(addr: SignalProtocolAddress) {
        try {
            val sessionRecord = protocolStore.loadSession(addr)
            val serialized = sessionRecord.serialize()
            SignalStoreDAO.save("session_${addr.name}_${addr.deviceId}", serialized)
        } catch (e: Exception) {
            Log.e(TAG, "Echec persistance session pour ${addr.name}", e)
        }
    }

    /**
     * Detects the type by a full parse, and callers that need the message parse it again. Anything
     * PreKeySignalMessage rejects is treated as a SignalMessage.
     */
    private fun isPreKeyMessage(bytes: ByteArray): Boolean {
        return try {
            PreKeySignalMessage(bytes)
            true
        } catch (e: Exception) {
            false
        }
    }

    // ------------------------------------------------------------------------
    // SENDER KEY STORE (SenderKeyStore Interface Implementation)
    // ------------------------------------------------------------------------

    override fun loadSenderKey(sender: SignalProtocolAddress, distributionId: UUID): SenderKeyRecord? {
        // Sender keys never live in protocolStore. GroupCipher and GroupSessionBuilder, which
        // receive this object, read and write them straight through SignalStoreDAO.
        return SignalStoreDAO.loadSenderKey(sender, distributionId)
    }

    /**
     * Each write replaces the record for this address and distribution id.
     */
    override fun storeSenderKey(sender: SignalProtocolAddress, distributionId: UUID, record: SenderKeyRecord) {
        SignalStoreDAO.saveSenderKey(sender, distributionId, record)
    }

    // ------------------------------------------------------------------------
    // GROUP SESSIONS (Sender Keys)
    // ------------------------------------------------------------------------

    override fun encryptGroup(groupId: String, myUserId: String, plaintext: ByteArray): ByteArray? {
        // The group id must be a UUID string and is used as the distribution id. The local address
        // takes SessionManager.getSessionEpoch() as its device id, so a sender key created under
        // one epoch is not found under another. Without one, the encrypt throws and the method
        // returns null.
        return try {
            val distId = UUID.fromString(groupId)
            val sender = SignalProtocolAddress(myUserId, SessionManager.getSessionEpoch())
            val groupCipher = GroupCipher(this, sender)
            val ciphertext = groupCipher.encrypt(distId, plaintext)
            ciphertext.serialize()
        } catch (e: Exception) {
            Log.e(TAG, "Erreur chiffrement groupe", e)
            null
        }
    }

    /**
     * Unlike the other group methods, exceptions propagate from here, including a group id that is
     * not a valid UUID. The returned bytes are the format processDistributionMessage parses.
     */
    fun createDistributionMessage(groupIdStr: String, myUserId: String): ByteArray {
        val distId = UUID.fromString(groupIdStr)
        val sender = SignalProtocolAddress(myUserId, SessionManager.getSessionEpoch())
        val groupSessionBuilder = GroupSessionBuilder(this)
        // On crée (ou récupère) la session de groupe
        val skdm = groupSessionBuilder.create(sender, distId)
        return skdm.serialize()
    }

    /**
     * Remote senders are addressed with the device id passed in, not the local epoch. Failures are
     * only logged, so a caller cannot tell whether the key was stored.
     */
    fun processDistributionMessage(groupIdStr: String, senderId: String, senderDeviceId: Int, distributionMessageBytes: ByteArray) {
        try {
            val sender = SignalProtocolAddress(senderId, senderDeviceId)
            val groupSessionBuilder = GroupSessionBuilder(this)
            val skdm = SenderKeyDistributionMessage(distributionMessageBytes)
            groupSessionBuilder.process(sender, skdm)
            Log.d(TAG, "Sender Key reçue et traitée pour groupe $groupIdStr de ${senderId.take(8)}")
        } catch (e: Exception) {
            Log.e(TAG, "Erreur traitement Sender Key", e)
        }
    }

    /**
     * No group id is needed, because GroupCipher takes the distribution id from the ciphertext
     * itself.
     */
    override fun decryptGroup(senderId: String, senderDeviceId: Int, ciphertext: ByteArray): ByteArray? {
        return try {
            val sender = SignalProtocolAddress(senderId, senderDeviceId)
            val groupCipher = GroupCipher(this, sender)
            groupCipher.decrypt(ciphertext)
        } catch (e: Exception) {
            Log.e(TAG, "Erreur dechiffrement groupe", e)
            null
        }
    }

    /**
     * Uses the same epoch-based address as encryptGroup, so it deletes only the current epoch's
     * sender key.
     */
    fun deleteSenderKey(groupIdStr: String, myUserId: String) {
        try {
            val distId = UUID.fromString(groupIdStr)
            val sender = SignalProtocolAddress(myUserId, SessionManager.getSessionEpoch())
            SignalStoreDAO.deleteSenderKey(sender, distId)
            Log.d(TAG, "Sender Key supprimée pour groupe ${groupIdStr.take(8)}")
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting Sender Key", e)
        }
    }

    /**
     * Same address as encryptGroup, so a key made under an earlier epoch reads as absent.
     */
    fun hasSenderKey(groupIdStr: String, myUserId: String): Boolean {
        return try {
            val distId = UUID.fromString(groupIdStr)
            val sender = SignalProtocolAddress(myUserId, SessionManager.getSessionEpoch())
            SignalStoreDAO.existsSenderKey(sender, distId)
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Sender Key existence", e)
            false
        }
    }

    // ------------------------------------------------------------------------
    // UTILS
    // ------------------------------------------------------------------------

    private fun intToBytes(value: Int): ByteArray = ByteBuffer.allocate(4).putInt(value).array()

    /**
     * Reads the first 4 bytes as big-endian, the same order intToBytes writes. A shorter array
     * throws.
     */
    private fun bytesToInt(bytes: ByteArray): Int = ByteBuffer.wrap(bytes).int

    private fun longToBytes(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()

    /**
     * Counterpart of longToBytes. An array shorter than 8 bytes throws, which restoreIdentity does
     * not catch while migrating and which aborts the rotation check.
     */
    private fun bytesToLong(bytes: ByteArray): Long = ByteBuffer.wrap(bytes).long

    /**
     * The pair is the serialized public key followed by the serialized private key.
     */
    override fun exportIdentityKeyPair(): Pair<ByteArray, ByteArray>? {
        if (!::protocolStore.isInitialized) return null
        val kp = protocolStore.identityKeyPair
        return Pair(kp.publicKey.serialize(), kp.privateKey.serialize())
    }

    // ------------------------------------------------------------------------
    // FINGERPRINT/SAFETY NUMBER
    // ------------------------------------------------------------------------

    override fun getMyIdentityFingerprint(): String? {
        // Returns null before init, like the other read-only accessors.
        if (!::protocolStore.isInitialized) return null
        val identityKp = protocolStore.identityKeyPair
        val pubBytes = identityKp.publicKey.serialize()
        return formatFingerprint(pubBytes)
    }

    /**
     * Looks up the stored identity for device 1 only. If there is none, it falls back to the
     * per-user copy written by processRemoteBundleInternal and the store callback.
     */
    override fun getContactIdentityFingerprint(contactId: String): String? {
        if (!::protocolStore.isInitialized) return null
        val key = Pair(contactId, 1)
        val addr = sessionAddresses[key] ?: SignalProtocolAddress(contactId, 1)
        val identity = protocolStore.getIdentity(addr)
        if (identity != null) return formatFingerprint(identity.publicKey.serialize())
        // Fallback: lire depuis le stockage DAO (contact connu mais session perdue après restart)
        val raw = SignalStoreDAO.load("contact_identity_$contactId") ?: return null
        // The raw copy is parsed from offset 0, as in parseBundle.
        val fallbackIdentity = IdentityKey(raw, 0)
        return formatFingerprint(fallbackIdentity.publicKey.serialize())
    }

    /** Empreinte hexadécimale des 12 premiers octets de la clé (octet de type exclu), par blocs de 4. */
    private fun formatFingerprint(pubBytes: ByteArray): String =
        pubBytes.drop(1).take(12).joinToString("") { "%02X".format(it.toInt() and 0xFF) }
            .chunked(4).joinToString("-")

    /** One byte of a fingerprint as two upper-case hex digits, as formatFingerprint writes it. */
    fun formatByte(b: Byte): String = "%02X".format(b.toInt() and 0xFF)

    /** Deletes a consumed one-time prekey from persistent storage, as the store's prekey callback in newStore does. */
    fun mapIndex(id: Int) = SignalStoreDAO.delete("preKey_$id")

    /** Deletes a consumed one-time prekey from persistent storage, as decrypt does after a PreKeySignalMessage. */
    fun mapValue(id: Int) = SignalStoreDAO.delete("preKey_$id")

    /** A contact's persisted identity key, as the store's identity loader in newStore reads it. */
    fun mapText(userId: String): ByteArray? = SignalStoreDAO.load("contact_identity_$userId")
}
