/*
 * Keeps one app-wide WebSocket to the messaging server and routes the signals that travel over it.
 * coldStart, connect, reconnect, scheduleConnect and the heartbeat all lead to openSocket, which
 * the connecting flag limits to one attempt at a time, and which hands the socket's events to
 * SocketEventHandler. Outgoing traffic goes through sendRaw, which writes only while the state is
 * CONNECTED. Failed delivery ACKs are queued in memory and in SharedPreferences, and failed SYSTEM
 * messages go to a database queue that drainPendingSystem replays. Incoming group, sealed, status,
 * call and presence signals are decrypted, stored, buffered or published on StateFlows and
 * SharedFlows, depending on whether the session and database are ready.
 */
package app.messaging3

import android.content.Context
import android.util.Base64
import app.calls.AppHelpers
import app.contacts.ContactKind
import app.contacts.NameResolver
import app.ralmero.DirectoryDao
import app.ralmero.MessageDao
import app.ralmero.PendingEntry
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.PreKey
import com.cyvofen.govchat.data.remote.model.PublicKeysBundle
import com.cyvofen.govchat.data.remote.model.UploadKeysRequest
import com.cyvofen.govchat.security.protocol.SealedSessionManager
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.cyvofen.govchat.security.protocol.SignalStoreDAO
import org.signal.libsignal.protocol.SignalProtocolAddress
import com.cyvofen.govchat.security.protocol.UnsealResult
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import notifications.ConnectionState2
import org.json.JSONObject

/**
 * A Kotlin object, so one instance exists per process. Its properties are initialized in
 * declaration order on first access, which starts the consumer coroutines of serialTasks and
 * wsIncomingChannel and reads serverUrl once.
 */
object WebSocketManager {

    // ── Infrastructure interne ────────────────────────────────────────────────
    private val serverUrl = AppHelpers.getWebSocketUrl()
    /**
     * Epoch milliseconds of the last openSocket attempt; reconnect compares it with the clock to
     * decide whether a running attempt has stalled.
     */
    @Volatile private var lastConnectAttempt = 0L
    /**
     * Set by coldStart and connect. While it is null, scheduleConnect, reconnect, the heartbeat,
     * ACK persistence and MRM buffering do nothing.
     */
    var appContext: Context? = null

    fun scheduleConnect() {
        // Cancelling the previous job debounces bursts of calls: only the last call within 500 ms
        // leads to a reconnect.
        connectJob?.cancel()
        connectJob = scope.launch {
            kotlinx.coroutines.delay(500L)
            // Rechecked after the delay, so a job cancelled meanwhile or a manager never given a
            // context does not reconnect.
            if (isActive && appContext != null) {
                reconnect()
            }
        }
    }

    fun coldStart(context: Context) {
        appContext = context.applicationContext
        // ACKs saved on disk are merged back before any socket opens, so they are in memory when
        // sending resumes.
        restorePendingAcks()
        // The condition groups as (CONNECTED and a socket exists) or an attempt already running;
        // in either case nothing new is opened.
        if (mutableConnectionState.value == ConnectionState2.CONNECTED && webSocket != null || connecting.get()) return

        // A blank or missing stored UUID means no account is saved here, so no connection is
        // tried.
        val savedUserId = context.getEncryptedPrefs("gov_account").getString("user_uuid", null)
        if (savedUserId.isNullOrBlank()) {
            android.util.Log.w("WebSocketManager", "coldStart: Aucun UUID sauvegarde")
            return
        }

        // The token may be null at this point; openSocket reads it again and stops if it is blank.
        val savedToken = context.getEncryptedPrefs("gov_account").getString("auth_token", null)

        // Restaurer le FCM token dans SessionManager
        val savedFcmToken = context.getEncryptedPrefs("gov_account").getString("fcm_token", null) ?: ""
        if (savedFcmToken.isNotBlank()) {
            SessionManager.setPushToken(savedFcmToken)
        }

        android.util.Log.d("WebSocketManager", "coldStart: Tentative de connexion optimisee avec UUID ${savedUserId.take(8)}")

        currentUserId = savedUserId

        // On restaure l'état minimal dans SessionManager pour autoriser la connexion.
        SessionManager.initSession(savedUserId, savedToken)

        // On lance l'ouverture du socket
        openSocket(savedUserId, publicKeys = null)
    }

    fun connect(context: Context, myUserId: String, publicKeys: PublicKeysBundle? = null) {
        appContext = context.applicationContext
        // Restores from disk only when the in-memory queue is empty. coldStart restores
        // unconditionally and relies on the id check in restorePendingAcks to skip duplicates.
        if (pendingAcks.isEmpty()) {
            restorePendingAcks()
        }
        if (myUserId.isBlank()) {
            android.util.Log.w("WebSocketManager", "connect: userId vide, operation ignoree")
            return
        }
        // When the same user is already connected, the retry counter is reset and the socket is
        // kept. A different user falls through to openSocket, which closes the current socket.
        if (mutableConnectionState.value == ConnectionState2.CONNECTED && currentUserId == myUserId) {
            retryCount = 0
            return
        }
        openSocket(myUserId, publicKeys)
    }

    private fun openSocket(userId: String, publicKeys: PublicKeysBundle?) {
        // Only the caller that flips the flag from false to true goes on, and any concurrent
        // caller returns at once, so two sockets are not opened side by side.
        if (!connecting.compareAndSet(false, true)) return

        // Horodatage de la tentative
        lastConnectAttempt = System.currentTimeMillis()

        // Si déjà connecté pour cet user, on ne fait rien
        if (mutableConnectionState.value == ConnectionState2.CONNECTED && currentUserId == userId && webSocket != null) {
            // The flag must be released on this early exit, or later attempts would stop at the
            // compareAndSet above until reconnect's 10 s timeout.
            connecting.set(false)
            return
        }

        mutableConnectionState.value = ConnectionState2.CONNECTING
        // A null argument keeps the bundle from an earlier call, so coldStart and reconnect reuse
        // keys already known.
        if (publicKeys != null) this.publicKeys = publicKeys

        // Fallback : si les clés ne sont pas encore connues, les lire depuis le CryptoEngine.
        if (this.publicKeys == null && SessionManager.isFullyAuthenticated()) {
            try {
                val localKeys = SessionManager.cryptoEngine.getMyPublicKeys()
                if (localKeys != null) {
                    this.publicKeys = localKeys
                    android.util.Log.i("WebSocketManager", "Clés résolues depuis CryptoEngine pour REGISTER (regId=${localKeys.registrationId})")
                }
            } catch (e: Exception) {
                android.util.Log.e("WebSocketManager", "Résolution clés CryptoEngine échouée: ${e.message}")
            }
        }

        currentUserId = userId

        // Code 1000 is the normal WebSocket closure. An error while closing the old socket is
        // ignored, since that socket is dropped anyway.
        try { webSocket?.close(1000, "Nouvelle connexion") } catch (_: Exception) {}
        webSocket = null

        // Récupérer le JWT pour l'auth WebSocket dans le header
        val ctx = appContext ?: return
        val auth = ctx.getEncryptedPrefs("gov_account").getString("auth_token", null)
        // A missing or blank JWT aborts the attempt and releases the connecting flag so that a
        // later attempt can proceed.
        val token: String = (auth?.takeIf { it.isNotBlank() })
            ?: run {
                android.util.Log.e("WebSocketManager", "Impossible de récupérer le token JWT → connexion annulée")
                connecting.set(false)
                return
            }

        val request = Request.Builder()
            .url(serverUrl)
            .header("Authorization", "Bearer $token")
            .header("User-Agent", "ChatClient-Android/1.1.7")
            .build()

        android.util.Log.d("WebSocketManager", "Connexion → ${serverUrl} (userId=${userId.take(8)})")
        // OkHttp's newWebSocket returns at once and connects asynchronously, calling back into
        // SocketEventHandler, which is built with this user id and the keys resolved above.
        webSocket = httpClient.newWebSocket(
            request,
            SocketEventHandler(userId, this.publicKeys)
        )
    }

    fun disconnect() {
        connectJob?.cancel()
        connectJob = null
        // OkHttp's cancel drops the connection immediately and discards queued outgoing frames,
        // unlike the graceful close used in openSocket.
        try { webSocket?.cancel() } catch (e: Exception) {
            android.util.Log.w("WebSocketManager", "Erreur lors de la fermeture WebSocket", e)
        }
        webSocket = null
        mutableConnectionState.value = ConnectionState2.DISCONNECTED
        mutableMessages.resetReplayCache()
        // Clears the in-flight flag so the next connect or reconnect can open a socket right away.
        connecting.set(false)
    }

    fun handleMessageStatus(data: Map<String, Any?>, newStatus: MessageStatus) {
        // A status without a messageId is ignored. senderId is optional and is used only for the
        // self-check below.
        val messageId = data["messageId"] as? String ?: return
        val senderId  = data["senderId"]  as? String

        // Accusés émis par son propre compte : le statut local n'est pas mis à jour.
        if (senderId != null && senderId == SessionManager.userId) {
            android.util.Log.d("WebSocketManager",
                "ACK self-device ignoré (${newStatus.name}) pour msg $messageId")
            return
        }

        // In order of arrival (a READ after its DELIVERED); one that the socket opened at start delivers while
        // the vault is still locked waits for the unlock.
        serialTasks.trySend {
            // serialTasks has a single consumer, so this wait also holds back every status task
            // queued after it; that is how a READ stays behind its DELIVERED.
            SessionManager.awaitUnlock()
            try {
                // A failing update is logged and swallowed, so the consumer loop goes on with the
                // next task.
                MessageDao.updateMessageStatus(messageId, newStatus)
            } catch (e: Exception) {
                android.util.Log.e("WebSocketManager", "Statut: erreur traitement message $messageId", e)
            }
        }
    }

    /**
     * Traite un message de groupe multi-destinataires (MRM) : déchiffrement et émission,
     * demande de sender key, ou mise en tampon si la crypto n'est pas prête.
     */
    suspend fun handleMrmMessage(data: Map<String, Any?>) {
        val payload = data["payload"] as? String ?: return
        val messageId = data["messageId"] as? String
        // Gson parses JSON numbers in a map as Double, hence the casts: a timestamp of 1.7E12
        // becomes 1700000000000 ms, and a missing one falls back to the local clock.
        val timestamp = (data["timestamp"] as? Double)?.toLong() ?: System.currentTimeMillis()
        val ttlMs = data["ttlMs"] as? Double

        // Decryption is tried only when the session is fully authenticated and sealed sessions are
        // available; otherwise the raw frame goes to PendingMessageBuffer at the end of the
        // method.
        if (SessionManager.isFullyAuthenticated() && SealedSessionManager.isAvailable()) {
            val envelope = try {
                JSONObject(payload)
            } catch (e: Exception) {
                android.util.Log.e("WebSocketManager", "MRM payload JSON invalide msgId=${messageId?.take(8)}")
                return
            }
            val encSenderKey = envelope.optString("encSenderKey", "")
            val ciphertext = envelope.optString("ciphertext", "")
            // Both base64 fields are required; if either is empty the message is dropped, with no
            // ACK and no buffering.
            if (encSenderKey.isEmpty() || ciphertext.isEmpty()) {
                android.util.Log.e("WebSocketManager", "MRM enveloppe incomplète msgId=${messageId?.take(8)}")
                return
            }
            val senderKeyBytes = Base64.decode(encSenderKey, Base64.NO_WRAP)
            val ciphertextBytes = Base64.decode(ciphertext, Base64.NO_WRAP)

            // There are four outcomes: emitted decrypted, stashed and acknowledged while waiting
            // for a sender key, buffered without an ACK, or handed on as a decryption failure.
            when (val result = SealedSessionManager.decryptMrmGroup(senderKeyBytes, ciphertextBytes)) {
                is SealedSessionManager.MrmResult.Ok -> {
                    // The plaintext is re-encoded as base64 and flagged isAlreadyDecrypted, so
                    // collectors of messages receive an ordinary MESSAGE they need not decrypt
                    // again. A null messageId becomes an empty string.
                    val message = mutableMapOf<String, Any?>(
                        "type"               to SignalType.MESSAGE.value,
                        "senderId"           to result.senderId,
                        "groupId"            to result.groupId,
                        "payload"            to Base64.encodeToString(result.plaintext, Base64.NO_WRAP),
                        "messageId"          to (messageId ?: ""),
                        "timestamp"          to timestamp,
                        "isAlreadyDecrypted" to true
                    )
                    if (ttlMs != null) message["ttlMs"] = ttlMs
                    // emit here does not wait on slow collectors, because the flow's extra buffer
                    // is Int.MAX_VALUE.
                    mutableMessages.emit(message)
                }
                is SealedSessionManager.MrmResult.NeedSenderKey -> {
                    android.util.Log.w("WebSocketManager",
                        "MRM sans sender key de ${result.senderId.take(8)}/${result.senderDeviceId} groupe=${result.groupId.take(8)} — stash+ACK+CMD_REQ_KEY")
                    if (messageId != null && !messageId.isBlank()) {
                        // The stash holds MRM: followed by the envelope JSON when ttlMs was sent,
                        // with ttlMs added as a Long (60000.0 is stored as 60000). Otherwise it
                        // holds the raw payload. JSONObject.put returns the same object, so the
                        // template embeds its JSON text.
                        MessageDao.stashPendingMessage(result.groupId, result.senderId, result.senderDeviceId, messageId,
                            "MRM:${if (ttlMs != null) envelope.put("ttlMs", ttlMs.toLong()) else payload}", timestamp)
                        // The ACK is sent only after a local copy exists, so the message can still
                        // be opened from the stash once the key arrives.
                        sendDeliveryAck(result.senderId, messageId)
                        // A key stored while this copy failed (distributions come by another path) found nothing stashed.
                        if (SignalStoreDAO.existsSenderKey(SignalProtocolAddress(result.senderId, result.senderDeviceId),
                                java.util.UUID.fromString(result.groupId))) PendingGroupRetry(result.groupId).retry()
                    }
                    // The key request is made even when messageId is missing and nothing was
                    // stashed.
                    SenderKeyManager.requestSenderKey(result.senderDeviceId, result.senderId, result.groupId)
                }
                SealedSessionManager.MrmResult.NotReady -> {
                    android.util.Log.w("WebSocketManager",
                        "MRM crypto pas prête en vol msgId=${messageId?.take(8)} — bufferisé, pas d'ACK")
                    // Unlike the other branches, no ACK is sent here. The original frame is
                    // buffered as received, and nothing is kept when appContext is null.
                    val ctx = appContext
                    if (ctx != null) {
                        PendingMessageBuffer.buffer(ctx, data)
                    }
                }
                is SealedSessionManager.MrmResult.DecryptFailed -> {
                    if (messageId != null && !messageId.isBlank()) {
                        // When the sender is known, SenderKeyManager receives the duplicate flag,
                        // group and device from the result and decides what to do.
                        if (result.senderId != null) {
                            android.util.Log.e("WebSocketManager",
                                "MRM DecryptFailed sender=${result.senderId!!.take(8)} groupe=${result.groupId?.take(8)} msgId=${messageId.take(8)}")
                            SenderKeyManager.handleDecryptFailure(result.senderId!!, messageId, result.duplicate,
                                result.groupId, result.senderDeviceId)
                        } else {
                            android.util.Log.e("WebSocketManager",
                                "MRM illisible (expéditeur inconnu) msgId=${messageId.take(8)} — ACK : il ne s'ouvrira jamais, le garder empoisonnerait la file")
                            // The ACK carries an empty sender id because none could be read from
                            // the envelope.
                            sendDeliveryAck("", messageId)
                        }
                    }
                }
            }
            // Every crypto-ready path ends here, so the buffering below runs only when the session
            // or sealed sessions were not ready.
            return
        }

        val ctx = appContext
        if (ctx == null) {
            android.util.Log.w("WebSocketManager", "appContext null, impossible de bufferiser MRM msgId=$messageId")
            return
        }
        PendingMessageBuffer.buffer(ctx, data)
    }

    fun handleCallEvent(data: Map<String, Any?>) {
        // callId, initiatorId, status and senderId are required; if any is missing or of another
        // type, nothing is saved. Booleans default to false and counts to 0, and numbers arrive as
        // Double, so a duration of 42.0 becomes 42.
        val callEvent = data["callEvent"] as? Map<String, Any?> ?: return
        val callId = callEvent["callId"] as? String ?: return
        val isVideo = callEvent["isVideo"] as? Boolean ?: false
        val isGroup = callEvent["isGroup"] as? Boolean ?: false
        val groupId = callEvent["groupId"] as? String
        val initiatorId = callEvent["initiatorId"] as? String ?: return
        val recipientId = callEvent["recipientId"] as? String
        val status = callEvent["status"] as? String ?: return
        val duration = (callEvent["duration"] as? Double)?.toInt() ?: 0
        val participants = (callEvent["participants"] as? Double)?.toInt() ?: 0
        val timestamp = (callEvent["timestamp"] as? Double)?.toLong() ?: System.currentTimeMillis()
        val senderId = data["senderId"] as? String ?: return
        val messageId = data["messageId"] as? String
        // Read on the calling thread, so the save uses the user id at arrival even if the session
        // changes before the database opens. This local shadows the object's currentUserId.
        val currentUserId = SessionManager.userId

        scope.launch {
            // An event that comes while the database is still locked (the socket opens before the
            // unlock) is saved once it is open, not dropped.
            SecureDatabase.openFlowAlias.first { it }
            MessageDao.saveCallEvent(
                callId = callId,
                isVideo = isVideo,
                isGroup = isGroup,
                groupId = groupId,
                callerId = initiatorId,
                recipientId = recipientId,
                status = status,
                duration = duration,
                participants = participants,
                timestamp = timestamp,
                myUserId = currentUserId,
                messageId = messageId,
                senderId = senderId
            )
        }
    }

    fun handleStatusUpdate(data: Map<String, Any?>) {
        val update = data["statusUpdate"] as? Map<String, Any?> ?: return
        val userId = update["userId"] as? String ?: return

        // Gestion de la suppression distante du contact
        val deleted = update["deleted"] as? Boolean ?: false
        // A deletion removes the directory row, signals contactsChanged, drops the user from
        // presence and returns, so a name or presence in the same frame is ignored. With the
        // database closed, only presence changes.
        if (deleted) {
            val db = SecureDatabase.getDatabase()
            if (db != null) {
                db.delete("directory", "user_id=?", arrayOf(userId))
                DirectoryDao.contactsChanged.tryEmit(Unit)
            }
            // StateFlow publishes on assignment, and the held map is read-only, so a modified copy
            // is built and assigned.
            val current = mutablePresence.value.toMutableMap()
            current.remove(userId)
            mutablePresence.value = current
            android.util.Log.i("WebSocketManager", "Contact supprime par le serveur: ${userId.take(8)}...")
            return
        }

        // Mise à jour du displayName s'il est fourni et non vide
        val name = update["displayName"] as? String
        // The directory row is rewritten only for a name that is not a placeholder for this user,
        // while NameResolver is offered every non-blank name and applies its own check.
        if (name != null && !name.isBlank()) {
            if (!DirectoryDao.isPlaceholderName(name, userId)) {
                val db = SecureDatabase.getDatabase()
                if (db != null) {
                    val values = android.content.ContentValues().apply {
                        put("display_name", name)
                    }
                    db.update("directory", values, "user_id=?", arrayOf(userId))
                }
            }
            NameResolver.cacheIfUsable(userId, name, ContactKind.USER)
            android.util.Log.d("WebSocketManager", "Contact ${userId.take(8)} mis à jour : $name")
        }

        // Mise à jour du statut de présence
        val online = update["isOnline"] as? Boolean ?: false
        val current = mutablePresence.value.toMutableMap()
        current[userId] = online
        mutablePresence.value = current
    }

    fun handlePresenceSnapshot(data: Map<String, Any?>) {
        // The snapshot replaces the whole presence map. Users absent from it lose their entry,
        // entries without a userId are skipped, and a missing isOnline counts as offline.
        val directory = data["directory"] as? List<Map<String, Any?>> ?: return
        val newPresence = mutableMapOf<String, Boolean>()
        for (entry in directory) {
            val userId = entry["userId"] as? String ?: continue
            val isOnline = entry["isOnline"] as? Boolean ?: false
            newPresence[userId] = isOnline
        }
        mutablePresence.value = newPresence

        // Résoudre les noms des contacts inconnus dès la connexion
        if (NameResolver.pending.isNotEmpty()) {
            NameResolver.scope.launch { NameResolver.resolve() }
        }
    }

    fun logout() {
        disconnect()
        // Clearing the user id makes the next reconnect read it again from encrypted preferences.
        // Clearing the keys makes the next openSocket fall back to CryptoEngine.
        currentUserId = ""
        publicKeys = null
        android.util.Log.i("WebSocketManager", "WebSocket Logout complet")
    }

    fun sendDeliveryAck(originalSenderId: String, messageId: String) {
        // A blank id is neither sent nor queued.
        if (messageId.isBlank()) return
        val ackMsg = mapOf(
            "type"       to SignalType.ACK_DELIVERED.value,
            "messageId"  to messageId,
            "senderId"   to originalSenderId
        )
        val sent = sendRaw(ackMsg)
        // A failed send goes to pendingAcks, and the whole queue is rewritten to SharedPreferences
        // so the ACK survives a process restart; nothing here checks whether the id is already
        // queued.
        if (!sent) {
            pendingAcks.offer(PendingAck(SignalType.ACK_DELIVERED.value, originalSenderId, messageId))
            persistPendingAcks()
        }
    }

    /**
     * Envoie un signal d'activité START/STOP vers un contact ou un groupe.
     */
    fun sendActivitySignal(targetId: String, type: SignalType, start: Boolean, isGroup: Boolean) {
        val payload = if (start) "START" else "STOP"
        val message = mutableMapOf<String, Any?>(
            "type"     to type.value,
            "senderId" to currentUserId,
            "payload"  to payload
        )
        // groupId and recipientId are exclusive: a group signal never carries a recipient.
        if (isGroup) {
            message["groupId"] = targetId
        } else {
            message["recipientId"] = targetId
        }
        // The result is not used, so a signal that cannot be sent is dropped rather than queued.
        sendRaw(message)
    }

    fun parseDeviceInfo(json: String?): LinkingCompleteEvent? {
        if (json.isNullOrBlank()) return null
        return try {
            // Gson reads any JSON number in a Map as Double, so a deviceId of 3 arrives as 3.0 and
            // becomes 3. A deviceId given as a string yields null, and so does any parse error,
            // since Throwable is caught.
            val map = gson.fromJson(json, Map::class.java) ?: return null
            val deviceIdVal = map["deviceId"] ?: return null
            val deviceId = when (deviceIdVal) {
                is Number -> deviceIdVal.toInt()
                else      -> return null
            }
            // A missing device name becomes an empty string instead of failing the event.
            val deviceName = (map["deviceName"] as? String) ?: ""
            return LinkingCompleteEvent(deviceId, deviceName)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Sérialise et envoie un message sur le WebSocket courant.
     * Retourne false si le socket n'est pas connecté ou si l'envoi échoue.
     */
    fun sendRaw(message: Map<String, Any?>): Boolean {
        val ws = webSocket
        val msgString = gson.toJson(message)

        // Both checks are needed: the socket field is assigned as soon as newWebSocket returns,
        // before the handshake completes. OkHttp's send returns false without throwing when the
        // frame cannot be queued, for example once the socket has started closing.
        if (ws != null && mutableConnectionState.value == ConnectionState2.CONNECTED) {
            val success = ws.send(msgString)
            if (!success) {
                android.util.Log.w("WebSocketManager", "Echec envoi WebSocket (send retourné false)")
                return false
            }
            return true
        }
        return false
    }

    fun sendSignaling(
        recipientId: String,
        type: String,
        payload: String,
        isVideo: Boolean,
        renegotiation: Boolean,
        recipientDeviceId: Int = 0,
        preconnect: Boolean = false
    ): Boolean {
        // recipientDeviceId is added only when positive, so the default 0 leaves device routing
        // out; preconnect is added only when true.
        val message = buildMap<String, Any?> {
            put("type",          type)
            put("senderId",      currentUserId)
            put("recipientId",   recipientId)
            put("payload",       payload)
            put("isVideo",       isVideo)
            put("renegotiation", renegotiation)
            // Routage explicite vers l'appareil cibl\u00e9
            if (recipientDeviceId > 0) put("recipientDeviceId", recipientDeviceId)
            // Pr\u00e9-connexion
            if (preconnect) put("preconnect", true)
        }
        val sent = sendRaw(message)
        // A failed signal is not resent. If the state is not CONNECTED a reconnect is started for
        // later signals, and false is still returned.
        if (!sent) {
            android.util.Log.w("WebSocketManager", "Echec envoi signalisation ($type), tentative de reconnexion...")
            if (mutableConnectionState.value != ConnectionState2.CONNECTED) {
                reconnect()
            }
        }
        return sent
    }

    fun reconnect() {
        val ctx = appContext
        if (ctx == null) {
            android.util.Log.e("WebSocketManager", "reconnect: appContext est null")
            return
        }
        // An empty id, as after logout, is reloaded from encrypted preferences; without a stored
        // id there is no user to connect as.
        if (currentUserId.isEmpty()) {
            val savedUserId = ctx.getEncryptedPrefs("gov_account").getString("user_uuid", null)
            if (savedUserId.isNullOrBlank()) {
                android.util.Log.w("WebSocketManager", "reconnect: Impossible de retrouver l'ID utilisateur")
                return
            }
            currentUserId = savedUserId
        }
        if (mutableConnectionState.value != ConnectionState2.CONNECTED) {
            val elapsed = System.currentTimeMillis() - lastConnectAttempt
            // Une tentative en cours depuis plus de 10 s est considérée comme bloquée
            if (!connecting.get() || elapsed >= 10000L) {
                // Clearing the flag first is what lets openSocket's compareAndSet succeed.
                connecting.set(false)
                openSocket(currentUserId, publicKeys)
            }
        }
    }

    /**
     * Watches the server connection while the caller's scope lives: every 15 s (the ping interval),
     * a socket that is not CONNECTED is reopened through [reconnect].
     */
    suspend fun startHeartbeat() {
        while (kotlinx.coroutines.currentCoroutineContext().isActive) {
            kotlinx.coroutines.delay(15_000L)
            // A socket that is still connecting reaches reconnect too, and its 10 s check keeps a
            // fresh attempt from being replaced.
            if (appContext != null && mutableConnectionState.value != ConnectionState2.CONNECTED) {
                reconnect()
            }
        }
    }

    fun persistPendingAcks() {
        val ctx = appContext ?: return
        try {
            // The whole queue is stored as one JSON list under a single key, replacing what was
            // there. Failures are only logged.
            val sp = ctx.getSharedPreferences("pending_acks_prefs", Context.MODE_PRIVATE)
            val json = gson.toJson(pendingAcks.toList())
            sp.edit { putString("pending_acks_list", json) }
            android.util.Log.d("WebSocketManager", "ACKs persistés: ${pendingAcks.size} en file")
        } catch (e: Exception) {
            android.util.Log.e("WebSocketManager", "Erreur persistance ACKs", e)
        }
    }

    fun restorePendingAcks() {
        val ctx = appContext ?: return
        try {
            var added = 0
            val json = ctx.getSharedPreferences("pending_acks_prefs", Context.MODE_PRIVATE)
                .getString("pending_acks_list", "[]") ?: "[]"
            val type = object : TypeToken<List<PendingAck>>() {}.type
            val restored: List<PendingAck> = gson.fromJson(json, type)
            if (restored.isNotEmpty()) {
                // Ids already in memory are collected first, and a disk entry is added only when
                // its id is not among them. With A in memory and A and B on disk, only B is added
                // and the log reports 1 new of 2.
                val knownIds = HashSet<String>()
                for (ack in pendingAcks) {
                    knownIds.add(ack.mMessageId)
                }
                for (ack in restored) {
                    if (!knownIds.contains(ack.mMessageId)) {
                        pendingAcks.offer(ack)
                        added++
                    }
                }
                android.util.Log.i("WebSocketManager",
                    "ACKs restaurés depuis disque: $added nouveaux (${restored.size} sur disque)")
            }
        } catch (e: Exception) {
            android.util.Log.e("WebSocketManager", "Erreur restauration ACKs", e)
        }
    }

    /**
     * Envoi direct d'un message SYSTEM dont le payload est déjà chiffré par l'appelant,
     * via le WebSocket persistant.
     *
     * @param messageId identifiant unique fourni par l'appelant, aussi utilisé comme
     *                  clé de la file persistante.
     * @param ttlMs     si > 0, ajouté au message.
     * @return true si le message a été envoyé ou mis en file persistante ;
     *         false si les entrées sont invalides, l'utilisateur n'est pas authentifié,
     *         ou si le WS et la DB sont indisponibles.
     */
    fun sendSystemMessage(recipientId: String, recipientDeviceId: Int, payload: String, messageId: String, ttlMs: Long?): Boolean {
        // Blank inputs or no signed-in user return false at once, without queuing.
        if (recipientId.isBlank() || messageId.isBlank() || payload.isBlank()) {
            android.util.Log.w("WebSocketManager", "sendSystem: inputs invalides — recipientId/messageId/payload blank")
            return false
        }
        if (currentUserId.isBlank()) {
            android.util.Log.w("WebSocketManager", "sendSystem: currentUserId vide — utilisateur pas authentifié")
            return false
        }

        // senderDeviceId comes from SessionManager.sessionEpoch. ttlMs is included only when
        // positive, so null or 0 leaves it out.
        val message = mutableMapOf<String, Any?>(
            "type"              to SignalType.SYSTEM.value,
            "messageId"         to messageId,
            "senderId"          to currentUserId,
            "senderDeviceId"    to SessionManager.sessionEpoch,
            "recipientId"       to recipientId,
            "recipientDeviceId" to recipientDeviceId,
            "payload"           to payload
        )
        if (ttlMs != null && ttlMs > 0) message["ttlMs"] = ttlMs

        // ── Chemin nominal : WS up ────────────────────────────────────────
        if (sendRaw(message)) {
            // Retire une éventuelle copie du message de la file persistante.
            try {
                val id = messageId
                // After a live send, the same id is removed from the persistent queue in case an
                // earlier failed attempt left a copy there. An error in that removal is ignored,
                // and the call still returns true.
                if (id.isNotBlank()) SecureDatabase.runOnDatabase { PendingSystemDao.remove(it, id) }
            } catch (_: Exception) {}
            return true
        }

        // ── WS down → enqueue si la DB est encore ouverte ────────────────
        if (!SecureDatabase.isOpen()) {
            // With the socket down and the database closed, the message can be neither sent nor
            // queued, so it is not kept.
            android.util.Log.w("WebSocketManager",
                "sendSystem: WS down ET DB closed → message perdu: ${messageId.take(12)}")
            return false
        }
        return try {
            // enqueue's own result is returned, so false means the queue did not accept the
            // message; an exception is logged and also gives false. Accepted entries are replayed
            // by drainPendingSystem.
            val enqueued = PendingSystemQueue.enqueue(messageId, currentUserId, recipientId, payload, ttlMs)
            if (enqueued) {
                android.util.Log.i("WebSocketManager",
                    "sendSystem: WS down → enqueue pour retry au reconnect: ${messageId.take(12)}")
            }
            enqueued
        } catch (e: Exception) {
            android.util.Log.e("WebSocketManager", "sendSystem: échec enqueue persistance", e)
            false
        }
    }

    /**
     * Vérifie le nombre de préclés côté serveur et en uploade de nouvelles si nécessaire.
     */
    suspend fun checkPreKeyCount() {
        try {
            val response = RestClient.api.getPreKeyCount()
            // A missing count leaves the keys alone. Below 20 a new batch is uploaded, so a count
            // of 7 triggers it and 20 does not. Any error, including one from the request, is only
            // logged.
            val count = response["count"] as Int? ?: return
            if (count < 20) {
                android.util.Log.i("WebSocketManager", "Prekeys bas côté serveur (count=$count < 20) — replenishment proactif")
                uploadNewPreKeys()
            } else {
                android.util.Log.d("WebSocketManager", "Prekeys OK (count=$count)")
            }
        } catch (e: Exception) {
            android.util.Log.w("WebSocketManager", "Échec check prekey count: ${e.message}")
        }
    }

    // Un seul drain à la fois
    private val drainMutex = Mutex()

    /**
     * Rejoue les messages SYSTEM restés en file persistante après un échec d'envoi.
     * Seuls les messages dont l'expéditeur est l'utilisateur courant sont rejoués ;
     * le drain s'arrête si le WS retombe.
     */
    suspend fun drainPendingSystem() {
        // The three preconditions are checked before taking the lock; if any fails, the queue is
        // not read.
        if (currentUserId.isBlank()) return
        if (!SecureDatabase.isOpen()) return
        if (mutableConnectionState.value != ConnectionState2.CONNECTED) return

        // The lock keeps two concurrent drains from sending the same entries twice.
        drainMutex.withLock {
            val entries: List<PendingEntry> = try {
                PendingSystemQueue.listPending(currentUserId)
            } catch (e: Exception) {
                android.util.Log.e("WebSocketManager", "drainPendingSystem: échec lecture queue", e)
                return
            }
            if (entries.isEmpty()) return

            android.util.Log.i("WebSocketManager", "drainPendingSystem: ${entries.size} SYSTEM à rejouer")
            var sent = 0
            var skipped = 0
            for (entry in entries) {
                // The state is checked before each entry, so the loop stops when the socket drops.
                // The remaining count is entries minus sent minus skipped: 10 entries with 4 sent
                // and 1 skipped leave 5.
                if (mutableConnectionState.value != ConnectionState2.CONNECTED) {
                    android.util.Log.w("WebSocketManager",
                        "drainPendingSystem: WS retombée — ${entries.size - sent - skipped} restants")
                    break
                }
                // Entries written for another account stay in the queue and count as skipped.
                if (entry.senderId != currentUserId) { skipped++; continue }

                val msg = mutableMapOf<String, Any?>(
                    "type"        to SignalType.SYSTEM.value,
                    "messageId"   to entry.messageId,
                    "senderId"    to entry.senderId,
                    "recipientId" to entry.recipientId,
                    "payload"     to entry.payload
                )
                // ttlMs is copied only when positive, as in sendSystemMessage; a null ttlMs counts
                // as 0.
                if ((entry.ttlMs ?: 0L) > 0) msg["ttlMs"] = entry.ttlMs

                if (sendRaw(msg)) {
                    try {
                        val id = entry.messageId
                        // An entry is removed only after sendRaw accepted it. If the removal
                        // throws, the entry is not counted as sent and stays queued, so a later
                        // drain can send it again.
                        if (id.isNotBlank()) SecureDatabase.runOnDatabase { PendingSystemDao.remove(it, id) }
                        sent++
                    } catch (e: Exception) {
                        android.util.Log.e("WebSocketManager",
                            "drainPendingSystem: échec remove après envoi ${entry.messageId.take(12)}", e)
                    }
                } else {
                    android.util.Log.w("WebSocketManager",
                        "drainPendingSystem: WS retombée pendant l'envoi de ${entry.messageId.take(12)}")
                    // A refused send ends the drain; the entry stays queued for the next one.
                    break
                }
            }
            android.util.Log.i("WebSocketManager",
                "drainPendingSystem: $sent/${entries.size} envoyés (skipped: $skipped)")
        }
    }

    suspend fun uploadNewPreKeys() {
        // tryLock makes a concurrent call return at once instead of waiting, and the finally block
        // unlocks only on the path that took the lock.
        if (!keyUploadMutex.tryLock()) return
        try {
            if (!SecureDatabase.isOpen()) {
                android.util.Log.w("WebSocketManager", "DB fermee, impossible de regenerer les cles")
                return
            }
            // Generates 100 one-time prekeys and uploads only their ids and base64 public keys
            // under currentUserId. An error is logged and leaves the server's count as it was.
            val preKeys = SessionManager.cryptoEngine.generateOneTimePreKeys(100)
            val preKeyList = preKeys.map { PreKey(it.id, it.publicKeyBase64) }

            RestClient.api.uploadKeys(UploadKeysRequest(currentUserId, preKeyList))
            android.util.Log.i("WebSocketManager", "${preKeys.size} nouvelles cles uploadees")
        } catch (e: Exception) {
            android.util.Log.e("WebSocketManager", "Erreur lors du renouvellement des cles", e)
        } finally {
            keyUploadMutex.unlock()
        }
    }

    internal val gson  = Gson()
    /**
     * SupervisorJob keeps a failing child from cancelling the scope and its other coroutines; all
     * work runs on the IO dispatcher.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ── Réseau ────────────────────────────────────────────────────────────
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .pingInterval(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    // Tâches exécutées séquentiellement sur IO
    private val serialTasks: Channel<suspend () -> Unit> =
        Channel<suspend () -> Unit>(Channel.UNLIMITED).also { channel ->
            scope.launch(Dispatchers.IO) {
                // The single consumer runs each task to completion before taking the next, so
                // tasks run one at a time in send order. Because the channel is UNLIMITED, trySend
                // does not fail while it is open.
                for (task in channel) task()
            }
        }

    /**
     * internal so that code elsewhere in the module can write the state; outside callers see only
     * the read-only connectionState.
     */
    internal val mutableConnectionState = MutableStateFlow(ConnectionState2.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState2> = mutableConnectionState.asStateFlow()
    /**
     * The delayed reconnect from scheduleConnect; a new schedule and disconnect both cancel it.
     */
    private var connectJob: Job? = null

    // ── Présence (userId → isOnline) ──────────────────────────────────────
    private val mutablePresence = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val presence: StateFlow<Map<String, Boolean>> = mutablePresence.asStateFlow()

    // ── Flux d'événements ─────────────────────────────────────────────────
    internal val mutableMessages = MutableSharedFlow<Map<String, Any?>>(0, Int.MAX_VALUE, BufferOverflow.SUSPEND)
    val messages: SharedFlow<Map<String, Any?>> = mutableMessages.asSharedFlow()

    /**
     * Room for 20 undelivered events: past that, tryEmit returns false and emit suspends.
     */
    internal val mutableCallEvents = MutableSharedFlow<Triple<String, String, String>>(extraBufferCapacity = 20)
    val callEvents: SharedFlow<Triple<String, String, String>> = mutableCallEvents.asSharedFlow()

    /** Bus dédié aux mises à jour de statut */
    internal val mutableStatusUpdates = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val statusUpdates: SharedFlow<Any> = mutableStatusUpdates.asSharedFlow()

    /** Dernière erreur serveur */
    internal val mutableLastError = MutableStateFlow<Any?>(null)
    val lastError: StateFlow<Any?> = mutableLastError.asStateFlow()

    // ── Initialisation ────────────────────────────────────────────────────
    internal val mutableInitialized = MutableStateFlow(false)
    val initialized: StateFlow<Boolean> = mutableInitialized.asStateFlow()

    // ── Gestion des ACKs persistés ──────────────────────────────────────────
    val pendingAcks = ConcurrentLinkedQueue<PendingAck>()

    // ── État interne ──────────────────────────────────────────────────────
    private var webSocket: WebSocket? = null
    private val keyUploadMutex = Mutex()
    /**
     * Empty means no user; reconnect then reloads the id from encrypted preferences.
     */
    var currentUserId: String = ""
    var retryCount = 0

    // Clés publiques locales utilisées à l'ouverture du socket
    var publicKeys: PublicKeysBundle? = null
    /**
     * True while an openSocket attempt holds the right to open a socket. It is set by
     * compareAndSet in openSocket and cleared on that method's early exits, in disconnect and in
     * reconnect.
     */
    val connecting = AtomicBoolean(false)

    // ── Signaux entrants relayés ──────────────────────────────────────────

    /** Publishes an incoming signal to the collectors of [messages]. */
    suspend fun emitRemoteMessageCue(data: Map<String, Any>) {
        MapEmitter(0, data).emitPairs()
    }

    /** Publishes a group-call system signal to the collectors of [messages]. */
    suspend fun emitRemoteSystemCue(data: Map<String, Any>) {
        MapEmitter(1, data).emitPairs()
    }

    /**
     * Applies a delete-for-everyone order. An order from someone other than the author of a stored
     * message is ignored; an order for a message not yet received is kept by MessageDao.
     */
    fun handleRemoteDelete(messageId: String, senderId: String?, data: Map<String, Any>) {
        val existing = MessageDao.getMessage(messageId)
        // The authorship check applies only when the message is stored and a senderId came with
        // the order; with a null senderId the delete goes ahead.
        if (existing != null && senderId != null && existing.senderId != senderId) {
            android.util.Log.w("WebSocketManager", "Suppression refusée: ${senderId.take(8)} n'est pas l'auteur de ${messageId.take(8)}")
            return
        }
        // The result of deleteMessageForEveryone is only logged.
        val deleted = MessageDao.deleteMessageForEveryone(messageId)
        android.util.Log.i("WebSocketManager",
            "Suppression distante ${messageId.take(8)} (groupe=${(data["groupId"] as? String)?.take(8)}): $deleted")
    }

    /**
     * Sealed-sender and multi-recipient envelopes, handled one at a time off the socket thread:
     * a sealed envelope is opened and passed on as an already decrypted MESSAGE.
     */
    internal val wsIncomingChannel: Channel<Map<String, Any>> =
        Channel<Map<String, Any>>(Channel.UNLIMITED).also { channel ->
            scope.launch {
                for (data in channel) {
                    // Each envelope has its own try, so a failure is logged and the loop keeps
                    // draining the channel.
                    try {
                        // Multi-recipient frames go to MapEmitter with 2, and every other type is
                        // treated as a sealed envelope.
                        if (data["type"] == SignalType.MULTI_RECIPIENT_MESSAGE.value) {
                            MapEmitter(2, data).emitPairs()
                        } else {
                            openSealedEnvelope(data)
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("WebSocketManager", "Enveloppe entrante non traitée", e)
                    }
                }
            }
        }

    private suspend fun openSealedEnvelope(data: Map<String, Any>) {
        val payload = data["payload"] as? String ?: return
        val messageId = data["messageId"] as? String
        // Gson gives numbers as Double, so the timestamp is converted to Long; without one, the
        // local clock is used.
        val timestamp = (data["timestamp"] as? Double)?.toLong() ?: System.currentTimeMillis()
        // Only an Ok result produces a message. Any other result is logged and the envelope
        // dropped, with no ACK or buffering here.
        when (val result = SessionManager.cryptoEngine.unseal(Base64.decode(payload, Base64.NO_WRAP))) {
            is UnsealResult.Ok -> {
                // Same shape as the MRM output plus senderDeviceId; ttlMs and groupId are copied
                // only when present with the expected types.
                val message = mutableMapOf<String, Any?>(
                    "type"               to SignalType.MESSAGE.value,
                    "senderId"           to result.senderId,
                    "senderDeviceId"     to result.deviceId,
                    "payload"            to Base64.encodeToString(result.plaintext, Base64.NO_WRAP),
                    "messageId"          to (messageId ?: ""),
                    "timestamp"          to timestamp,
                    "isAlreadyDecrypted" to true
                )
                (data["ttlMs"] as? Double)?.let { message["ttlMs"] = it }
                (data["groupId"] as? String)?.let { message["groupId"] = it }
                mutableMessages.emit(message)
            }
            else -> android.util.Log.e("WebSocketManager", "Enveloppe scellée illisible msgId=${messageId?.take(8)}")
        }
    }
}
