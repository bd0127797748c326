// Stand-in for the messenger's server, which cannot be had here: a small working server on OkHttp's
// MockWebServer (HTTP, and the WebSocket upgrade at /ws), listening on 127.0.0.1. It keeps its state in
// memory and answers from it. It serves the endpoints and WebSocket kinds that the app's code calls
// (accounts and tokens, key bundles and one-time prekeys, users, the message relay with its queue for
// absent users and its acknowledgements, presence, server info); see README. Started by the README's
// command (main below) and by tests.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class GovServer(
    /** How long a token stays valid; an expired token is still accepted by /v1/auth/refresh. */
    @Volatile var tokenLifetimeMs: Long = 60 * 60 * 1000L,
) : Dispatcher() {

    class Account(val userId: String, val pseudonym: String, var passwordHash: String) {
        var displayName: String = pseudonym
        var bundle: JsonObject? = null
        val preKeys = ArrayDeque<JsonObject>()
        var deviceName: String? = null
        var fcmToken: String? = null
    }

    private class Token(val userId: String, val expiresAt: Long)

    private val gson = Gson()
    private val server = MockWebServer()
    private val lock = Any()
    private val accountsByName = HashMap<String, Account>()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Token>()
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    /** Frames for users whose socket is closed, sent in order when they register again. */
    private val queues = HashMap<String, MutableList<String>>()

    val port: Int get() = server.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    val webSocketUrl: String get() = "ws://127.0.0.1:$port/ws"

    fun start(port: Int = 0): GovServer {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun stop() {
        sockets.values.forEach { it.close(1001, "server stopping") }
        server.shutdown()
    }

    /** Makes every token of [userId] expire now, as the passing of time would. */
    fun expireTokens(userId: String) = synchronized(lock) {
        for ((k, t) in tokens.entries.toList()) if (t.userId == userId) tokens[k] = Token(userId, 0L)
    }

    /** Closes [userId]'s socket from the server side, as a dropped connection would. */
    fun dropSocket(userId: String) {
        sockets.remove(userId)?.cancel()
    }

    fun isOnline(userId: String) = sockets.containsKey(userId)

    fun queuedFor(userId: String): Int = synchronized(lock) { queues[userId]?.size ?: 0 }

    // ── HTTP ────────────────────────────────────────────────────────────────

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return status(400)
        val method = request.method ?: "GET"
        val body = request.body.readUtf8()
        return try {
            when {
                path == "/ws" -> upgrade(request)
                method == "POST" && path == "/v1/auth/register" -> register(body)
                method == "POST" && path == "/v1/auth/login" -> login(body)
                method == "POST" && path == "/v1/auth/refresh" -> refresh(request)
                else -> {
                    val userId = authorizedUser(request) ?: return status(401)
                    route(method, path, body, userId)
                }
            }
        } catch (e: Exception) {
            status(400, mapOf("error" to (e.message ?: e.javaClass.simpleName)))
        }
    }

    private fun route(method: String, path: String, body: String, userId: String): MockResponse {
        val parts = path.trim('/').split('/')
        return when {
            method == "GET" && parts.size == 3 && parts[1] == "keys" && parts[2] == "count" ->
                json(mapOf("count" to synchronized(lock) { account(userId).preKeys.size }))
            method == "GET" && parts.size == 3 && parts[1] == "keys" && parts[2] == "self" -> keysSelf(userId)
            method == "GET" && parts.size == 3 && parts[1] == "keys" -> keyBundle(parts[2])
            method == "POST" && path == "/v1/keys" -> uploadPreKeys(userId, body)
            method == "GET" && parts.size == 3 && parts[1] == "users" -> user(parts[2])
            method == "PUT" && path == "/v1/profile" -> updateProfile(userId, body)
            method == "PUT" && parts.size == 3 && parts[1] == "messages" -> relayRest(userId, parts[2], body)
            method == "DELETE" && path == "/v1/account" -> deleteAccount(userId)
            method == "GET" && path == "/v1/webrtc/credentials" -> json(mapOf("iceServers" to emptyList<Any>()))
            method == "GET" && parts.size == 3 && parts[1] == "releases" ->
                json(mapOf("latestVersion" to "1.1.7", "minVersion" to "1.1.7", "versionCode" to 28, "rolloutPercent" to 0))
            method == "POST" && path == "/v1/sante" -> status(200)
            else -> status(404)
        }
    }

    private fun register(body: String): MockResponse {
        val req = JsonParser.parseString(body).asJsonObject
        val pseudonym = req.get("pseudonym").asString.trim()
        val hash = req.get("passwordHash").asString
        val account = synchronized(lock) {
            if (accountsByName.containsKey(pseudonym.lowercase())) return status(409, mapOf("error" to "pseudonym taken"))
            Account(UUID.randomUUID().toString(), pseudonym, hash).also {
                it.bundle = req.get("preKeyBundle")?.takeIf { b -> b.isJsonObject }?.asJsonObject
                it.deviceName = req.get("deviceName")?.takeIf { d -> d.isJsonPrimitive }?.asString
                accountsByName[pseudonym.lowercase()] = it
                accounts[it.userId] = it
            }
        }
        return json(mapOf("status" to "ok", "userId" to account.userId, "token" to newToken(account.userId)))
    }

    private fun login(body: String): MockResponse {
        val req = JsonParser.parseString(body).asJsonObject
        val account = synchronized(lock) { accountsByName[req.get("pseudonym").asString.trim().lowercase()] }
        if (account == null || account.passwordHash != req.get("passwordHash").asString) {
            return status(401, mapOf("error" to "invalid credentials"))
        }
        return json(mapOf("status" to "ok", "userId" to account.userId, "token" to newToken(account.userId)))
    }

    /** Swaps a known token, expired or not, for a new one. */
    private fun refresh(request: RecordedRequest): MockResponse {
        val old = bearer(request) ?: return status(401)
        val userId = synchronized(lock) {
            val t = tokens.remove(old) ?: return status(401)
            if (!accounts.containsKey(t.userId)) return status(401)
            t.userId
        }
        return json(mapOf("token" to newToken(userId), "expiresIn" to (tokenLifetimeMs / 1000).toString()))
    }

    /** The bundle with one one-time prekey taken off the user's list (the bundle's own one when none is left). */
    private fun keyBundle(userId: String): MockResponse {
        val bundle = synchronized(lock) {
            val account = accounts[userId] ?: return status(404)
            val stored = account.bundle ?: return status(404)
            stored.deepCopy().also { copy ->
                account.preKeys.removeFirstOrNull()?.let {
                    copy.addProperty("preKeyId", it.get("keyId").asInt)
                    copy.addProperty("preKeyPublic", it.get("publicKey").asString)
                }
            }
        }
        return json(bundle)
    }

    private fun keysSelf(userId: String): MockResponse = synchronized(lock) {
        val b = account(userId).bundle ?: return status(404)
        json(mapOf(
            "registrationId" to b.get("registrationId")?.asInt,
            "signedPreKeyId" to b.get("signedPreKeyId")?.asInt,
            "kyberPreKeyId" to b.get("kyberPreKeyId")?.asInt,
            "count" to account(userId).preKeys.size,
        ))
    }

    private fun uploadPreKeys(userId: String, body: String): MockResponse {
        val req = JsonParser.parseString(body).asJsonObject
        synchronized(lock) {
            val account = account(userId)
            req.getAsJsonArray("newPreKeys")?.forEach { account.preKeys.addLast(it.asJsonObject) }
        }
        return status(200)
    }

    private fun user(userId: String): MockResponse = synchronized(lock) {
        val a = accounts[userId] ?: return status(404)
        json(mapOf("userId" to a.userId, "displayName" to a.displayName))
    }

    private fun updateProfile(userId: String, body: String): MockResponse {
        val name = JsonParser.parseString(body).asJsonObject.get("displayName").asString
        synchronized(lock) { account(userId).displayName = name }
        broadcast(mapOf("type" to "STATUS_UPDATE", "userId" to userId, "displayName" to name, "isOnline" to isOnline(userId)), except = userId)
        return json(mapOf("displayName" to name))
    }

    /** PUT /v1/messages/{userId}: each device's ciphertext goes out as one MESSAGE (or SYSTEM) frame. */
    private fun relayRest(senderId: String, recipientId: String, body: String): MockResponse {
        if (synchronized(lock) { !accounts.containsKey(recipientId) }) return status(404)
        val req = JsonParser.parseString(body).asJsonObject
        val type = if (req.get("system")?.asBoolean == true) "SYSTEM" else "MESSAGE"
        for (m in req.getAsJsonArray("messages")) {
            val msg = m.asJsonObject
            val frame = mutableMapOf<String, Any?>(
                "type" to type,
                "senderId" to senderId,
                "recipientId" to recipientId,
                "recipientDeviceId" to msg.get("destinationDeviceId").asInt,
                "payload" to msg.get("content").asString,
                "messageId" to req.get("messageId").asString,
                "timestamp" to req.get("timestamp").asLong,
            )
            req.get("ttlMs")?.takeIf { !it.isJsonNull }?.let { frame["ttlMs"] = it.asLong }
            deliver(recipientId, gson.toJson(frame), queueIfAbsent = true)
        }
        return status(200)
    }

    private fun deleteAccount(userId: String): MockResponse {
        synchronized(lock) {
            val a = accounts.remove(userId) ?: return status(404)
            accountsByName.remove(a.pseudonym.lowercase())
            tokens.entries.removeIf { it.value.userId == userId }
            queues.remove(userId)
        }
        sockets.remove(userId)?.close(1000, "account deleted")
        broadcast(mapOf("type" to "STATUS_UPDATE", "userId" to userId, "isOnline" to false, "deleted" to true), except = userId)
        return status(200)
    }

    // ── WebSocket ───────────────────────────────────────────────────────────

    private fun upgrade(request: RecordedRequest): MockResponse {
        val userId = authorizedUser(request) ?: return status(401)
        return MockResponse().withWebSocketUpgrade(Connection(userId))
    }

    private inner class Connection(val userId: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.put(userId, webSocket)?.takeIf { it !== webSocket }?.close(1000, "replaced")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame: MutableMap<String, Any?> = try {
                @Suppress("UNCHECKED_CAST")
                gson.fromJson(text, MutableMap::class.java) as MutableMap<String, Any?>
            } catch (e: Exception) {
                return
            }
            when (val type = frame["type"] as? String) {
                "REGISTER" -> onRegister(webSocket, frame)
                // Stored and forwarded to absent users; the sender gets ACK_SENT.
                "MESSAGE", "SYSTEM", "SEALED_SENDER", "MESSAGE_DELETE" -> {
                    val to = recipientOf(frame) ?: return
                    frame["senderId"] = userId
                    frame.putIfAbsent("timestamp", System.currentTimeMillis())
                    val known = synchronized(lock) { accounts.containsKey(to) }
                    if (!known) return
                    deliver(to, gson.toJson(frame), queueIfAbsent = true)
                    val id = frame["messageId"] ?: return
                    webSocket.send(gson.toJson(mapOf("type" to "ACK_SENT", "messageId" to id, "recipientId" to to)))
                }
                // Acknowledgements go back to the original sender, kept for them while away.
                "ACK_DELIVERED", "ACK_READ" -> {
                    val to = recipientOf(frame) ?: return
                    frame["senderId"] = userId
                    deliver(to, gson.toJson(frame), queueIfAbsent = true)
                }
                // Live signals reach only users who are connected now.
                "TYPING", "RECORDING", "OFFER", "ANSWER", "ICE_CANDIDATE", "CALL_ACCEPT", "HANGUP", "BUSY",
                "CALL_CONNECTED", "CAMERA_STATE" -> {
                    val to = recipientOf(frame) ?: return
                    frame["senderId"] = userId
                    deliver(to, gson.toJson(frame), queueIfAbsent = false)
                }
                else -> if (type == null) return
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)

        private fun gone(webSocket: WebSocket) {
            if (sockets.remove(userId, webSocket)) {
                broadcast(mapOf("type" to "STATUS_UPDATE", "userId" to userId, "isOnline" to false), except = userId)
            }
        }

        private fun onRegister(webSocket: WebSocket, frame: Map<String, Any?>) {
            val pending = synchronized(lock) {
                val account = accounts[userId] ?: return
                (frame["fcmToken"] as? String)?.let { account.fcmToken = it }
                (frame["deviceName"] as? String)?.let { account.deviceName = it }
                (frame["preKeyBundle"] as? Map<*, *>)?.let { account.bundle = gson.toJsonTree(it).asJsonObject }
                queues.remove(userId).orEmpty()
            }
            webSocket.send(gson.toJson(mapOf("type" to "SERVER_CAPS", "callPreconnect" to false)))
            val directory = synchronized(lock) {
                accounts.values.filter { it.userId != userId }.map {
                    mapOf("userId" to it.userId, "displayName" to it.displayName, "isOnline" to isOnline(it.userId))
                }
            }
            webSocket.send(gson.toJson(mapOf("type" to "USER_DIRECTORY", "directory" to directory)))
            for (text in pending) {
                if (!webSocket.send(text)) synchronized(lock) { queues.getOrPut(userId) { mutableListOf() }.add(text) }
            }
            broadcast(mapOf("type" to "STATUS_UPDATE", "userId" to userId, "isOnline" to true), except = userId)
        }
    }

    private fun recipientOf(frame: Map<String, Any?>): String? =
        (frame["recipientId"] as? String) ?: (frame["targetId"] as? String)

    private fun deliver(userId: String, text: String, queueIfAbsent: Boolean) {
        val socket = sockets[userId]
        if (socket != null && socket.send(text)) return
        if (queueIfAbsent) synchronized(lock) { queues.getOrPut(userId) { mutableListOf() }.add(text) }
    }

    private fun broadcast(frame: Map<String, Any?>, except: String) {
        val text = gson.toJson(frame)
        for ((id, socket) in sockets) if (id != except) socket.send(text)
    }

    // ── helpers ─────────────────────────────────────────────────────────────

    private fun newToken(userId: String): String {
        val token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
        synchronized(lock) { tokens[token] = Token(userId, System.currentTimeMillis() + tokenLifetimeMs) }
        return token
    }

    private fun bearer(request: RecordedRequest): String? =
        request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    /** The user of a valid, unexpired token whose account still exists. */
    private fun authorizedUser(request: RecordedRequest): String? {
        val token = bearer(request) ?: return null
        return synchronized(lock) {
            val t = tokens[token] ?: return null
            if (t.expiresAt <= System.currentTimeMillis() || !accounts.containsKey(t.userId)) null else t.userId
        }
    }

    private fun account(userId: String) = accounts[userId] ?: throw IllegalStateException("unknown user")

    private fun json(value: Any): MockResponse =
        MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun status(code: Int, value: Any? = null): MockResponse {
        val r = MockResponse().setResponseCode(code)
        return if (value == null) r.setBody("") else r.setHeader("Content-Type", "application/json").setBody(gson.toJson(value))
    }
}

/** Runs the stand-in server on 127.0.0.1 at the port given (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = GovServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stand-in server: ${server.baseUrl} (WebSocket ${server.webSocketUrl})")
    Thread.currentThread().join()
}
