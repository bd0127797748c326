package app.messaging3

import android.content.Context
import android.util.Base64
import android.util.Log
import app.coroutines.TtlManager
import app.obratro.loadGroupMembers
import app.ralmero.MessageDao
import app.contacts.NameResolver
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.JsonKeys
import com.cyvofen.govchat.ui.common.FileManager
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.MultiDeviceMessage
import com.cyvofen.govchat.data.remote.model.MultiDeviceMessageRequest
import com.cyvofen.govchat.data.remote.model.SyncMessage
import com.cyvofen.govchat.data.remote.model.SyncRetry
import com.cyvofen.govchat.data.remote.model.SyncSent
import com.cyvofen.govchat.data.remote.model.toMap
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import com.cyvofen.govchat.security.protocol.ICryptoEngine
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import com.cyvofen.govchat.security.protocol.SealedSessionManager
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.google.gson.Gson
import com.sylisec.omniiasec.R
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Message repository: encrypts and sends chat, system and sync messages over the WebSocket
 * (with the REST multi-device endpoint as fallback), and turns the incoming MESSAGE and SYSTEM
 * signals of [WebSocketManager] into stored messages and UI events.
 */
object SyncRepository {

    private const val TAG = "MessageRepository"

    /** The body type of a multi-recipient message (PUT /v1/messages/multi_recipient). */
    private const val MULTI_RECIPIENT_TYPE = "application/vnd.signal-messenger.mrm"

    /** Java callers reach the object through this field. */
    @JvmField
    val instance: SyncRepository = this

    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Volatile
    var appContext: Context? = null

    /** The running collection of [WebSocketManager.messages], started by the application. */
    @Volatile
    var listenJob: Job? = null

    private val gson = Gson()

    /** Incoming chat messages, as stored. */
    val incomingMessages = MutableSharedFlow<ChatMessageUI>(extraBufferCapacity = 64)
    val syncEvents: SharedFlow<ChatMessageUI> = incomingMessages.asSharedFlow()

    /** Conversation ids whose messages must be reloaded (session reset, recovered messages). */
    private val mutableSessionEvents = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val sessionEvents: SharedFlow<String> = mutableSessionEvents.asSharedFlow()

    /** Content of an already shown message that changed (file upload finished, edit). */
    private val mutableCallEvents = MutableSharedFlow<MessageContentUpdate>(extraBufferCapacity = 16)
    val callEvents: SharedFlow<MessageContentUpdate> = mutableCallEvents.asSharedFlow()

    /** Registration ids of remote devices, learnt from fetched key bundles (userId:deviceId). */
    private val registrationIds = ConcurrentHashMap<String, Int>()

    private val cryptoEngine: ICryptoEngine
        get() = SessionManager.cryptoEngine

    // ── Listening ─────────────────────────────────────────────────────────

    /** Routes every WebSocket message; MESSAGE and SYSTEM reach [handleSyncSignal]. */
    suspend fun listenMessages() {
        WebSocketManager.messages.collect(SignalCollector.messageSignals)
    }

    /** Replays what could not be sent while the socket was down. */
    suspend fun flushPending() {
        WebSocketManager.drainPendingSystem()
    }

    /**
     * Decrypts one MESSAGE or SYSTEM signal, stores it and tells the UI; a SYSTEM signal from the
     * account itself carries a [SyncMessage].
     */
    suspend fun handleSyncSignal(signal: Map<String, Any?>) {
        // A signal delivered while the vault is still locked (the socket opens at start) waits for the unlock.
        SessionManager.awaitUnlock()
        val type = signal[JsonKeys.TYPE] as? String ?: return
        val senderId = signal[JsonKeys.SENDER_ID] as? String ?: return
        val messageId = signal[JsonKeys.MESSAGE_ID] as? String ?: ""
        val payload = signal[JsonKeys.PAYLOAD] as? String ?: return
        val groupId = signal[JsonKeys.GROUP_ID] as? String
        val senderDeviceId = (signal[JsonKeys.SENDER_DEVICE_ID] as? Number)?.toInt() ?: 1
        val timestamp = (signal["timestamp"] as? Number)?.toLong() ?: System.currentTimeMillis()
        val ttlMs = (signal[JsonKeys.TTL_MS] as? Number)?.toLong()

        if (messageId.isNotBlank() && MessageDao.messageExists(messageId)) {
            WebSocketManager.sendDeliveryAck(senderId, messageId)
            return
        }
        // With the database closed nothing can be stored: no decryption and no ACK, so the server
        // delivers the message again.
        if (SecureDatabase.getDatabase() == null) {
            Log.e(TAG, "Base fermée, message ${messageId.take(8)} non enregistré")
            return
        }

        val plain: ByteArray = if (signal["isAlreadyDecrypted"] == true) {
            Base64.decode(payload, Base64.NO_WRAP)
        } else {
            decrypt(senderId, Base64.decode(payload, Base64.NO_WRAP), senderDeviceId, null) ?: run {
                Log.e(TAG, "Déchiffrement impossible msgId=${messageId.take(8)} de ${senderId.take(8)}")
                return
            }
        }
        val text = String(plain, Charsets.UTF_8)
        plain.fill(0)

        if (handleKeyMessage(text, senderId, senderDeviceId)) {
            WebSocketManager.sendDeliveryAck(senderId, messageId)
            return
        }

        when {
            // A SYSTEM message from the account itself is a sync message from another device.
            type == SignalType.SYSTEM.value && senderId == SessionManager.userId -> {
                val sync = try {
                    gson.fromJson(text, SyncMessage::class.java)
                } catch (e: Exception) {
                    Log.e(TAG, "SyncMessage illisible msgId=${messageId.take(8)}", e)
                    null
                }
                if (sync != null) processSyncMessage(sync, senderId, messageId)
            }
            type == SignalType.SYSTEM.value -> {
                val chatId = groupId ?: senderId
                // A copy or forward notice ("COPY_NOTICE:<userId>:<msgId>") becomes one readable notice
                // per message of ours and kind, pointing at that message; a repeat raises its count.
                val noticed = if (text.startsWith("COPY_NOTICE:") || text.startsWith("FORWARD_NOTICE:")) text.substringAfterLast(':') else null
                val shown = if (noticed == null) text else appContext?.getString(
                    if (text.startsWith("COPY_NOTICE:")) R.string.chat_notice_copied else R.string.chat_notice_forwarded)
                val counted = if (noticed != null && shown != null) MessageDao.incrementSystemMessageCount(chatId, shown, noticed) else null
                if (counted != null) {
                    mutableCallEvents.emit(MessageContentUpdate(chatId, counted.messageId, counted.newContent))
                } else if (shown != null) {
                    val message = saveMessage(chatId, ChatMessageUI(
                        messageId = messageId,
                        sender = senderId,
                        groupId = groupId,
                        senderId = senderId,
                        text = "SYSTEM:$shown",
                        isFromMe = false,
                        timestamp = timestamp,
                        status = MessageStatus.DELIVERED,
                        forwardedFrom = noticed
                    ), ttlMs)
                    if (message != null) incomingMessages.emit(message)
                }
            }
            else -> syncDecrypted(groupId ?: senderId, senderId, groupId, messageId, text, timestamp, ttlMs,
                signal[JsonKeys.REPLY_TO_ID] as? String)
        }
        WebSocketManager.sendDeliveryAck(senderId, messageId)
    }

    /**
     * Key traffic carried inside messages (sender-key distributions, their ACKs and requests, call
     * E2EE keys and key requests) goes to its manager instead of the chat; true when [text] was one.
     * A group's messages kept until the sender's key came are tried again once it is stored.
     */
    private suspend fun handleKeyMessage(text: String, senderId: String, senderDeviceId: Int): Boolean {
        when {
            text.startsWith(SenderKeyManager.ACK_SKD_PREFIX) ->
                SenderKeyManager.handleAckSkdReceived(senderId, senderDeviceId, text)
            text.startsWith(SenderKeyManager.SKD_PREFIX) -> {
                val parsed = SenderKeyManager.parseSkdContent(text)
                if (parsed == null) {
                    Log.e(TAG, "SKD illisible de ${senderId.take(8)}")
                } else {
                    SenderKeyManager.processReceivedKey(parsed.groupId, senderId, senderDeviceId, parsed.distributionBytes)
                    scope.launch(block = sendSkdAck(senderId, senderDeviceId, parsed))
                    scope.launch { PendingGroupRetry(parsed.groupId).retry() }
                }
            }
            text.startsWith(SenderKeyManager.CMD_REQ_KEY_PREFIX) ->
                scope.launch { SenderKeyManager.handleKeyRequest(senderId, text) }
            text.startsWith(CallE2EEKeyManager.E2E_CALL_KEY_PREFIX) -> {
                // E2E_CALL_KEY:<roomName>:<base64>; Base64 holds no ':', so the room is all before the last one.
                val body = text.removePrefix(CallE2EEKeyManager.E2E_CALL_KEY_PREFIX)
                val roomName = body.substringBeforeLast(':', "")
                val key = runCatching { Base64.decode(body.substringAfterLast(':'), Base64.NO_WRAP) }.getOrNull()
                if (roomName.isEmpty() || key == null) {
                    Log.e(TAG, "Clé d'appel illisible de ${senderId.take(8)}")
                } else {
                    CallE2EEKeyManager.onKeyReceived(roomName, senderId, key)
                }
            }
            text.startsWith(CallE2EEKeyManager.CMD_REQ_E2E_KEY_PREFIX) ->
                CallE2EEKeyManager.handleKeyRequest(text.removePrefix(CallE2EEKeyManager.CMD_REQ_E2E_KEY_PREFIX), senderId)
            else -> return false
        }
        return true
    }

    /** Stores a message whose text is already in clear and publishes it. */
    suspend fun syncDecrypted(
        chatId: String,
        senderId: String,
        groupId: String?,
        messageId: String,
        text: String,
        timestamp: Long,
        ttlMs: Long? = null,
        replyToId: String? = null
    ) {
        // The quote of a reply is the replied message as this phone holds it.
        val quoted = replyToId?.let { MessageDao.getMessage(it) }
        val message = saveMessage(chatId, ChatMessageUI(
            messageId = messageId,
            sender = senderId,
            groupId = groupId,
            senderId = senderId,
            text = text,
            isFromMe = false,
            timestamp = timestamp,
            status = MessageStatus.DELIVERED,
            replyToId = replyToId,
            replyToContent = quoted?.replyPreviewText,
            replyToSender = quoted?.let { if (it.isFromMe) it.sender else NameResolver.getDisplayName(it.senderId) },
            // A file sent as view-once says so in its FILE: metadata.
            viewOnce = text.startsWith("FILE:") && FileManager.extractMetaFromRaw(text)?.viewOnce == true
        ), ttlMs) ?: return
        incomingMessages.emit(message)
    }

    /** Writes a message to the database; null when it could not be stored. */
    suspend fun saveMessage(contactId: String, message: ChatMessageUI, ttlMs: Long?): ChatMessageUI? {
        val expiresAt = ttlMs?.takeIf { it > 0 }?.let { message.timestamp + it }
        if (SecureDatabase.getDatabase() == null) {
            Log.e(TAG, "Base fermée, message ${message.messageId.take(8)} non enregistré")
            return null
        }
        MessageDao.saveMessage(
            contactId = contactId,
            realSenderId = message.senderId,
            content = message.text,
            isFromMe = message.isFromMe,
            timestamp = message.timestamp,
            messageId = message.messageId,
            status = message.status,
            replyToId = message.replyToId,
            replyToContent = message.replyToContent,
            replyToSender = message.replyToSender,
            expiresAt = expiresAt,
            viewOnce = message.viewOnce,
            forwardedFrom = message.forwardedFrom,
            forwardCount = message.forwardCount
        )
        return message.copy(expiresAt = expiresAt)
    }

    // ── Sync between the user's own devices ────────────────────────────────

    /** Applies a sync message sent by another device of the same account. */
    suspend fun processSyncMessage(message: SyncMessage, senderId: String, messageId: String?) {
        if (senderId != SessionManager.userId) {
            Log.w(TAG, "SyncMessage d'un autre compte ignoré (${senderId.take(8)})")
            return
        }
        val sent = message.sent
        if (sent != null) {
            val stored = saveMessage(sent.destinationUserId, ChatMessageUI(
                messageId = sent.originalMessageId,
                sender = senderId,
                groupId = if (sent.isGroup) sent.destinationUserId else null,
                senderId = senderId,
                text = sent.originalContent,
                isFromMe = true,
                timestamp = sent.originalTimestamp,
                status = MessageStatus.SENT
            ), sent.ttlMs)
            if (stored != null) incomingMessages.emit(stored)
        }
        val retry = message.retry
        if (retry != null) retryAll(retry)
        message.callTaken?.let { CallRepository.onCallTaken(it.remoteUserId) }
        if (sent == null && retry == null && message.callTaken == null) {
            mutableSessionEvents.emit(message.syncType)
        }
    }

    /**
     * Sends [message] to every other device of the account, as an encrypted SYSTEM message to the
     * account itself (queued while the socket is down).
     */
    suspend fun sendSyncMessage(message: SyncMessage): Boolean {
        val me = SessionManager.userId
        if (me.isBlank()) return false
        // The account's devices linked since are met first.
        loadSession(me)
        val json = gson.toJson(message)
        val messageId = UUID.randomUUID().toString()
        var sent = false
        for (deviceId in cryptoEngine.getKnownDevicesFor(me)) {
            if (deviceId == SessionManager.sessionEpoch) continue
            val cipher = encrypt(me, json.toByteArray(Charsets.UTF_8), deviceId, null) ?: continue
            val payload = Base64.encodeToString(cipher, Base64.NO_WRAP)
            if (WebSocketManager.sendSystemMessage(me, deviceId, payload, "$messageId:$deviceId", null)) sent = true
        }
        return sent
    }

    /** A device asked for a message again: the stored copy is sent to it once more. */
    @JvmStatic
    suspend fun retryAll(retry: SyncRetry) {
        val original = MessageDao.getMessage(retry.originalMessageId) ?: run {
            Log.w(TAG, "Retry: message ${retry.originalMessageId.take(8)} inconnu")
            return
        }
        val chatId = MessageDao.getContactIdForMessage(retry.originalMessageId) ?: return
        cryptoEngine.archiveSessionWith(chatId, retry.requesterDeviceId)
        sendEncrypted(chatId, original.text, original.timestamp, original.messageId, null, null, false)
    }

    suspend fun handleRetry(retry: SyncRetry) = retryAll(retry)

    /** Tells the other devices of the account that this one took the call. */
    fun notifyCallStarted(peerId: String, isVideo: Boolean) {
        scope.launch { MessageSyncCoroutine(0, isVideo, peerId).invoke() }
    }

    // ── Sessions ──────────────────────────────────────────────────────────

    /**
     * Makes sure a session exists with every device of [peerId]; false when none could be made. The server's
     * list of the peer's devices comes first: a device linked since is met, a revoked one is forgotten.
     * For the user's own account, every device but this one.
     */
    suspend fun loadSession(peerId: String): Boolean {
        val engine = cryptoEngine
        val own = SessionManager.sessionEpoch.takeIf { peerId == SessionManager.userId }
        val listed = try {
            RestClient.api.listUserDeviceIds(peerId).deviceIds.filter { it != own }
        } catch (e: Exception) {
            Log.w(TAG, "Appareils de ${peerId.take(8)} inconnus: ${e.message}")
            null
        }
        listed?.let { ids -> engine.getKnownDevicesFor(peerId).filter { it !in ids }.forEach { engine.removeDeviceSession(peerId, it) } }
        if (listed?.isEmpty() == true) return false
        val known = engine.getKnownDevicesFor(peerId)
        if (known.isNotEmpty() && (listed ?: known).all { it in known && engine.hasSession(peerId, it) }) return true
        return try {
            val bundles = RestClient.api.fetchKeysMultiDevice(peerId)
            var ok = false
            for (bundle in bundles) {
                if (bundle.deviceId == own) continue
                registrationIds["$peerId:${bundle.deviceId}"] = bundle.registrationId
                if (engine.hasSession(peerId, bundle.deviceId) || engine.processRemoteBundle(peerId, bundle.toMap())) ok = true
            }
            ok
        } catch (e: Exception) {
            Log.e(TAG, "Clés de ${peerId.take(8)} introuvables: ${e.message}")
            false
        }
    }

    /** Starts a new session with [peerId] from a fresh key bundle. */
    suspend fun startQuantumSession(
        peerId: String,
        reason: String?,
        messageId: String?,
        engine: QuantumCryptoEngine?,
        force: Boolean,
        deviceId: Int
    ): Boolean {
        val crypto: ICryptoEngine = engine ?: cryptoEngine
        if (!force && crypto.hasSession(peerId, deviceId)) return true
        if (force) crypto.archiveSessionWith(peerId, deviceId)
        Log.i(TAG, "Nouvelle session avec ${peerId.take(8)}/$deviceId (${reason ?: "-"}) msgId=${messageId?.take(8)}")
        return loadSession(peerId)
    }

    /** Drops the sessions with [peerId] and builds new ones; [force] also replaces live ones. */
    suspend fun resyncSession(peerId: String, force: Boolean) {
        for (deviceId in cryptoEngine.getKnownDevicesFor(peerId)) {
            startQuantumSession(peerId, "resync", null, null, force, deviceId)
        }
        if (cryptoEngine.getKnownDevicesFor(peerId).isEmpty()) loadSession(peerId)
        mutableSessionEvents.emit(peerId)
    }

    /** Resets the session with [peerId] and sends it a SESSION_RESET unless [silent]. */
    suspend fun resetSession(peerId: String, silent: Boolean) {
        if (!cryptoEngine.resetSessionWith(peerId)) throw IllegalStateException("reset de session refusé")
        loadSession(peerId)
        if (!silent) {
            WebSocketManager.sendRaw(mapOf(
                JsonKeys.TYPE to SignalType.SESSION_RESET.value,
                JsonKeys.MESSAGE_ID to UUID.randomUUID().toString(),
                JsonKeys.SENDER_ID to SessionManager.userId,
                JsonKeys.SENDER_DEVICE_ID to SessionManager.sessionEpoch,
                JsonKeys.RECIPIENT_ID to peerId
            ))
        }
        mutableSessionEvents.emit(peerId)
    }

    // ── Crypto ────────────────────────────────────────────────────────────

    suspend fun encrypt(recipientId: String, plaintext: ByteArray, deviceId: Int, engine: ICryptoEngine?): ByteArray? {
        val crypto = engine ?: cryptoEngine
        if (!crypto.hasSession(recipientId, deviceId) && !loadSession(recipientId)) return null
        return try {
            crypto.encrypt(recipientId, deviceId, plaintext)
        } catch (e: Exception) {
            Log.e(TAG, "Chiffrement pour ${recipientId.take(8)}/$deviceId échoué: ${e.message}")
            null
        }
    }

    suspend fun decrypt(senderId: String, cipherText: ByteArray, senderDeviceId: Int, engine: ICryptoEngine?): ByteArray? {
        val crypto = engine ?: cryptoEngine
        return try {
            crypto.decrypt(senderId, senderDeviceId, cipherText)
        } catch (e: Exception) {
            Log.e(TAG, "Déchiffrement de ${senderId.take(8)}/$senderDeviceId échoué: ${e.message}")
            null
        }
    }

    // ── Sending ───────────────────────────────────────────────────────────

    /**
     * Encrypts [text] for every device of [recipientId] and sends it as one MESSAGE (SYSTEM when
     * [isSystem]) carrying the [extra] fields (ttlMs, groupId, replyToMsgId …). The socket is tried
     * first, then the REST multi-device endpoint. [onSent] receives the number of devices.
     */
    suspend fun sendEncrypted(
        recipientId: String,
        text: String,
        timestamp: Long,
        messageId: String,
        extra: Map<String, Any?>?,
        onSent: ((Int) -> Unit)?,
        isSystem: Boolean
    ): Boolean {
        val ttlMs = (extra?.get(JsonKeys.TTL_MS) as? Number)?.toLong()
        if (!loadSession(recipientId)) return false
        val plain = text.toByteArray(Charsets.UTF_8)
        val devices = cryptoEngine.getKnownDevicesFor(recipientId).ifEmpty { listOf(1) }
        val ciphers = LinkedHashMap<Int, String>()
        for (deviceId in devices) {
            val cipher = encrypt(recipientId, plain, deviceId, null) ?: continue
            ciphers[deviceId] = Base64.encodeToString(cipher, Base64.NO_WRAP)
        }
        plain.fill(0)
        if (ciphers.isEmpty()) return false

        val type = if (isSystem) SignalType.SYSTEM.value else SignalType.MESSAGE.value
        var viaSocket = true
        for ((deviceId, payload) in ciphers) {
            val signal = mutableMapOf<String, Any?>(
                JsonKeys.TYPE to type,
                JsonKeys.MESSAGE_ID to messageId,
                JsonKeys.SENDER_ID to SessionManager.userId,
                JsonKeys.SENDER_DEVICE_ID to SessionManager.sessionEpoch,
                JsonKeys.RECIPIENT_ID to recipientId,
                JsonKeys.RECIPIENT_DEVICE_ID to deviceId,
                JsonKeys.PAYLOAD to payload,
                "timestamp" to timestamp
            )
            if (extra != null) signal.putAll(extra)
            if (!WebSocketManager.sendRaw(signal)) {
                viaSocket = false
                break
            }
        }
        if (!viaSocket) {
            val response = try {
                RestClient.api.sendMultiDeviceMessages(recipientId, MultiDeviceMessageRequest(
                    messages = ciphers.map { (deviceId, payload) ->
                        MultiDeviceMessage(deviceId, registrationIds["$recipientId:$deviceId"] ?: 0, payload)
                    },
                    timestamp = timestamp,
                    messageId = messageId,
                    ttlMs = ttlMs,
                    system = isSystem
                ))
            } catch (e: Exception) {
                Log.e(TAG, "Envoi REST de ${messageId.take(8)} échoué: ${e.message}")
                return false
            }
            if (!response.isSuccessful) return false
        }
        onSent?.invoke(ciphers.size)
        return true
    }

    /**
     * Sends a chat message to one contact and keeps the other devices of the account in sync. The
     * message is stored first, as SENDING (the server's ACK_SENT and the contact's receipts update it),
     * and marked FAILED when it could not be sent.
     */
    suspend fun sendMessage(
        recipientId: String,
        text: String,
        messageId: String,
        replyToId: String? = null,
        ttlMs: Long? = null,
        forwardCount: Int = 0,
        viewOnce: Boolean = false
    ): Boolean {
        val timestamp = System.currentTimeMillis()
        val me = SessionManager.userId
        saveMessage(recipientId, ChatMessageUI(messageId = messageId, sender = me, senderId = me, text = text, isFromMe = true,
            timestamp = timestamp, status = MessageStatus.SENDING, replyToId = replyToId, viewOnce = viewOnce, forwardCount = forwardCount), ttlMs)
        val extra = mutableMapOf<String, Any?>()
        if (replyToId != null) extra[JsonKeys.REPLY_TO_ID] = replyToId
        if (forwardCount > 0) extra["forwardCount"] = forwardCount
        if (viewOnce) extra["viewOnce"] = true
        if (ttlMs != null && ttlMs > 0) extra[JsonKeys.TTL_MS] = ttlMs
        return settleSend(sendEncrypted(recipientId, text, timestamp, messageId, extra, null, false), recipientId, timestamp, messageId, text, ttlMs, false)
    }

    /** A message that could not go out is marked failed; one that did is synced to the account's other devices. */
    private fun settleSend(sent: Boolean, conversationId: String, timestamp: Long, messageId: String, text: String, ttlMs: Long?, isGroup: Boolean): Boolean {
        if (!sent) MessageDao.updateMessageStatus(messageId, MessageStatus.FAILED)
        if (sent) {
            scope.launch {
                sendSyncMessage(SyncMessage(
                    syncType = "SENT",
                    sent = SyncSent(conversationId, timestamp, messageId, text, ttlMs, isGroup)
                ))
            }
        }
        return sent
    }

    /**
     * Sends a forwarded message to [chatId], a contact or a group (each member but the user gets
     * it), with the conversation's disappearing-message setting and the message's [forwardCount].
     */
    suspend fun sendMessage(
        chatId: String,
        text: String,
        messageId: String,
        replyToId: String?,
        forwardCount: Int,
        viewOnce: Boolean
    ): Boolean {
        val ttlMs = TtlManager.getEffectiveTtl(chatId)
        val members = loadGroupMembers(chatId).toSet()
        if (members.isEmpty()) return sendMessage(chatId, text, messageId, replyToId, ttlMs, forwardCount, viewOnce)
        return sendGroupMessage(chatId, text, messageId, members, ttlMs, replyToId, forwardCount, viewOnce)
    }

    /** Like [sendMessage], with the conversation's disappearing-message setting applied. */
    suspend fun sendMessageWithOptions(conversationId: String, text: String, messageId: String): Boolean =
        sendMessage(conversationId, text, messageId, ttlMs = TtlManager.getEffectiveTtl(conversationId))

    /** Sends [message] to a contact, or to each member of the group [roomId]. */
    @JvmStatic
    suspend fun sendChatMessage(message: ChatMessageUI, roomId: String): Boolean {
        val groupId = message.groupId
        return if (groupId != null) {
            sendGroupMessage(groupId, message.text, message.messageId, loadGroupMembers(groupId).toSet(), TtlManager.getEffectiveTtl(groupId),
                message.replyToId, message.forwardCount, message.viewOnce)
        } else {
            sendMessage(roomId, message.text, message.messageId, message.replyToId, TtlManager.getEffectiveTtl(roomId),
                message.forwardCount, message.viewOnce)
        }
    }

    /**
     * A chat message to the group [groupId], kept in sync on the account's other devices: stored
     * first in the group's conversation as SENDING, as a one-to-one message is (the server's
     * ACK_SENT and the members' receipts update it), sent once under the sender key, and marked
     * FAILED when it could not be sent. The reply, forward count and view-once mark stay on the
     * stored copy: the group message carries the text alone.
     */
    private suspend fun sendGroupMessage(
        groupId: String,
        text: String,
        messageId: String,
        members: Set<String>,
        ttlMs: Long?,
        replyToId: String?,
        forwardCount: Int,
        viewOnce: Boolean
    ): Boolean {
        val timestamp = System.currentTimeMillis()
        val me = SessionManager.userId
        saveMessage(groupId, ChatMessageUI(messageId = messageId, sender = me, groupId = groupId, senderId = me, text = text,
            isFromMe = true, timestamp = timestamp, status = MessageStatus.SENDING, replyToId = replyToId, viewOnce = viewOnce,
            forwardCount = forwardCount), ttlMs)
        return settleSend(fanOutMessage(groupId, text, messageId, members, ttlMs), groupId, timestamp, messageId, text, ttlMs, true)
    }

    /**
     * Sends one group message once for all the members but the user, under the user's sender key
     * of [groupId]: the key is first made sure to have reached each member (over the one-to-one
     * sessions), the text is encrypted with it, and the result is sealed for every device of the
     * members as one multi-recipient message, which the server hands to each. True when the server
     * took it.
     */
    suspend fun fanOutMessage(groupId: String, text: String, messageId: String, members: Set<String>, ttlMs: Long?): Boolean {
        val me = SessionManager.userId
        val recipients = ArrayList<Pair<String, Int>>()
        for (member in members) {
            if (member == me || !loadSession(member)) continue
            for (deviceId in cryptoEngine.getKnownDevicesFor(member)) {
                if (cryptoEngine.hasSession(member, deviceId)) recipients.add(member to deviceId)
            }
        }
        if (recipients.isEmpty()) return false
        SenderKeyManager.ensureKeyDistributed(groupId)
        val plain = text.toByteArray(Charsets.UTF_8)
        val senderKeyMessage = cryptoEngine.encryptGroup(groupId, me, plain)
        plain.fill(0)
        if (senderKeyMessage == null) return false
        val sealed = SealedSessionManager.multiRecipientEncryptGroup(groupId, senderKeyMessage, recipients) ?: return false
        return try {
            RestClient.api.sendMultiRecipient(messageId, sealed.toRequestBody(MULTI_RECIPIENT_TYPE.toMediaType()),
                ttlMs?.takeIf { it > 0 }).isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Envoi de groupe de ${messageId.take(8)} échoué: ${e.message}")
            false
        }
    }

    /** Sends the new content of an existing message (a finished upload) and updates open chats. */
    suspend fun pushMessage(chatId: String, content: String, messageId: String) {
        mutableCallEvents.emit(MessageContentUpdate(chatId, messageId, content))
        val members = loadGroupMembers(chatId).toSet()
        val ok = if (members.isNotEmpty()) {
            fanOutMessage(chatId, content, messageId, members, TtlManager.getEffectiveTtl(chatId))
        } else {
            sendMessage(chatId, content, messageId, ttlMs = TtlManager.getEffectiveTtl(chatId))
        }
        if (!ok) MessageDao.updateMessageStatus(messageId, MessageStatus.FAILED)
    }

    /** Sends an encrypted SYSTEM notice (copy, forward …) to every device of [peerId]. */
    suspend fun sendSystemMessage(peerId: String, payload: String): Boolean =
        sendSystemTo(peerId, payload, UUID.randomUUID().toString())

    /** Sends a sender-key distribution message to every device of [memberId]. */
    suspend fun sendDistribution(memberId: String, distribution: String, messageId: String): Boolean =
        sendSystemTo(memberId, distribution, messageId)

    /** Sends a read receipt for [messageId] to its sender. */
    suspend fun sendReceipt(recipientId: String, messageId: String, type: String?): Boolean {
        return WebSocketManager.sendRaw(mapOf(
            JsonKeys.TYPE to (type ?: SignalType.ACK_READ.value),
            JsonKeys.MESSAGE_ID to messageId,
            JsonKeys.SENDER_ID to recipientId
        ))
    }

    /**
     * [memberId] joined [groupId]: the session with them is made ready and our sender key of the
     * group is sent to them, so they can read what we send to the group from now on.
     */
    suspend fun joinGroup(memberId: String, groupId: String) {
        if (!loadSession(memberId)) {
            Log.w(TAG, "joinGroup: pas de session avec " + memberId.take(8))
            return
        }
        SenderKeyManager.resendKeyToMember(groupId, memberId)
    }

    private suspend fun sendSystemTo(peerId: String, text: String, messageId: String): Boolean {
        if (!loadSession(peerId)) return false
        val plain = text.toByteArray(Charsets.UTF_8)
        var sent = false
        for (deviceId in cryptoEngine.getKnownDevicesFor(peerId).ifEmpty { listOf(1) }) {
            val cipher = encrypt(peerId, plain, deviceId, null) ?: continue
            val payload = Base64.encodeToString(cipher, Base64.NO_WRAP)
            if (WebSocketManager.sendSystemMessage(peerId, deviceId, payload, "$messageId:$deviceId", null)) sent = true
        }
        plain.fill(0)
        return sent
    }
}
