/*
 * Wraps Signal-protocol messages in sealed-sender envelopes for one device or for many at once,
 * and unwraps incoming ones back into sender, device and plaintext. init must load or fetch the
 * trust root first: until then unseal fails and decryptMrmGroup reports NotReady. The sending
 * paths attach a sender certificate kept in a shared cache under a mutex. Every encrypt and
 * decrypt call goes through the shared lock verrouChemin. After each one the engine persists the
 * touched session. Callers get nullable envelopes or small result types rather than exceptions;
 * only coroutine cancellation is rethrown.
 */
package com.cyvofen.govchat.security.protocol

import android.util.Base64
import app.security3.SessionManager
import com.cyvofen.govchat.data.remote.api.RestClient
import java.nio.ByteBuffer
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.signal.libsignal.metadata.ProtocolException
import org.signal.libsignal.metadata.ProtocolNoSessionException
import org.signal.libsignal.metadata.SealedSessionCipher
import org.signal.libsignal.metadata.certificate.CertificateValidator
import org.signal.libsignal.metadata.certificate.SenderCertificate
import org.signal.libsignal.metadata.protocol.UnidentifiedSenderMessageContent
import org.signal.libsignal.protocol.DuplicateMessageException
import org.signal.libsignal.protocol.SessionCipher
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.message.CiphertextMessage
import org.signal.libsignal.protocol.message.PreKeySignalMessage
import org.signal.libsignal.protocol.message.SenderKeyMessage
import org.signal.libsignal.protocol.message.SignalMessage

/**
 * Gestionnaire des enveloppes Unidentified Sender (sealed sender).
 */
object SealedSessionManager {

    /**
     * Set only by init, from local storage or the server. While it is null, isAvailable is false
     * and unseal and decryptMrmGroup return before touching the store.
     */
    private var trustRootPublicKey: ECPublicKey? = null

    /**
     * Shared by the seal, unseal and both group paths, so that only one session-cipher operation
     * on the store runs at a time.
     */
    private val verrouChemin = Any()

    /**
     * Cached certificate bytes plus what they were fetched under. cachedCertDeviceId holds the
     * session epoch at fetch time, not a device id. cachedCertIdentityKey holds the serialized
     * identity public key.
     */
    private var cachedCertBytes: ByteArray? = null
    private var cachedCertDeviceId: Int = 0
    private var cachedCertIdentityKey: ByteArray? = null

    /**
     * Serializes cache checks and fetches, so concurrent senders that miss the cache trigger one
     * fetch after another rather than overlapping.
     */
    private val certMutex = Mutex()
    /**
     * Zero until the first successful fetch, which makes any cache check fail before then.
     */
    private var certExpiresAt: Long = 0L

    /**
     * Outcome of decryptMrmGroup. NeedSenderKey is returned only when a no-session error still
     * carries a readable group id.
     */
    sealed interface MrmResult {
        data class Ok(val senderId: String, val groupId: String, val plaintext: ByteArray) : MrmResult
        data class NeedSenderKey(val senderId: String, val senderDeviceId: Int, val groupId: String) : MrmResult
        data class DecryptFailed(val senderId: String?, val senderDeviceId: Int, val groupId: String?, val duplicate: Boolean) : MrmResult
        object NotReady : MrmResult
    }

    /**
     * Packs the UUID into 16 big-endian bytes, most significant half first. A string that is not a
     * UUID throws, and the caller's catch turns that into a null result.
     */
    private fun groupIdBytes(groupId: String): ByteArray {
        val uuid = UUID.fromString(groupId)
        return ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
    }

    /**
     * Reads the first 16 bytes back in the same order as groupIdBytes. Shorter input throws
     * BufferUnderflowException.
     */
    private fun bytesToGroupId(bytes: ByteArray): String {
        val bb = ByteBuffer.wrap(bytes)
        return UUID(bb.getLong(), bb.getLong()).toString()
    }

    fun isAvailable(): Boolean = trustRootPublicKey != null

    /**
     * Returns the cached certificate only if it is unexpired, was fetched under the current
     * session epoch, and the identity key still matches. Otherwise it fetches a new one and
     * re-stamps all cache fields. A failed fetch returns null and leaves the old cache in place.
     */
    private suspend fun getOrFetchCertificate(): ByteArray? {
        certMutex.withLock {
            val now = System.currentTimeMillis()
            // On mémorise l'epoch ET la clé d'identité (publique) associées au
            // certificat en cache.
            val currentEpoch = SessionManager.sessionEpoch
            val currentIdentityPub = SessionManager.cryptoEngine?.store
                ?.identityKeyPair?.publicKey?.serialize()

            // Cache valide si:
            // - pas expiré
            // - ET même epoch de session
            // - ET même clé d'identité que celle mémorisée avec le certificat en cache
            val cached = cachedCertBytes
            // When the identity key cannot be read, currentIdentityPub is null and this stays
            // false, so every call goes to the server.
            val cacheOk = cached != null && 
                now < certExpiresAt && 
                cachedCertDeviceId == currentEpoch &&
                currentIdentityPub != null &&
                cachedCertIdentityKey != null &&
                java.util.Arrays.equals(cachedCertIdentityKey, currentIdentityPub)

            if (cacheOk) return cached
            try {
                val response = RestClient.api.getSenderCertificate()
                // A response without a certificate field returns null without caching anything. A
                // non-string value throws, and the catch below handles it.
                val certBase64 = response["certificate"] as String? ?: return null
                val certBytes = Base64.decode(certBase64, Base64.DEFAULT)

                // If the bytes don't parse as a certificate, expirySec is null and the 23-hour
                // fallback applies. The bytes are still cached and returned.
                val expirySec = runCatching { 
                    org.signal.libsignal.metadata.certificate.SenderCertificate(certBytes).expiration 
                }.getOrNull()

                val refreshWindow = 30L * 24 * 60 * 60 * 1000
                val fallback = 23L * 60 * 60 * 1000

                // Takes the earlier of now plus 30 days, or the certificate's expiration value
                // minus 60,000. For example, an expiration earlier than now plus 30 days wins the
                // min, so the cache lapses 60,000 before it.
                certExpiresAt = if (expirySec != null) {
                    min(now + refreshWindow, expirySec - 60_000)
                } else {
                    now + fallback
                }

                cachedCertBytes = certBytes
                // On mémorise l'epoch utilisée.
                cachedCertDeviceId = currentEpoch
                cachedCertIdentityKey = currentIdentityPub

                return certBytes
            } catch (e: Exception) {
                android.util.Log.e("SealedSender", "Échec fetch SenderCertificate", e)
                return null
            }
        }
    }

    /**
     * Walks the whole cause chain, so a DuplicateMessageException wrapped at any depth still
     * counts. Null input gives false.
     */
    private fun isDuplicate(e: Throwable?): Boolean {
        var c = e
        while (c != null) {
            if (c is DuplicateMessageException) return true
            c = c.cause
        }
        return false
    }

    /**
     * A stored root takes precedence and returns at once without a network call. Errors are only
     * logged, leaving trustRootPublicKey null, so calling init again retries.
     */
    suspend fun init() {
        try {
            // On charge la Trust Root depuis le stockage local d'abord ; une fois
            // enregistrée, elle reste épinglée et n'est pas remplacée par le serveur.
            val storedRoot = SignalStoreDAO.load("sealed_trust_root")
            if (storedRoot != null) {
                trustRootPublicKey = ECPublicKey(storedRoot)
                return
            }

            // A response without the key leaves the manager unavailable and stores nothing.
            val response = RestClient.api.getTrustRoot()
            val keyBase64 = response["trustRootPublicKey"] as String?
            if (keyBase64 != null) {
                val rootBytes = Base64.decode(keyBase64, Base64.DEFAULT)
                trustRootPublicKey = ECPublicKey(rootBytes)
                // On sauvegarde localement la Trust Root reçue.
                SignalStoreDAO.save("sealed_trust_root", rootBytes)
                android.util.Log.i("SealedSender", "Trust Root initialisé: ${keyBase64.take(16)}...")
            }
        } catch (e: Exception) {
            android.util.Log.e("SealedSender", "Échec init Trust Root (sealed sender désactivé)", e)
        }
    }

    /**
     * Pulls the sender ratchet public key out of our own outgoing ciphertext by reparsing its
     * serialized form. Other message types, or parse errors, give null.
     */
    fun cleDeRatchetDe(message: CiphertextMessage): ByteArray? {
        return try {
            when (message.type) {
                CiphertextMessage.PREKEY_TYPE ->
                    PreKeySignalMessage(message.serialize()).whisperMessage.senderRatchetKey.serialize()
                CiphertextMessage.WHISPER_TYPE ->
                    SignalMessage(message.serialize()).senderRatchetKey.serialize()
                else -> null
            }
        } catch (e: Exception) {
            android.util.Log.w("SealedSender", "Cle de ratchet illisible sur notre propre chiffre: ${e.message}")
            null
        }
    }

    /**
     * Returns null without throwing on an invalid device id, a missing engine, store or
     * certificate, or a missing session. It never creates a session.
     */
    suspend fun sceller(
        recipientId: String,
        recipientDeviceId: Int,
        plaintext: ByteArray,
        traficDeService: Boolean = false
    ): ICryptoEngine.Scellement? {
        if (recipientDeviceId <= 0) {
            android.util.Log.w("SealedSender", "seal: recipientDeviceId invalide ($recipientDeviceId)")
            return null
        }

        val engine = SessionManager.cryptoEngine ?: return null
        val store = engine.store ?: return null

        // The certificate is obtained before the session check, so a missing session can still
        // cost a certificate fetch.
        val senderCertBytes = getOrFetchCertificate() ?: return null

        return try {
            val senderCert = SenderCertificate(senderCertBytes)
            val sealedCipher = SealedSessionCipher(store, UUID.fromString(SessionManager.userId), null, SessionManager.sessionEpoch)
            val address = SignalProtocolAddress(recipientId, recipientDeviceId)
            if (!store.containsSession(address)) {
                android.util.Log.w("SealedSender", "seal: aucune session avec ${recipientId.take(8)}/$recipientDeviceId — envoi ignoré")
                return null
            }

            // Inner encryption advances the session ratchet. It, the sealing and the persist call
            // stay under one lock, so no other decrypt or encrypt interleaves with the session
            // state.
            synchronized(verrouChemin) {
                val sessionCipher = SessionCipher(store, address)
                val innerCiphertext = sessionCipher.encrypt(plaintext)

                // Indice de contenu : 2 pour le trafic de service, 0 sinon.
                val contentHint = if (traficDeService) 2 else 0

                val content = UnidentifiedSenderMessageContent(
                    innerCiphertext,
                    senderCert,
                    contentHint,
                    Optional.empty()
                )

                val envelope = sealedCipher.encrypt(address, content)
                // Saves the session after the inner encrypt has changed it.
                engine.persistSessionAfterSealedDecrypt(recipientId, recipientDeviceId)
                // The ratchet key comes from the inner ciphertext, not the sealed envelope. It may
                // be null even when the envelope is present.
                ICryptoEngine.Scellement(envelope, cleDeRatchetDe(innerCiphertext))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine actually stops. Every other
            // Throwable becomes null.
            throw e
        } catch (e: Throwable) {
            android.util.Log.e("SealedSender", "Échec seal pour ${recipientId.take(8)}/$recipientDeviceId: ${e.message}")
            null
        }
    }

    /**
     * Same as sceller but keeps only the envelope bytes and drops the ratchet key.
     */
    suspend fun seal(recipientId: String, recipientDeviceId: Int, plaintext: ByteArray, traficDeService: Boolean = false): ByteArray? {
        return sceller(recipientId, recipientDeviceId, plaintext, traficDeService)?.enveloppe
    }

    /**
     * Returns Failure when the engine, store or trust root is missing, or for a non-protocol
     * error. Protocol errors become DecryptFailed carrying whatever sender info the exception
     * holds.
     */
    fun unseal(sealedEnvelope: ByteArray): UnsealResult {
        val engine = SessionManager.cryptoEngine ?: return UnsealResult.Failure
        val store = engine.store ?: return UnsealResult.Failure
        val trustRoot = trustRootPublicKey ?: return UnsealResult.Failure

        return try {
            val sealedCipher = SealedSessionCipher(store, UUID.fromString(SessionManager.userId), null, SessionManager.sessionEpoch)
            val validator = CertificateValidator(trustRoot)

            synchronized(verrouChemin) {
                // The current wall-clock time is passed so the validator can judge the sender
                // certificate's expiry against the trust root.
                val result = sealedCipher.decrypt(validator, sealedEnvelope, System.currentTimeMillis())
                val senderId = result.getSenderUuid().toString()

                // Persists the sender's session before returning Ok, so a caller that acts on the
                // plaintext sees the advanced ratchet already saved.
                engine.persistSessionAfterSealedDecrypt(senderId, result.getDeviceId())

                UnsealResult.Ok(
                    senderId,
                    result.getDeviceId(),
                    result.getPaddedMessage()
                )
            }
        } catch (e: ProtocolException) {
            // Duplicate and service-traffic flags go to the caller so it can decide how to treat
            // the failure.
            val duplicate = isDuplicate(e)
            // Indice de contenu 2 : trafic de service.
            val serviceTraffic = e.getContentHint() == 2
            android.util.Log.e("SealedSender", "Échec unseal protocole sender=${e.getSender().take(8)}${if (duplicate) " (doublon)" else ""}${if (serviceTraffic) " (trafic de service)" else ""}: ${e.message}")

            UnsealResult.DecryptFailed(
                e.getSender(),
                e.getSenderDevice(),
                duplicate,
                serviceTraffic
            )
        } catch (e: Exception) {
            android.util.Log.e("SealedSender", "Échec unseal: ${e.message}")
            UnsealResult.Failure
        }
    }

    /**
     * Encrypts one sender-key message, tagged with the group id bytes, for all listed devices in a
     * single call. An empty list returns null before any certificate fetch.
     */
    suspend fun multiRecipientEncryptGroup(
        groupId: String,
        senderKeyMessageBytes: ByteArray,
        recipients: List<Pair<String, Int>>
    ): ByteArray? {
        if (recipients.isEmpty()) return null
        val engine = SessionManager.cryptoEngine ?: return null
        val store = engine.store ?: return null
        val senderCertBytes = getOrFetchCertificate() ?: return null

        return try {
            val content = UnidentifiedSenderMessageContent(
                SenderKeyMessage(senderKeyMessageBytes),
                SenderCertificate(senderCertBytes),
                UnidentifiedSenderMessageContent.CONTENT_HINT_DEFAULT,
                Optional.of(groupIdBytes(groupId))
            )

            val cipherStore = GroupSealedStore(store, engine)
            val sealedCipher = SealedSessionCipher(cipherStore, UUID.fromString(SessionManager.userId), null, SessionManager.sessionEpoch)

            // Le même `content` est chiffré pour chaque (recipientId, deviceId) en une opération.
            val addresses = recipients.map { SignalProtocolAddress(it.first, it.second) }
            synchronized(verrouChemin) {
                // The result of this call is what the method returns. Any failure, including a
                // malformed group id or sender-key message, is caught below and yields null.
                sealedCipher.multiRecipientEncrypt(
                    addresses,
                    content
                )
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            android.util.Log.e("SealedSender", "Échec multiRecipientEncrypt groupe: ${e.message}")
            null
        }
    }

    /**
     * Rebuilds a single-envelope form from its two parts and decrypts it through the group store.
     * Failures are classified so the caller can tell a missing sender key from a permanent or
     * duplicate rejection.
     */
    fun decryptMrmGroup(encSenderKey: ByteArray, ciphertext: ByteArray): MrmResult {
        val engine = SessionManager.cryptoEngine ?: return MrmResult.NotReady
        val store = engine.store ?: return MrmResult.NotReady
        val trustRoot = trustRootPublicKey ?: return MrmResult.NotReady

        // Octet d'en-tête 0x22 suivi de la clé de groupe chiffrée puis du chiffré.
        val mrmEnvelope = byteArrayOf(0x22) + encSenderKey + ciphertext
        val cipherStore = GroupSealedStore(store, engine)
        val sealedCipher = SealedSessionCipher(cipherStore, UUID.fromString(SessionManager.userId), null, SessionManager.sessionEpoch)
        val validator = CertificateValidator(trustRoot)

        return try {
            synchronized(verrouChemin) {
                // The content's certificate is validated against the trust root at the current
                // time. Failures surface as the exceptions caught below.
                val result = sealedCipher.decrypt(validator, mrmEnvelope, System.currentTimeMillis())
                val senderId = result.getSenderUuid().toString()

                val resultGroupId = result.getGroupId().map { i -> bytesToGroupId(i) }.orElse(null)
                // A message without a group id is reported as permanent. The session is not
                // persisted on this path.
                if (resultGroupId == null) {
                    android.util.Log.w("SealedSender", "MRM sans groupId — définitif, rien à rejouer")
                    // This return leaves the synchronized block, releasing the lock, and returns
                    // from decryptMrmGroup directly.
                    return MrmResult.DecryptFailed(senderId, result.getDeviceId(), groupId = null, duplicate = false)
                }

                engine.persistSessionAfterSealedDecrypt(senderId, result.getDeviceId())
                MrmResult.Ok(senderId, resultGroupId, result.getPaddedMessage())
            }
        } catch (e: ProtocolNoSessionException) {
            // The group id is read inside runCatching, so malformed id bytes count as no group id
            // and fall to DecryptFailed.
            val groupId = runCatching { e.getGroupId().map { gid -> bytesToGroupId(gid) }.orElse(null) }.getOrNull()
            if (groupId != null) {
                MrmResult.NeedSenderKey(e.getSender(), e.getSenderDevice(), groupId)
            } else {
                MrmResult.DecryptFailed(e.getSender(), e.getSenderDevice(), groupId = null, duplicate = isDuplicate(e))
            }
        } catch (e: ProtocolException) {
            // Other protocol rejections keep any readable group id and the duplicate flag.
            val groupId = runCatching { e.getGroupId().map { gid -> bytesToGroupId(gid) }.orElse(null) }.getOrNull()
            val duplicate = isDuplicate(e)
            android.util.Log.e("SealedSender", "MRM rejeté par le protocole sender=${e.getSender().take(8)}${if (duplicate) " (doublon)" else ""}: ${e.message}")
            MrmResult.DecryptFailed(e.getSender(), e.getSenderDevice(), groupId = groupId, duplicate = duplicate)
        } catch (e: Exception) {
            android.util.Log.e("SealedSender", "Échec decryptMrmGroup: ${e.message}")
            // Unclassified errors carry no sender or group, with device 0, but still check the
            // cause chain for a duplicate.
            MrmResult.DecryptFailed(null, 0, null, isDuplicate(e))
        }
    }

    /** A decrypted message's group id bytes as the group id string, as the decrypt paths map them. */
    fun encodeBytes(bytes: ByteArray): String = bytesToGroupId(bytes)
}
