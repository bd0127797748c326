/*
 * Listens to the messaging WebSocket and turns its lifecycle and frames into updates of the shared
 * state held in WebSocketManager. On open it sends a REGISTER frame with the user id, push token,
 * stored auth token and key bundle, then starts background tasks. Each text frame is parsed into a
 * map and routed by its type. Some types update flows directly, some call WebSocketManager
 * helpers, and slower work is launched on its scope. Failure and close both clear the connection
 * flags and call scheduleConnect, so reconnection is started from this listener.
 */
package app.messaging3

import android.os.Build
import android.util.Log
import app.error2.AppError
import app.error2.AppErrors
import app.error2.ErrorKind
import app.messaging3.WebSocketManager.appContext
import app.messaging3.WebSocketManager.connecting
import app.messaging3.WebSocketManager.emitRemoteMessageCue
import app.messaging3.WebSocketManager.emitRemoteSystemCue
import app.messaging3.WebSocketManager.gson
import app.messaging3.WebSocketManager.handleCallEvent
import app.messaging3.WebSocketManager.handleMessageStatus
import app.messaging3.WebSocketManager.handlePresenceSnapshot
import app.messaging3.WebSocketManager.handleRemoteDelete
import app.messaging3.WebSocketManager.handleStatusUpdate
import app.messaging3.WebSocketManager.mutableCallEvents
import app.messaging3.WebSocketManager.mutableConnectionState
import app.messaging3.WebSocketManager.mutableInitialized
import app.messaging3.WebSocketManager.mutableLastError
import app.messaging3.WebSocketManager.mutableMessages
import app.messaging3.WebSocketManager.mutableStatusUpdates
import app.messaging3.WebSocketManager.parseDeviceInfo
import app.messaging3.WebSocketManager.publicKeys
import app.messaging3.WebSocketManager.retryCount
import app.messaging3.WebSocketManager.scheduleConnect
import app.messaging3.WebSocketManager.scope
import app.messaging3.WebSocketManager.sendDeliveryAck
import app.messaging3.WebSocketManager.wsIncomingChannel
import app.security3.EncryptedPrefs
import app.security3.ReadReceiptPrefs
import app.security3.SessionManager
import app.tasks3.BackgroundTask
import app.tasks3.BgTasks
import app.update.UpdateManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.data.remote.model.PublicKeysBundle
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import notifications.ConnectionState2

private const val TAG = "WebSocketManager"

/**
 * preKeyBundle may be null, in which case the REGISTER frame falls back to
 * WebSocketManager.publicKeys.
 */
class SocketEventHandler(
    val userId: String,
    val preKeyBundle: PublicKeysBundle?
) : WebSocketListener() {

    override fun onOpen(socket: WebSocket, response: Response) {
        // Clears the in-progress flag and resets retryCount before anything else, so the next
        // failure starts counting retries from zero.
        connecting.set(false)
        mutableConnectionState.value = ConnectionState2.CONNECTED
        retryCount = 0
        Log.i(TAG, "WebSocket connecte")
        val ctx = appContext
        // When appContext is null or no token is stored, the registration still goes out, with an
        // empty payload.
        val jwtToken = ctx?.let { EncryptedPrefs.getString(it, "gov_account", "auth_token") } ?: ""

        val msg = mapOf(
            "type"          to SignalType.REGISTER.value,
            "userId"        to userId,
            "fcmToken"      to SessionManager.pushToken,
            "payload"       to jwtToken,
            "preKeyBundle"  to (preKeyBundle ?: publicKeys),
            "deviceName"    to "${Build.MANUFACTURER.replaceFirstChar { it.uppercaseChar() }} ${Build.MODEL}"
        )
        // Registration is sent first. The two launches below do not wait for each other and run
        // concurrently on scope.
        socket.send(gson.toJson(msg))

        scope.launch { BgTasks.run(BackgroundTask.FLUSH_PENDING_QUEUES) }

        scope.launch { BgTasks.run(BackgroundTask.CHECK_PREKEY_COUNT) }
    }

    override fun onMessage(socket: WebSocket, text: String) {
        try {
            // Gson maps JSON numbers in an untyped Map to Double, which is why timestamps are read
            // with as? Double further down.
            val map: Map<String, Any> = gson.fromJson(text, object : TypeToken<Map<String, Any>>() {}.type)
            val typeValue = map["type"] as? String ?: ""

            when (val signalType = SignalType.from(typeValue)) {
                SignalType.SERVER_CAPS -> {
                    val enabled = try {
                        val payload = map["payload"] as? String
                        val caps = payload?.let {
                            // The nested payload is itself a JSON string. Only a real JSON boolean
                            // true enables the flag; a string "true", a missing key or a parse
                            // error all give false.
                            Gson().fromJson(it, Map::class.java) as? Map<*, *>
                        }
                        caps?.get("callPreconnect") == true
                    } catch (_: Throwable) {
                        false
                    }
                    mutableInitialized.value = enabled
                }
                SignalType.SERVER_INFO -> {
                    val payload = map["payload"] as? String
                    val info = payload?.let {
                        runCatching { Gson().fromJson(it, ServerInfoDTO::class.java) }.getOrNull()
                    }
                    if (info != null) {
                        // A valid ServerInfoDTO is stored in mutableLastError and handed to
                        // UpdateManager only when a context exists. A malformed payload changes no
                        // state.
                        mutableLastError.value = info
                        appContext?.let { ctx ->
                            UpdateManager.handleServerInfo(ctx, info)
                        }
                    } else {
                        Log.w(TAG, "SERVER_INFO: payload mal formé: ${payload?.take(120)}")
                    }
                }
                SignalType.ACK_SENT -> handleMessageStatus(map, MessageStatus.SENT)
                SignalType.ACK_DELIVERED -> handleMessageStatus(map, MessageStatus.DELIVERED)
                // READ acknowledgements are dropped while read receipts are switched off locally,
                // so the status stays as it was.
                SignalType.ACK_READ -> if (ReadReceiptPrefs.readReceiptsFlow.value) handleMessageStatus(map, MessageStatus.READ)
                SignalType.GROUP_UPDATE -> {
                    scope.launch {
                        BgTasks.run(BackgroundTask.GROUP_REFRESH)
                    }
                }
                SignalType.STATUS_UPDATE -> handleStatusUpdate(map)
                SignalType.REPLENISH_KEYS -> {
                    scope.launch { BgTasks.run(BackgroundTask.UPLOAD_NEW_PREKEYS) }
                }
                SignalType.USER_DIRECTORY -> handlePresenceSnapshot(map)
                SignalType.TYPING, SignalType.RECORDING -> {
                    val from = map["senderId"] as? String ?: return
                    // Uses groupId when present; otherwise the sender id serves as the chat id.
                    val chatId = (map["groupId"] as? String) ?: from
                    // Only the exact payload "START" yields the signal's own value, such as
                    // TYPING's. Any other or missing payload becomes "STOP".
                    val action = if ((map["payload"] as? String) == "START") signalType.value else "STOP"
                    mutableCallEvents.tryEmit(Triple(chatId, from, action))
                }
                SignalType.MISSED_CALL -> {
                    val sender    = (map["senderId"] as? String) ?: return
                    // Without a messageId an id is built from the sender and the timestamp. For
                    // example, sender "u1" with timestamp 1500.0 gives "missed_u1_1500"; with no
                    // timestamp the current time is used instead.
                    val messageId = (map["messageId"] as? String
                        ?: "missed_${sender}_${((map["timestamp"] as? Double)?.toLong()
                            ?: System.currentTimeMillis())}")
                    sendDeliveryAck(sender, messageId)
                }
                SignalType.ACCOUNT_DELETED -> {
                    // Compte supprimé → auto-wipe local.
                    Log.w(TAG, "ACCOUNT_DELETED reçu — auto-wipe local")
                    appContext?.let { ctx ->
                        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                            SessionManager.wipeAppData(ctx)
                        }
                    } ?: Log.e(TAG, "ACCOUNT_DELETED reçu mais appContext null — wipe impossible")
                }
                SignalType.MESSAGE_DELETE -> {
                    val messageId = map["messageId"] as? String?: return
                    val senderId = map["senderId"] as? String
                    // The delete waits in a coroutine until the session is unlocked, so this frame
                    // does not block the socket thread.
                    scope.launch { SessionManager.awaitUnlock(); handleRemoteDelete(messageId, senderId, map) }
                }
                SignalType.GROUP_CALL_START, SignalType.GROUP_CALL_JOIN, SignalType.GROUP_CALL_UPDATE, SignalType.GROUP_CALL_END -> {
                    scope.launch { emitRemoteSystemCue(map) }
                }
                SignalType.CALL_EVENT -> handleCallEvent(map)
                SignalType.IDENTITY_RESET -> {
                    val messageId = map["messageId"] as? String ?: return
                    val sender = map["senderId"] as? String ?: return
                    sendDeliveryAck(sender, messageId)
                }

                SignalType.LINKING_COMPLETE -> {
                    val payload = map["payload"] as? String
                    val linking = parseDeviceInfo(payload)
                    // A parsed LINKING_COMPLETE device info goes to mutableStatusUpdates. If
                    // parsing fails it is logged and dropped.
                    if (linking != null) mutableStatusUpdates.tryEmit(linking)
                    else Log.w(TAG, "LINKING_COMPLETE: payload mal formé: ${payload?.take(120)}")
                }

                SignalType.SYSTEM -> {
                    // Signal système : émis tel quel vers mutableMessages
                    mutableMessages.tryEmit(map)
                }

                // ── Sealed Sender — enveloppe scellée entrante ──────────────
                com.cyvofen.govchat.core.model.SignalType.SEALED_SENDER -> {
                    // The trySend result is ignored, so if the channel is full or closed the frame
                    // is lost without a log.
                    wsIncomingChannel.trySend(map)
                }
                SignalType.MULTI_RECIPIENT_MESSAGE -> {
                    wsIncomingChannel.trySend(map)
                }
                // In the socket's order, as SYSTEM above: a coroutine launched per frame (emitRemoteMessageCue)
                // could hand a reply on before the message it quotes. The buffer is unbounded, so tryEmit takes it.
                else -> mutableMessages.tryEmit(map)
            }
        } catch (e: Exception) { Log.e(TAG, "Erreur parsing JSON", e) }
    }

    /**
     * Clears both the connection state and mutableInitialized, so the server capability flag has
     * to be sent again after reconnecting.
     */
    override fun onFailure(socket: WebSocket, throwable: Throwable, response: Response?) {
        connecting.set(false)
        mutableConnectionState.value = ConnectionState2.DISCONNECTED
        mutableInitialized.value = false
        Log.e(TAG, "Erreur WebSocket: ${throwable.message}")
        // Reconnexion automatique et signalement d'erreur
        AppErrors.report(AppError(ErrorKind.WEBSOCKET_FAILURE, cause = throwable))
        scheduleConnect()
    }

    /**
     * Same reset as onFailure but with no error report, since a close is not treated as a failure
     * here.
     */
    override fun onClosed(socket: WebSocket, code: Int, reason: String) {
        connecting.set(false)
        mutableConnectionState.value = ConnectionState2.DISCONNECTED
        mutableInitialized.value = false
        // Reconnexion automatique
        scheduleConnect()
    }

    // Signalement erreur fermeture inattendue
    override fun onClosing(socket: WebSocket, code: Int, reason: String) {
        // Every code other than 1000 is reported as a close error, including the server's own
        // non-normal closes.
        if (code != 1000) { // 1000 = Fermeture normale
            AppErrors.reportCode(ErrorKind.WEBSOCKET_CLOSE_ERROR)
        }
        // Answers the peer's close with code 1000 so the closing handshake completes and onClosed
        // follows.
        socket.close(1000, null)
    }
}
