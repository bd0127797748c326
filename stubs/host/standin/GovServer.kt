// Stand-in for the messenger's server, which cannot be had here: a small working server on OkHttp's
// MockWebServer (HTTP, and the WebSocket upgrade at /ws), listening on 127.0.0.1. It keeps its state in
// memory and answers from it. It serves the endpoints and WebSocket kinds that the app's code calls
// (accounts and tokens, key bundles with one-time prekeys and their replenishment, users, invites,
// blocks, groups with members and roles, devices and the provisioning relay, media, the message relay
// with its queue for absent users and its acknowledgements, presence, one-to-one calls followed from
// their signals, group and ad-hoc calls with moderation, server info); see README. The media of group
// and ad-hoc calls goes through an SFU, the LiveKit stand-in (stubs/io/livekit): a call's answer to a
// user carries the room, its key, its participants, and a LiveKit access token for that user and room
// with the SFU's address. Started by the README's command (main below) and by tests.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.livekit.android.room.Sfu
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.Optional
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.signal.libsignal.metadata.certificate.ServerCertificate
import org.signal.libsignal.protocol.SealedSenderMultiRecipientMessage
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPublicKey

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
        val createdAt = System.currentTimeMillis()
        var lastSeenAt = createdAt
        val blocked = LinkedHashSet<String>()
        /** The health reports the app has sent (POST /v1/sante), oldest first. */
        val healthReports = mutableListOf<JsonObject>()
        /** The devices linked to the account (id 2 on, never reused), as each registered. */
        val devices = LinkedHashMap<Int, Device>()
        var nextDeviceId = 2
    }

    /** A linked device: what it registered (PUT /v1/devices/link), its one-time prekeys, its socket while connected. */
    class Device(val deviceId: Int, val registrationId: Int, val name: String, val bundle: JsonObject) {
        val preKeys = ArrayDeque<JsonObject>()
        val createdAt = System.currentTimeMillis()
        var socket: WebSocket? = null
        /** Frames for the device while its socket is closed. */
        val queue = mutableListOf<String>()
    }

    class Group(val groupId: String, val name: String, val description: String, val avatarUrl: String?, var callPolicy: String?) {
        val createdAt = System.currentTimeMillis()
        /** Member id to role ("owner", "admin" or "member"), in the order they joined. */
        val roles = LinkedHashMap<String, String>()
    }

    private class Token(val userId: String, val expiresAt: Long)

    private class Invite(val creatorId: String, val maxUses: Int, val expiresAt: Long?) { var uses = 0 }

    private class Media(val ownerId: String, val bytes: ByteArray)

    /** A group call (id = group id) or an ad-hoc call: its room, its E2EE key and who is in it. */
    private class Call(val id: String, val isVideo: Boolean, val initiatorId: String) {
        val roomName = "room-" + UUID.randomUUID()
        val e2eKey: String = Base64.getEncoder().encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) })
        val participants = LinkedHashSet<String>()
        val invited = LinkedHashSet<String>()
        val muted = HashSet<String>()
        var initiatorModerationRevoked = false
        /**
         * Members who have not joined the group call since it started: it rings for them once more when
         * their app next loads its groups (GET /v1/groups), as a push would reach an app that was away,
         * or whose socket the server still held when the call started.
         */
        val ringing = LinkedHashSet<String>()
        /** An ad-hoc call is upgraded once an invited user first joins: until then its two users stay in their one-to-one call. */
        var upgraded = false
    }

    private val gson = Gson()
    /** How long after an app that came back loads its groups the group calls ringing for it ring. */
    private val RING_DELAY_MS = 1_500L
    private val server = MockWebServer()
    private val lock = Any()
    private val accountsByName = HashMap<String, Account>()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Token>()
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    /** Frames for users whose socket is closed, sent in order when they register again. */
    private val queues = HashMap<String, MutableList<String>>()
    /** How many messages the relay has taken from each sender for each recipient (sender to recipient), delivered or not. */
    private val relayed = ConcurrentHashMap<Pair<String, String>, Int>()
    /** The live TYPING and RECORDING signals taken from a sender for a recipient, as "TYPING:START" … */
    private val signals = ConcurrentHashMap<Pair<String, String>, MutableList<String>>()
    /** The multi-recipient (group) messages taken from each sender: for each, the users it went to. */
    private val multiRecipient = ConcurrentHashMap<String, MutableList<Set<String>>>()
    /**
     * MESSAGE, SYSTEM and MULTI_RECIPIENT_MESSAGE frames sent on to a user that the user's app has not acknowledged yet
     * (ACK_DELIVERED), by user and message id: sent again when the user registers.
     */
    private val unacked = HashMap<String, LinkedHashMap<String, String>>()
    private val invites = HashMap<String, Invite>()
    private val groups = LinkedHashMap<String, Group>()
    private val media = HashMap<String, Media>()
    private val groupCalls = HashMap<String, Call>()
    /**
     * A one-to-one call, known from the signals relayed between its two users: while the callee is
     * away, the caller's OFFER and ICE frames wait for them in [held] (sent when they register, as a
     * push would wake their app); it is answered once the callee's ANSWER or CALL_ACCEPT comes (a pre-connected
     * call by her CALL_ACCEPT alone: her ANSWER comes while it rings).
     */
    private class DirectCall(val callId: String, val callerId: String, val calleeId: String, val isVideo: Boolean, val preconnect: Boolean) {
        val startedAt = System.currentTimeMillis()
        var answeredAt = 0L
        val held = mutableListOf<String>()
    }
    /** The one-to-one calls under way, by each of their two users. */
    private val directCalls = HashMap<String, DirectCall>()
    private val adhocCalls = HashMap<String, Call>()
    /** ADHOC_CALL_UPGRADE frames for users who were away: sent once their app that came back loads its groups, as the group calls ringing for them. */
    private val adhocUpgrades = HashMap<String, MutableList<String>>()
    /** Linking tokens handed out for device linking, token to (userId, expiry), for the new device's own request (PUT /v1/devices/link). */
    private val linkingTokens = HashMap<String, Pair<String, Long>>()
    /** Provisioning uuids that a new device waits on: its socket, or null once it went away. */
    private val provisioning = HashMap<String, WebSocket?>()
    private val provisioned = HashSet<String>()
    /** The tokens of linked devices, token to (userId, deviceId): they open the device's socket. */
    private val deviceTokens = HashMap<String, Pair<String, Int>>()
    /** The Android release the server announces (GET /v1/releases/android, SERVER_INFO): the app's own version until one is published. */
    private val installed = mapOf("latestVersion" to "1.1.7", "minVersion" to "1.1.7", "versionCode" to 28, "rolloutPercent" to 0)
    @Volatile private var release: Map<String, Any?> = installed
    /** The published release's package, served at its apkPath (what the server holds there: [publishRelease]'s served). */
    @Volatile private var releaseFile: ByteArray? = null
    /** The Range headers of the package's downloads, in order ("" for a download from the start). */
    private val releaseRanges = mutableListOf<String>()

    /** Sealed sender: the trust root that the app pins, and the server key it certifies, which signs sender certificates. */
    private val trustRoot = ECKeyPair.generate()
    private val certifier = ECKeyPair.generate()
    private val serverCertificate = ServerCertificate(trustRoot.privateKey, 1, certifier.publicKey)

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

    /**
     * The server publishes Android release [latestVersion] ([versionCode]) of package [apk], announced with its
     * SHA-256, size and path, and its download site's address, required below [minVersion], for [rolloutPercent] % of
     * the users, and announced to each app online (SERVER_INFO) unless not [announced]; the others learn of it when they
     * ask (GET /v1/releases/android) or connect. The file served at the path is [served]: another one than was
     * announced when corrupted.
     */
    fun publishRelease(latestVersion: String, versionCode: Long, apk: ByteArray, minVersion: String = "1.1.7", served: ByteArray = apk,
                       announced: Boolean = true, rolloutPercent: Int = 100) {
        val sha256 = java.security.MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        synchronized(lock) { releaseRanges.clear() }
        releaseFile = served
        release = mapOf("latestVersion" to latestVersion, "minVersion" to minVersion, "versionCode" to versionCode,
            "sha256" to sha256, "apkPath" to "/v1/releases/android/omniiasec-$versionCode.apk", "sizeBytes" to apk.size.toLong(),
            "rolloutPercent" to rolloutPercent, "downloadUrl" to "$baseUrl/telechargement", "notes" to "")
        val frame = gson.toJson(mapOf("type" to "SERVER_INFO", "payload" to gson.toJson(release)))
        if (announced) sockets.values.forEach { it.send(frame) }
    }

    /** Back to announcing the app's own version, with no package served. */
    fun withdrawRelease() {
        release = installed
        releaseFile = null
    }

    /** The Range headers the published package was downloaded with, oldest first ("" for none). */
    fun releaseDownloads(): List<String> = synchronized(lock) { releaseRanges.toList() }

    /** The push token [userId]'s app registered with its socket, if any. */
    fun pushTokenOf(userId: String): String? = synchronized(lock) { accounts[userId]?.fcmToken }

    /** Makes every token of [userId] expire now, as the passing of time would. */
    fun expireTokens(userId: String) = synchronized(lock) {
        for ((k, t) in tokens.entries.toList()) if (t.userId == userId) tokens[k] = Token(userId, 0L)
    }

    /**
     * Drops [userId]'s connection from the server side, without a close handshake, as a lost connection
     * would: the TCP connection under the socket is closed (MockWebServer keeps it in the socket's streams).
     */
    fun dropSocket(userId: String) {
        val socket = sockets[userId] as? RealWebSocket ?: return
        val streams = RealWebSocket::class.java.getDeclaredField("streams").apply { isAccessible = true }.get(socket)
        // The TCP socket under the sink is closed: closing the sink itself, from this thread, raced with the server's
        // writer. okio keeps it in the sink's timeout: RealBufferedSink.sink is an AsyncTimeout's sink, whose
        // this$0 is the SocketAsyncTimeout holding the socket.
        val sink = (streams as RealWebSocket.Streams?)?.sink ?: return
        (field(field(field(sink, "sink"), "this\$0"), "socket") as java.net.Socket).close()
    }

    /** Closes [userId]'s connection from the server side with a normal close, whose reply ends it. */
    fun closeSocket(userId: String) = sockets[userId]?.close(1000, null)

    /** The field [name] of [o], read whatever its visibility. */
    private fun field(o: Any, name: String): Any = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    fun isOnline(userId: String) = sockets.containsKey(userId)

    /** A new token of [pseudonym]'s, as another device of theirs holds one. */
    fun tokenFor(pseudonym: String): String = newToken(synchronized(lock) { accountsByName.getValue(pseudonym.lowercase()).userId })

    fun hasAccount(userId: String) = synchronized(lock) { accounts.containsKey(userId) }

    /** Whether a new device waits for its provisioning message on [uuid]. */
    fun awaitsProvisioning(uuid: String) = synchronized(lock) { provisioning[uuid] != null }

    /** While set, the server cannot be reached on its socket: the WebSocket upgrade is answered 503. */
    @Volatile var refuseSockets = false

    /** While set, the media store is out of service: uploads are answered 503. */
    @Volatile var refuseUploads = false

    /** While set, new signed prekeys (PUT /v1/keys/signed) are answered 503. */
    @Volatile var refuseSignedPreKeys = false

    /** While set, health reports (POST /v1/sante) are answered 503. */
    @Volatile var refuseReports = false

    /** The blobs [userId] has uploaded, as the server keeps them. */
    fun mediaFrom(userId: String): List<ByteArray> = synchronized(lock) { media.values.filter { it.ownerId == userId }.map { it.bytes } }

    /** How many groups [userId] is a member of. */
    fun groupsOf(userId: String): Int = synchronized(lock) { groups.values.count { userId in it.roles } }

    /** Who is in the call of the group named [groupName], and its LiveKit room; null while it has none. */
    fun groupCallIn(groupName: String): Pair<List<String>, String>? = synchronized(lock) {
        groups.values.firstOrNull { it.name == groupName }?.let { groupCalls[it.groupId] }?.let { it.participants.toList() to it.roomName }
    }

    /** Who is in the ad-hoc call that [userId] is in or invited to, and its LiveKit room; null while there is none. */
    fun adhocCallOf(userId: String): Pair<List<String>, String>? = synchronized(lock) {
        adhocCalls.values.firstOrNull { userId in it.participants || userId in it.invited }?.let { it.participants.toList() to it.roomName }
    }

    /** The call policy of the group named [groupName], as its owner last set it. */
    fun callPolicyOf(groupName: String): String? = synchronized(lock) { groups.values.firstOrNull { it.name == groupName }?.callPolicy }

    /** The role of [pseudonym] in the group named [groupName] ("owner", "admin", "member"), or null when not in it. */
    fun roleIn(groupName: String, pseudonym: String): String? = synchronized(lock) {
        val userId = accountsByName[pseudonym.lowercase()]?.userId
        groups.values.firstOrNull { it.name == groupName }?.roles?.get(userId)
    }

    fun queuedFor(userId: String): Int = synchronized(lock) { queues[userId]?.size ?: 0 }

    /** How many messages the relay has taken from [senderId] for [recipientId], a blocked sender's too. */
    fun relayedFrom(senderId: String, recipientId: String): Int = relayed[senderId to recipientId] ?: 0

    /** The TYPING and RECORDING signals [senderId]'s app has sent for [recipientId], a user or a group, oldest first ("TYPING:START" …). */
    fun signalsFrom(senderId: String, recipientId: String): List<String> = signals[senderId to recipientId]?.toList() ?: emptyList()

    /** The frames from [senderId] that [userId]'s app has not acknowledged yet, sent on or queued. */
    fun unacknowledged(senderId: String, userId: String): Int = synchronized(lock) {
        unacked[userId]?.values?.count { JsonParser.parseString(it).asJsonObject.get("senderId")?.asString == senderId } ?: 0
    }

    /** The group messages [senderId] sent once for all their recipients, in order: for each, the users it went to. */
    fun groupMessagesFrom(senderId: String): List<Set<String>> = multiRecipient[senderId]?.toList() ?: emptyList()

    /** [senderId]'s app signals [type] ("TYPING", "RECORDING") to [recipientId], or in the group [groupId], as the relay hands it on: live only. */
    fun signal(senderId: String, recipientId: String, type: String, start: Boolean, groupId: String? = null) =
        deliver(recipientId, gson.toJson(mapOf("type" to type, "senderId" to senderId, "recipientId" to recipientId,
            "payload" to if (start) "START" else "STOP").let { if (groupId != null) it + ("groupId" to groupId) else it }), queueIfAbsent = false)
    /** The one-time prekeys the server holds for [userId]. */
    fun preKeysOf(userId: String): Int = synchronized(lock) { accounts[userId]?.preKeys?.size ?: 0 }

    /** The id of the signed prekey that [userId]'s bundle offers. */
    fun signedPreKeyIdOf(userId: String): Int? = synchronized(lock) { accounts[userId]?.bundle?.get("signedPreKeyId")?.asInt }

    /** The health reports [userId]'s app has sent, oldest first (jour, platform, appVersion, versionCode, compteurs …). */
    fun healthReportsOf(userId: String): List<JsonObject> = synchronized(lock) { accounts[userId]?.healthReports?.toList() ?: emptyList() }

    /** The display name the server holds for the account signed up as [pseudonym]. */
    fun displayNameOf(pseudonym: String): String? = synchronized(lock) { accountsByName[pseudonym.lowercase()]?.displayName }

    /** Whether the block list of [pseudonym] holds the user [other]. */
    fun hasBlocked(pseudonym: String, other: String): Boolean = synchronized(lock) {
        val blocked = accountsByName[other.lowercase()]?.userId ?: return false
        accountsByName[pseudonym.lowercase()]?.blocked?.contains(blocked) == true
    }

    // ── HTTP ────────────────────────────────────────────────────────────────

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return status(400)
        val method = request.method ?: "GET"
        val raw = request.body.readByteArray()
        val body = String(raw, Charsets.UTF_8)
        return try {
            when {
                path == "/ws" -> if (refuseSockets) status(503) else upgrade(request)
                method == "PUT" && path == "/v1/devices/link" -> linkDevice(bearer(request), body)
                // The new device waits for its provisioning message on a WebSocket at the path the old one PUTs to.
                path.startsWith("/v1/provisioning/") && request.getHeader("Upgrade").equals("websocket", ignoreCase = true) ->
                    MockResponse().withWebSocketUpgrade(ProvisioningWait(path.substringAfterLast('/')))
                method == "POST" && path == "/v1/auth/register" -> register(body)
                method == "POST" && path == "/v1/auth/login" -> login(body)
                method == "POST" && path == "/v1/auth/refresh" -> refresh(request)
                // A linked device fetches the key bundle of a user it writes to (its own account's primary too).
                method == "GET" && path.startsWith("/v1/keys/") && bearer(request)?.let { synchronized(lock) { deviceTokens[it] } } != null ->
                    json(takeBundle(path.substringAfterLast('/')) ?: return status(404))
                else -> {
                    val userId = authorizedUser(request) ?: return status(401)
                    route(method, path, body, userId, request, raw)
                }
            }
        } catch (e: Exception) {
            status(400, mapOf("error" to (e.message ?: e.javaClass.simpleName)))
        }
    }

    private fun route(method: String, path: String, body: String, userId: String, request: RecordedRequest, raw: ByteArray): MockResponse {
        val parts = path.trim('/').split('/')
        return when {
            method == "GET" && parts.size == 3 && parts[1] == "keys" && parts[2] == "count" ->
                json(mapOf("count" to synchronized(lock) { account(userId).preKeys.size }))
            method == "GET" && parts.size == 3 && parts[1] == "keys" && parts[2] == "self" -> keysSelf(userId)
            method == "GET" && parts.size == 3 && parts[1] == "keys" -> json(takeBundle(parts[2]) ?: return status(404))
            method == "GET" && parts.size == 4 && parts[1] == "keys" && parts[3] == "all" ->
                json(listOf(takeBundle(parts[2]) ?: return status(404)) + deviceBundles(parts[2]))
            method == "POST" && path == "/v1/keys" -> uploadPreKeys(userId, body)
            method == "PUT" && path == "/v1/keys/signed" -> if (refuseSignedPreKeys) status(503) else uploadSignedPreKey(userId, body)
            method == "DELETE" && path == "/v1/push-token" -> deregisterPush(userId, body)
            method == "POST" && path == "/v1/invite" -> createInvite(userId, body)
            method == "GET" && parts.size == 3 && parts[1] == "invite" -> resolveInvite(userId, parts[2])
            parts.getOrNull(1) == "groups" -> groupRoute(method, parts, body, userId)
            parts.getOrNull(1) == "block" -> blockRoute(method, parts, userId)
            method == "GET" && path == "/v1/devices" -> json(synchronized(lock) { devicesJson(account(userId)) })
            method == "GET" && parts.size == 4 && parts[1] == "devices" && parts[3] == "ids" ->
                json(mapOf("deviceIds" to synchronized(lock) { listOf(1) + (accounts[parts[2]] ?: return status(404)).devices.keys }))
            method == "POST" && path == "/v1/devices/provisioning/code" -> linkingCode(userId)
            method == "DELETE" && parts.size == 3 && parts[1] == "devices" -> revokeDevice(userId, parts[2].toIntOrNull())
            method == "PUT" && parts.size == 3 && parts[1] == "provisioning" -> pushProvisioning(parts[2], body)
            method == "POST" && path == "/v1/media/upload" -> if (refuseUploads) status(503) else uploadMedia(userId, request.getHeader("Content-Type"), raw)
            method == "GET" && parts.size == 4 && parts[1] == "media" && parts[2] == "download" -> downloadMedia(parts[3])
            method == "DELETE" && parts.size == 4 && parts[1] == "media" && parts[2] == "delete" -> deleteMedia(userId, parts[3])
            parts.size >= 3 && parts[1] == "groupcall" ->
                groupCallRoute(method, parts, body, userId, request.requestUrl?.queryParameter("video"))
            parts.getOrNull(1) == "adhoc-call" -> adhocRoute(method, parts, body, userId)
            method == "GET" && parts.size == 3 && parts[1] == "users" -> user(parts[2])
            method == "PUT" && path == "/v1/profile" -> updateProfile(userId, body)
            method == "PUT" && path == "/v1/messages/multi_recipient" ->
                relayMultiRecipient(userId, raw, request.requestUrl?.queryParameter("messageId") ?: return status(400),
                    request.requestUrl?.queryParameter("ttlMs")?.toLongOrNull())
            method == "PUT" && parts.size == 3 && parts[1] == "messages" -> relayRest(userId, parts[2], body)
            method == "DELETE" && path == "/v1/account" -> deleteAccount(userId)
            method == "GET" && path == "/v1/webrtc/credentials" -> json(mapOf("iceServers" to emptyList<Any>()))
            method == "GET" && parts.size == 3 && parts[1] == "releases" -> json(release)
            method == "GET" && path == release["apkPath"] -> releasePackage(request.getHeader("Range"))
            method == "POST" && path == "/v1/sante" -> if (refuseReports) status(503) else healthReport(userId, body)
            method == "GET" && path == "/v1/sealed-sender/trust-root" ->
                json(mapOf("trustRootPublicKey" to Base64.getEncoder().encodeToString(trustRoot.publicKey.serialize())))
            method == "GET" && path == "/v1/auth/sender-certificate" -> senderCertificate(userId)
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

    /**
     * The bundle of the user's one device (id 1) with one one-time prekey taken off the user's list (the
     * bundle's own one when none is left); REPLENISH_KEYS tells the owner when the list runs low.
     */
    private fun takeBundle(userId: String): JsonObject? {
        var low = false
        val bundle = synchronized(lock) {
            val account = accounts[userId] ?: return null
            val stored = account.bundle ?: return null
            stored.deepCopy().also { copy ->
                if (!copy.has("deviceId")) copy.addProperty("deviceId", 1)
                account.preKeys.removeFirstOrNull()?.let {
                    copy.addProperty("preKeyId", it.get("keyId").asInt)
                    copy.addProperty("preKeyPublic", it.get("publicKey").asString)
                    low = account.preKeys.size == PREKEY_LOW - 1
                }
            }
        }
        if (low) deliver(userId, gson.toJson(mapOf("type" to "REPLENISH_KEYS")), queueIfAbsent = false)
        return bundle
    }

    /** A day's sender certificate for the user's device 1, on the identity key of the bundle it registered. */
    private fun senderCertificate(userId: String): MockResponse {
        val identity = synchronized(lock) { account(userId).bundle?.get("identityKey")?.asString } ?: return status(404)
        val certificate = serverCertificate.issue(certifier.privateKey, userId, Optional.empty(), 1,
            ECPublicKey(Base64.getDecoder().decode(identity)), System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
        return json(mapOf("certificate" to Base64.getEncoder().encodeToString(certificate.serialized)))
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
        broadcast(mapOf("type" to "STATUS_UPDATE", "statusUpdate" to mapOf("userId" to userId, "displayName" to name, "isOnline" to isOnline(userId))), except = userId)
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
            if (!isBlocked(recipientId, senderId)) deliverMessage(recipientId, frame)
        }
        return status(200)
    }

    /**
     * PUT /v1/messages/multi_recipient: one sealed message for the devices of several users (a group message under
     * the sender's key). Each recipient gets a MULTI_RECIPIENT_MESSAGE frame whose payload holds its own key material
     * (encSenderKey) and the part shared by all (ciphertext), both in Base64; the server does not know the group.
     */
    private fun relayMultiRecipient(senderId: String, raw: ByteArray, messageId: String, ttlMs: Long?): MockResponse {
        val message = SealedSenderMultiRecipientMessage.parse(raw)
        val timestamp = System.currentTimeMillis()
        // The sender's device hears that the server took it (ACK_SENT) before any member's receipt can come back.
        sockets[senderId]?.send(gson.toJson(mapOf("type" to "ACK_SENT", "messageId" to messageId)))
        val reached = LinkedHashSet<String>()
        for ((serviceId, recipient) in message.recipients) {
            val to = serviceId.rawUUID.toString()
            if (synchronized(lock) { !accounts.containsKey(to) }) continue
            // The recipient's view: a version byte, then where the shared part starts, where its key material starts and its length.
            val view = java.nio.ByteBuffer.wrap(message.serializedRecipientView(recipient)).apply { get() }
            val shared = view.int
            val keyAt = view.int
            val keyLength = view.int
            val envelope = mapOf(
                "encSenderKey" to Base64.getEncoder().encodeToString(raw.copyOfRange(keyAt, keyAt + keyLength)),
                "ciphertext" to Base64.getEncoder().encodeToString(raw.copyOfRange(shared, raw.size)),
            )
            val frame = mutableMapOf<String, Any?>(
                "type" to "MULTI_RECIPIENT_MESSAGE",
                "recipientId" to to,
                "payload" to gson.toJson(envelope),
                "messageId" to messageId,
                "timestamp" to timestamp,
            )
            if (ttlMs != null) frame["ttlMs"] = ttlMs
            if (!isBlocked(to, senderId)) deliverMessage(to, frame)
            reached += to
        }
        multiRecipient.getOrPut(senderId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(reached)
        return status(200)
    }

    private fun deleteAccount(userId: String): MockResponse {
        val left = synchronized(lock) {
            val a = accounts.remove(userId) ?: return status(404)
            accountsByName.remove(a.pseudonym.lowercase())
            tokens.entries.removeIf { it.value.userId == userId }
            queues.remove(userId)
            unacked.remove(userId)
            accounts.values.forEach { it.blocked.remove(userId) }
            groups.values.filter { userId in it.roles }.onEach { dropMember(it, userId) }
                .flatMap { g -> g.roles.keys.map { it to g.groupId } }
        }
        for ((id, groupId) in left) {
            deliver(id, gson.toJson(mapOf("type" to "GROUP_UPDATE", "groupId" to groupId, "senderId" to userId)), queueIfAbsent = true)
        }
        sockets.remove(userId)?.close(1000, "account deleted")
        broadcast(mapOf("type" to "STATUS_UPDATE", "statusUpdate" to mapOf("userId" to userId, "isOnline" to false, "deleted" to true)), except = userId)
        return status(200)
    }

    private fun uploadSignedPreKey(userId: String, body: String): MockResponse {
        val req = JsonParser.parseString(body).asJsonObject
        synchronized(lock) {
            val account = account(userId)
            val bundle = account.bundle ?: JsonObject().also { account.bundle = it }
            for ((k, v) in req.entrySet()) if (!v.isJsonNull) bundle.add(k, v)
        }
        return status(200)
    }

    private fun healthReport(userId: String, body: String): MockResponse {
        val report = JsonParser.parseString(body).asJsonObject
        synchronized(lock) { account(userId).healthReports += report }
        return status(200)
    }

    private fun deregisterPush(userId: String, body: String): MockResponse {
        val fcm = JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject.get("fcmToken")?.takeIf { !it.isJsonNull }?.asString
        synchronized(lock) { account(userId).let { if (fcm == null || it.fcmToken == fcm) it.fcmToken = null } }
        return status(200)
    }

    // ── invites ──

    /** POST /v1/invite: a 64-hex token good for maxUses resolutions, for expiresIn seconds (0: no expiry). */
    private fun createInvite(userId: String, body: String): MockResponse {
        val req = JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject
        val maxUses = (req.get("maxUses")?.asInt ?: 1).coerceAtLeast(1)
        val expiresIn = req.get("expiresIn")?.asLong ?: 0L
        val expiresAt = if (expiresIn > 0) System.currentTimeMillis() + expiresIn * 1000 else null
        val token = hexId() + hexId()
        synchronized(lock) { invites[token] = Invite(userId, maxUses, expiresAt) }
        return json(mapOf("token" to token, "expiresAt" to expiresAt?.let { iso(it) }, "maxUses" to maxUses))
    }

    /** GET /v1/invite/{token}: the creator and a bundle of theirs; each use counts. Refusals are 404 {"error": code}. */
    private fun resolveInvite(userId: String, token: String): MockResponse {
        val creator = synchronized(lock) {
            val invite = invites[token] ?: return status(404, mapOf("error" to "not_found"))
            val creator = accounts[invite.creatorId] ?: return status(404, mapOf("error" to "creator_gone"))
            when {
                invite.creatorId == userId -> return status(404, mapOf("error" to "own_invite"))
                invite.expiresAt != null && invite.expiresAt <= System.currentTimeMillis() -> return status(404, mapOf("error" to "expired"))
                invite.uses >= invite.maxUses -> return status(404, mapOf("error" to "already_used"))
            }
            invite.uses++
            creator
        }
        return json(mapOf("creatorId" to creator.userId, "pseudonym" to creator.pseudonym, "preKeyBundle" to takeBundle(creator.userId)))
    }

    // ── groups ──

    private fun groupJson(g: Group, viewer: String) = mapOf(
        "groupId" to g.groupId, "name" to g.name, "description" to g.description, "avatarUrl" to g.avatarUrl,
        "ownerId" to ownerOf(g), "createdAt" to iso(g.createdAt), "members" to g.roles.keys.toList(),
        "membersWithRoles" to membersJson(g), "callPolicy" to g.callPolicy, "myRole" to g.roles[viewer],
    )

    private fun membersJson(g: Group) = g.roles.map { (id, role) -> mapOf("userId" to id, "role" to role) }

    private fun ownerOf(g: Group) = g.roles.entries.firstOrNull { it.value == "owner" }?.key ?: ""

    /** /v1/groups...: only members see a group; the owner and admins add, remove and set roles of members. */
    private fun groupRoute(method: String, p: List<String>, body: String, userId: String): MockResponse {
        if (method == "GET" && p.size == 2) {
            // The calls ringing in the user's groups ring once the app that came back loads its groups, a
            // moment later (as the push that a real server sends reaches the app's screens once they are
            // up): GROUP_CALL_START on its socket, once.
            val (answer, rings) = synchronized(lock) {
                groups.values.filter { userId in it.roles }.map { groupJson(it, userId) } to
                    groupCalls.values.filter { it.ringing.remove(userId) }.map { gson.toJson(groupCallFrame("GROUP_CALL_START", it.initiatorId, it)) } +
                    adhocUpgrades.remove(userId).orEmpty()
            }
            if (rings.isNotEmpty()) {
                Thread {
                    Thread.sleep(RING_DELAY_MS)
                    rings.forEach { deliver(userId, it, queueIfAbsent = false) }
                }.start()
            }
            return json(answer)
        }
        val notify = LinkedHashSet<String>()
        val groupId: String
        val answer = synchronized(lock) {
            if (method == "POST" && p.size == 3 && p[2] == "create") {
                val req = JsonParser.parseString(body).asJsonObject
                val g = Group(UUID.randomUUID().toString(), req.get("name").asString, req.get("description")?.asString ?: "",
                    req.get("avatarUrl")?.takeIf { !it.isJsonNull }?.asString,
                    req.get("callPolicy")?.takeIf { !it.isJsonNull }?.asString)
                g.roles[userId] = "owner"
                ids(req, "members").filter { accounts.containsKey(it) }.forEach { g.roles.putIfAbsent(it, "member") }
                groups[g.groupId] = g
                groupId = g.groupId
                notify += g.roles.keys
                return@synchronized json(groupJson(g, userId))
            }
            val g = groups[p.getOrNull(2)] ?: return status(404)
            groupId = g.groupId
            val myRole = g.roles[userId] ?: return status(403)
            val manager = myRole != "member"
            notify += g.roles.keys
            when {
                method == "GET" && p.size == 3 -> return json(groupJson(g, userId))
                method == "GET" && p.size == 4 && p[3] == "members" -> return json(membersJson(g))
                method == "POST" && p.size == 4 && p[3] == "members" -> {
                    if (!manager) return status(403)
                    ids(JsonParser.parseString(body).asJsonObject, "userIds").filter { accounts.containsKey(it) }
                        .forEach { g.roles.putIfAbsent(it, "member") }
                }
                method == "DELETE" && p.size == 5 && p[3] == "members" -> {
                    val role = g.roles[p[4]] ?: return status(404)
                    if (p[4] != userId && (!manager || role == "owner")) return status(403)
                    dropMember(g, p[4])
                }
                method == "PATCH" && p.size == 4 && p[3] == "call-policy" -> {
                    if (myRole != "owner") return status(403)
                    g.callPolicy = JsonParser.parseString(body).asJsonObject.get("callPolicy").asString
                }
                method == "PATCH" && p.size == 6 && p[3] == "members" && p[5] == "role" -> {
                    val role = JsonParser.parseString(body).asJsonObject.get("role").asString
                    if (role != "admin" && role != "member") return status(400)
                    val current = g.roles[p[4]] ?: return status(404)
                    if (!manager || current == "owner") return status(403)
                    g.roles[p[4]] = role
                }
                else -> return status(404)
            }
            notify += g.roles.keys
            status(200)
        }
        val frame = gson.toJson(mapOf("type" to "GROUP_UPDATE", "groupId" to groupId, "senderId" to userId))
        for (id in notify) if (id != userId) deliver(id, frame, queueIfAbsent = true)
        return answer
    }

    /** Takes [userId] out of [g] (under the lock); an owner who goes hands the group to an admin, or else to the eldest member. */
    private fun dropMember(g: Group, userId: String) {
        val role = g.roles.remove(userId)
        if (g.roles.isEmpty()) groups.remove(g.groupId)
        else if (role == "owner") (g.roles.entries.firstOrNull { it.value == "admin" } ?: g.roles.entries.first()).setValue("owner")
    }

    // ── blocks ──

    /** /v1/block...: the caller's block list. The relay drops what a blocked user sends to the one who blocked them. */
    private fun blockRoute(method: String, p: List<String>, userId: String): MockResponse = synchronized(lock) {
        val me = account(userId)
        val other = p.getOrNull(2)
        when {
            method == "GET" && p.size == 2 -> json(mapOf("blocked_users" to me.blocked.toList()))
            p.size != 3 || other == null -> status(404)
            method == "GET" -> json(mapOf("blocked" to (other in me.blocked)))
            method == "POST" -> {
                if (!accounts.containsKey(other) || other == userId) return status(404)
                me.blocked.add(other)
                json(mapOf("blocked" to true))
            }
            method == "DELETE" -> status(200).also { me.blocked.remove(other) }
            else -> status(404)
        }
    }

    private fun isBlocked(recipientId: String, senderId: String) =
        synchronized(lock) { accounts[recipientId]?.blocked?.contains(senderId) == true }

    // ── devices and provisioning ──

    /** The account's devices: its primary (id 1), then the linked ones. */
    private fun devicesJson(a: Account) = listOf(mapOf(
        "deviceId" to 1, "registrationId" to (a.bundle?.get("registrationId")?.asInt ?: 0), "deviceName" to (a.deviceName ?: ""),
        "platform" to "android", "createdAt" to iso(a.createdAt),
        "lastSeenAt" to iso(if (isOnline(a.userId)) System.currentTimeMillis() else a.lastSeenAt),
    )) + a.devices.values.map {
        mapOf("deviceId" to it.deviceId, "registrationId" to it.registrationId, "deviceName" to it.name, "platform" to "android",
            "createdAt" to iso(it.createdAt), "lastSeenAt" to iso(if (it.socket != null) System.currentTimeMillis() else it.createdAt))
    }

    /** The bundles of [userId]'s linked devices, each with one of its one-time prekeys while it has some. */
    private fun deviceBundles(userId: String): List<JsonObject> = synchronized(lock) {
        accounts[userId]?.devices?.values.orEmpty().map { d ->
            d.bundle.deepCopy().also { copy ->
                d.preKeys.removeFirstOrNull()?.let {
                    copy.addProperty("preKeyId", it.get("keyId").asInt)
                    copy.addProperty("preKeyPublic", it.get("publicKey").asString)
                }
            }
        }
    }

    /**
     * PUT /v1/devices/link: the new device registers under the linking token that its provisioning message
     * carried (one use, before it expires): it becomes the account's next device, with its own token, and the
     * account's device hears LINKING_COMPLETE.
     */
    private fun linkDevice(token: String?, body: String): MockResponse {
        val req = JsonParser.parseString(body).asJsonObject
        val (userId, device) = synchronized(lock) {
            val (userId, expiresAt) = linkingTokens.remove(token ?: "") ?: return status(403)
            if (expiresAt <= System.currentTimeMillis()) return status(410)
            val account = accounts[userId] ?: return status(403)
            val id = account.nextDeviceId++
            val registrationId = req.get("registrationId").asInt
            val bundle = req.getAsJsonObject("bundle").deepCopy()
            bundle.addProperty("deviceId", id)
            bundle.addProperty("registrationId", registrationId)
            val device = Device(id, registrationId, req.get("deviceName").asString, bundle)
            req.getAsJsonArray("preKeys")?.forEach { device.preKeys.addLast(it.asJsonObject) }
            account.devices[id] = device
            userId to device
        }
        val sessionToken = hexId() + hexId()
        synchronized(lock) { deviceTokens[sessionToken] = userId to device.deviceId }
        val complete = gson.toJson(mapOf("deviceId" to device.deviceId, "deviceName" to device.name))
        deliver(userId, gson.toJson(mapOf("type" to "LINKING_COMPLETE", "payload" to complete)), queueIfAbsent = true)
        return json(mapOf("deviceId" to device.deviceId, "userId" to userId, "sessionToken" to sessionToken))
    }

    /** DELETE /v1/devices/{id}: a linked device is dropped, its token and socket with it; the primary cannot be revoked. */
    private fun revokeDevice(userId: String, deviceId: Int?): MockResponse {
        if (deviceId == 1) return status(403)
        val device = synchronized(lock) {
            val d = account(userId).devices.remove(deviceId) ?: return status(404)
            deviceTokens.values.removeIf { it == userId to d.deviceId }
            d
        }
        device.socket?.close(1000, "revoked")
        return status(200)
    }

    private fun deliverToDevice(userId: String, deviceId: Int, text: String) {
        val socket = synchronized(lock) {
            val device = accounts[userId]?.devices?.get(deviceId) ?: return
            device.socket ?: run {
                device.queue += text
                return
            }
        }
        if (!socket.send(text)) synchronized(lock) { accounts[userId]?.devices?.get(deviceId)?.queue?.add(text) }
    }

    /** The socket of a linked device: it takes the frames sent to that device, the ones kept for it first. */
    private inner class DeviceConnection(val userId: String, val deviceId: Int) : WebSocketListener() {
        /** What the device sends goes on stamped with its own device: its messages (to its account's primary too) and its call signals. */
        override fun onMessage(webSocket: WebSocket, text: String) {
            @Suppress("UNCHECKED_CAST")
            val frame = runCatching { gson.fromJson(text, MutableMap::class.java) as MutableMap<String, Any?> }.getOrNull() ?: return
            val type = frame["type"] as? String ?: return
            val to = recipientOf(frame) ?: return
            frame["senderId"] = userId
            frame["senderDeviceId"] = deviceId
            frame.putIfAbsent("timestamp", System.currentTimeMillis())
            when (type) {
                "MESSAGE", "SYSTEM" -> if (!isBlocked(to, userId)) deliverMessage(to, frame)
                "ANSWER", "ICE_CANDIDATE", "CALL_ACCEPT", "HANGUP", "BUSY" ->
                    if (!isBlocked(to, userId) && !directCall(userId, to, type, frame)) deliver(to, gson.toJson(frame), queueIfAbsent = false)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val pending = synchronized(lock) {
                val device = accounts[userId]?.devices?.get(deviceId) ?: run {
                    webSocket.close(1000, "revoked")
                    return
                }
                device.socket = webSocket
                device.queue.toList().also { device.queue.clear() }
            }
            for (text in pending) webSocket.send(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            gone(webSocket)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)

        private fun gone(webSocket: WebSocket) = synchronized(lock) {
            accounts[userId]?.devices?.get(deviceId)?.takeIf { it.socket === webSocket }?.socket = null
        }
    }

    /** POST /v1/devices/provisioning/code: a linking token, valid 10 minutes, that the old device puts in its provisioning message. */
    private fun linkingCode(userId: String): MockResponse {
        val token = hexId()
        val expiresAt = System.currentTimeMillis() + 10 * 60 * 1000L
        synchronized(lock) { linkingTokens[token] = userId to expiresAt }
        return json(mapOf("linkingToken" to token, "expiresAt" to expiresAt))
    }

    /** PUT /v1/provisioning/{uuid}: the body goes as one text frame to the device waiting on uuid (404 none, 410 done, 503 gone). */
    private fun pushProvisioning(uuid: String, body: String): MockResponse {
        JsonParser.parseString(body).asJsonObject.get("ciphertext").asString
        val socket = synchronized(lock) {
            if (uuid in provisioned) return status(410)
            if (!provisioning.containsKey(uuid)) return status(404)
            provisioning[uuid] ?: return status(503)
        }
        if (!socket.send(body)) return status(503)
        synchronized(lock) {
            provisioning.remove(uuid)
            provisioned.add(uuid)
        }
        socket.close(1000, "provisioned")
        return status(200)
    }

    private inner class ProvisioningWait(val uuid: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(lock) { if (uuid !in provisioned) provisioning[uuid] = webSocket }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            gone(webSocket)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)

        private fun gone(webSocket: WebSocket) = synchronized(lock) {
            if (provisioning[uuid] === webSocket) provisioning[uuid] = null
        }
    }

    // ── media ──

    /** POST /v1/media/upload (multipart, one part): the part's bytes are kept; the answer is the file id as plain text. */
    private fun uploadMedia(userId: String, contentType: String?, raw: ByteArray): MockResponse {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return status(400)
        val text = String(raw, Charsets.ISO_8859_1)
        val start = text.indexOf("--$boundary").takeIf { it >= 0 } ?: return status(400)
        val headersEnd = text.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return status(400)
        val end = text.indexOf("\r\n--$boundary", headersEnd).takeIf { it >= 0 } ?: return status(400)
        val fileId = hexId()
        synchronized(lock) { media[fileId] = Media(userId, raw.copyOfRange(headersEnd + 4, end)) }
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain").setBody(fileId)
    }

    private fun downloadMedia(fileId: String): MockResponse {
        val file = synchronized(lock) { media[fileId] } ?: return status(404)
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "application/octet-stream")
            .setBody(Buffer().write(file.bytes))
    }

    /** The release's package, or from byte N on for a "bytes=N-" range (206), as a download resumes. */
    private fun releasePackage(range: String?): MockResponse {
        val file = releaseFile ?: return status(404)
        synchronized(lock) { releaseRanges += range.orEmpty() }
        val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toIntOrNull() ?: return MockResponse().setResponseCode(200)
            .setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(file))
        if (from >= file.size) return status(416)
        return MockResponse().setResponseCode(206).setHeader("Content-Type", "application/vnd.android.package-archive")
            .setHeader("Content-Range", "bytes $from-${file.size - 1}/${file.size}").setBody(Buffer().write(file, from, file.size - from))
    }

    /** Only the uploader deletes a file. */
    private fun deleteMedia(userId: String, fileId: String): MockResponse = synchronized(lock) {
        val file = media[fileId] ?: return status(404)
        if (file.ownerId != userId) return status(403)
        media.remove(fileId)
        status(200)
    }

    // ── group calls ──

    /** The call as the server tells it; [forUser] (the caller of a start or a join) also gets a LiveKit token for its room. */
    private fun groupCallJson(c: Call, created: Boolean, forUser: String? = null) = mapOf(
        "groupId" to c.id, "roomName" to c.roomName, "isVideo" to c.isVideo, "e2eKey" to c.e2eKey,
        "participants" to c.participants.toList(), "created" to created, "initiatorId" to c.initiatorId,
        "initiatorModerationRevoked" to c.initiatorModerationRevoked,
    ) + sfuAccess(c, forUser)

    /** The SFU's address and a LiveKit access token (a JWT naming [userId] and the call's room), for [userId] only. */
    private fun sfuAccess(c: Call, userId: String?): Map<String, Any?> {
        if (userId == null) return emptyMap()
        val encoder = Base64.getUrlEncoder().withoutPadding()
        fun part(value: Any) = encoder.encodeToString(gson.toJson(value).toByteArray())
        val now = System.currentTimeMillis() / 1000
        val claims = mapOf(
            "iss" to "standin", "sub" to userId, "nbf" to now, "exp" to now + 6 * 3600,
            "video" to mapOf("room" to c.roomName, "roomJoin" to true, "canPublish" to true, "canSubscribe" to true),
        )
        val unsigned = part(mapOf("alg" to "HS256", "typ" to "JWT")) + "." + part(claims)
        val mac = javax.crypto.Mac.getInstance("HmacSHA256").apply { init(javax.crypto.spec.SecretKeySpec(sfuSecret, "HmacSHA256")) }
        return mapOf("token" to unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.toByteArray())), "lkUrl" to "ws://127.0.0.1:$port/sfu")
    }

    private val sfuSecret = ByteArray(32).also { SecureRandom().nextBytes(it) }

    /**
     * /v1/groupcall/{groupId}...: members start (as the group's call policy allows), join and leave the
     * call; GROUP_CALL_START, _UPDATE and _END reach the members who are connected. Moderators (the
     * owner, admins, and the initiator unless revoked) mute and unmute participants.
     */
    private fun groupCallRoute(method: String, p: List<String>, body: String, userId: String, video: String?): MockResponse {
        val out = ArrayList<Pair<Collection<String>, Map<String, Any?>>>()
        val answer = synchronized(lock) {
            val g = groups[p[2]] ?: return status(404)
            val role = g.roles[userId] ?: return status(403)
            val existing = groupCalls[p[2]]
            if (method == "POST" && p.size == 3) {
                val call = existing ?: run {
                    val allowed = when (g.callPolicy) { "ADMINS" -> role != "member"; "PROPRIETAIRE" -> role == "owner"; else -> true }
                    if (!allowed) return status(403)
                    Call(g.groupId, video == "true", userId).also { groupCalls[g.groupId] = it }
                }
                call.participants.add(userId)
                call.ringing.remove(userId)
                val kind = if (existing == null) "GROUP_CALL_START" else "GROUP_CALL_UPDATE"
                if (existing == null) call.ringing += g.roles.keys.filter { it != userId }
                out += (if (existing == null) g.roles.keys else call.participants).toList() to groupCallFrame(kind, userId, call)
                return@synchronized json(groupCallJson(call, existing == null, userId))
            }
            val call = existing ?: return status(404)
            when {
                method == "GET" && p.size == 3 -> return json(groupCallJson(call, false))
                method == "POST" && p.size == 4 && p[3] == "join" -> {
                    call.participants.add(userId)
                    call.ringing.remove(userId)
                    out += call.participants.toList() to groupCallFrame("GROUP_CALL_UPDATE", userId, call)
                    json(groupCallJson(call, false, userId))
                }
                method == "POST" && p.size == 4 && p[3] == "leave" -> {
                    if (!call.participants.remove(userId)) return status(404)
                    call.muted.remove(userId)
                    // The call is over once its last other participant leaves: no one is left to talk to.
                    if (call.participants.size < 2) {
                        groupCalls.remove(g.groupId)
                        out += g.roles.keys.toList() to groupCallFrame("GROUP_CALL_END", userId, call)
                    } else {
                        out += call.participants.toList() to groupCallFrame("GROUP_CALL_UPDATE", userId, call)
                    }
                    status(200)
                }
                method == "POST" && p.size == 5 && p[3] == "moderation" -> {
                    val admin = role != "member"
                    if (!admin && (userId != call.initiatorId || call.initiatorModerationRevoked)) return status(403)
                    val applied = when (p[4]) {
                        "couper" -> {
                            val spared = ids(JsonParser.parseString(body).asJsonObject, "epargnes").toSet()
                            call.participants.filter { it != userId && it !in spared }.count { call.muted.add(it) }
                        }
                        "parole" -> ids(JsonParser.parseString(body).asJsonObject, "userIds").count { call.muted.remove(it) }
                        "parole-tous" -> call.muted.size.also { call.muted.clear() }
                        "retirer-initiateur" -> {
                            if (!admin) return status(403)
                            if (call.initiatorModerationRevoked) 0 else 1.also {
                                call.initiatorModerationRevoked = true
                                // The room's metadata tells the call's devices.
                                Sfu.updateRoomMetadata(call.roomName, gson.toJson(mapOf("moderation" to mapOf("initiateurRetiree" to true))))
                            }
                        }
                        else -> return status(404)
                    }
                    // The SFU applies the cut: a participant cut off carries omniia.coupe=1 in the call's room.
                    for (id in call.participants) Sfu.updateParticipant(call.roomName, id, mapOf("omniia.coupe" to if (id in call.muted) "1" else ""))
                    out += call.participants.toList() to groupCallFrame("GROUP_CALL_UPDATE", userId, call)
                    json(mapOf("appliques" to applied))
                }
                else -> status(404)
            }
        }
        for ((to, frame) in out) {
            val text = gson.toJson(frame)
            for (id in to) if (id != userId) deliver(id, text, queueIfAbsent = false)
        }
        return answer
    }

    private fun groupCallFrame(type: String, senderId: String, c: Call) =
        mapOf("type" to type, "senderId" to senderId, "groupId" to c.id, "callInfo" to groupCallJson(c, false))

    // ── ad-hoc calls ──

    private fun adhocJson(c: Call, forUser: String? = null) = mapOf(
        "adhocId" to c.id, "roomName" to c.roomName, "isVideo" to c.isVideo, "e2eKey" to c.e2eKey,
        "participants" to c.participants.toList(), "initiatorId" to c.initiatorId,
    ) + sfuAccess(c, forUser)

    /**
     * /v1/adhoc-call...: a 1:1 call grown into a multi-party one. The partner gets ADHOC_CALL_PENDING and
     * the invited ADHOC_CALL_INVITE (pushed as INCOMING_ADHOC_CALL to one who is away); the first invited
     * user who joins upgrades it: the other two get ADHOC_CALL_UPGRADE with their access to the room (kept
     * for them while away, as a group call rings again) and leave their one-to-one call for it. Later joins and leaves go to the others
     * as ADHOC_CALL_UPDATE, declines as ADHOC_CALL_DECLINED; ADHOC_CALL_END when the initiator ends it or
     * no one is left to talk to.
     */
    private fun adhocRoute(method: String, p: List<String>, body: String, userId: String): MockResponse {
        val out = ArrayList<Pair<Collection<String>, Map<String, Any?>>>()
        val upgrades = ArrayList<Pair<String, Map<String, Any?>>>()
        val answer = synchronized(lock) {
            if (method == "POST" && p.size == 2) {
                val req = JsonParser.parseString(body).asJsonObject
                val partner = req.get("p2pPartnerId").asString
                if (!accounts.containsKey(partner) || partner == userId) return status(404)
                val call = Call(UUID.randomUUID().toString(), req.get("isVideo")?.asBoolean ?: false, userId)
                call.participants += listOf(userId, partner)
                call.invited += ids(req, "invitedIds").filter { accounts.containsKey(it) && it !in call.participants }
                adhocCalls[call.id] = call
                out += listOf(partner) to adhocFrame("ADHOC_CALL_PENDING", userId, call)
                out += call.invited.toList() to adhocFrame("ADHOC_CALL_INVITE", userId, call)
                for (id in call.invited) if (!isOnline(id)) push(id, "INCOMING_ADHOC_CALL", userId, call.id, call.id)
                return@synchronized json(adhocJson(call, userId))
            }
            val call = adhocCalls[p.getOrNull(2)] ?: return status(404)
            val action = if (p.size == 4) p[3] else null
            when {
                method == "POST" && action == "join" -> {
                    if (userId !in call.participants && !call.invited.remove(userId)) return status(403)
                    call.participants.add(userId)
                    if (call.upgraded) out += call.participants.toList() to adhocFrame("ADHOC_CALL_UPDATE", userId, call)
                    else for (id in call.participants) if (id != userId) upgrades += id to adhocFrame("ADHOC_CALL_UPGRADE", userId, call, id)
                    call.upgraded = true
                    json(adhocJson(call, userId))
                }
                method == "POST" && action == "decline" -> {
                    if (!call.invited.remove(userId)) return status(403)
                    out += call.participants.toList() to adhocFrame("ADHOC_CALL_DECLINED", userId, call)
                    endIfIdle(call, userId, out)
                    status(200)
                }
                method == "POST" && action == "leave" -> {
                    if (!call.participants.remove(userId)) return status(403)
                    if (!endIfIdle(call, userId, out)) out += call.participants.toList() to adhocFrame("ADHOC_CALL_UPDATE", userId, call)
                    status(200)
                }
                method == "POST" && action == "invite" -> {
                    if (userId !in call.participants) return status(403)
                    val added = ids(JsonParser.parseString(body).asJsonObject, "invitedIds")
                        .filter { accounts.containsKey(it) && it !in call.participants && call.invited.add(it) }
                    out += added to adhocFrame("ADHOC_CALL_INVITE", userId, call)
                    for (id in added) if (!isOnline(id)) push(id, "INCOMING_ADHOC_CALL", userId, call.id, call.id)
                    status(200)
                }
                method == "DELETE" && p.size == 3 -> {
                    if (userId != call.initiatorId) return status(403)
                    adhocCalls.remove(call.id)
                    out += (call.participants + call.invited).toList() to adhocFrame("ADHOC_CALL_END", userId, call)
                    status(200)
                }
                else -> status(404)
            }
        }
        for ((to, frame) in out) {
            val text = gson.toJson(frame)
            for (id in to) if (id != userId) deliver(id, text, queueIfAbsent = false)
        }
        for ((id, frame) in upgrades) {
            val text = gson.toJson(frame)
            if (!isOnline(id)) synchronized(lock) { adhocUpgrades.getOrPut(id) { mutableListOf() } += text } else deliver(id, text, queueIfAbsent = false)
        }
        return answer
    }

    /** Ends [call] (under the lock) once no one is left to talk to: nobody in it, or one alone with nobody invited. */
    private fun endIfIdle(call: Call, userId: String, out: MutableList<Pair<Collection<String>, Map<String, Any?>>>): Boolean {
        if (call.participants.size > 1 || (call.participants.size == 1 && call.invited.isNotEmpty())) return false
        adhocCalls.remove(call.id)
        out += (call.participants + call.invited).toList() to adhocFrame("ADHOC_CALL_END", userId, call)
        return true
    }

    private fun adhocFrame(type: String, senderId: String, c: Call, forUser: String? = null) =
        mapOf("type" to type, "senderId" to senderId, "adhocInfo" to adhocJson(c, forUser))

    // ── WebSocket ───────────────────────────────────────────────────────────

    private fun upgrade(request: RecordedRequest): MockResponse {
        bearer(request)?.let { synchronized(lock) { deviceTokens[it] } }?.let { (userId, deviceId) ->
            return MockResponse().withWebSocketUpgrade(DeviceConnection(userId, deviceId))
        }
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
                // What a blocked user sends to the one who blocked them is dropped, ACK_SENT all the same.
                "MESSAGE", "SYSTEM", "SEALED_SENDER", "MESSAGE_DELETE", "SESSION_RESET" -> {
                    val to = recipientOf(frame) ?: return
                    frame["senderId"] = userId
                    frame.putIfAbsent("timestamp", System.currentTimeMillis())
                    val known = synchronized(lock) { accounts.containsKey(to) }
                    if (!known) return
                    if (!isBlocked(to, userId)) deliverMessage(to, frame)
                    relayed.merge(userId to to, 1, Int::plus)
                    // A delete for everyone also goes back to its author's device, which marks its own copy on it.
                    if (type == "MESSAGE_DELETE") webSocket.send(gson.toJson(frame))
                    val id = frame["messageId"] ?: return
                    webSocket.send(gson.toJson(mapOf("type" to "ACK_SENT", "messageId" to id, "recipientId" to to)))
                }
                // Acknowledgements go back to the original sender, whom the app names senderId, kept for them
                // while away; a delivery acknowledgement ends the server's hold on the message.
                "ACK_DELIVERED", "ACK_READ" -> {
                    val to = recipientOf(frame) ?: (frame["senderId"] as? String) ?: return
                    if (type == "ACK_DELIVERED") synchronized(lock) { unacked[userId]?.remove(frame["messageId"]) }
                    frame["senderId"] = userId
                    if (!isBlocked(to, userId)) deliver(to, gson.toJson(frame), queueIfAbsent = true)
                }
                // Live signals reach only users who are connected now; a call offer waits for an absent callee (directCall).
                "TYPING", "RECORDING", "OFFER", "ANSWER", "ICE_CANDIDATE", "CALL_ACCEPT", "HANGUP", "BUSY",
                "CALL_CONNECTED", "CAMERA_STATE" -> {
                    frame["senderId"] = userId
                    frame["senderDeviceId"] = 1
                    val activity = type == "TYPING" || type == "RECORDING"
                    fun record(to: String) = signals.getOrPut(userId to to) { java.util.Collections.synchronizedList(mutableListOf()) }.add("$type:${frame["payload"]}")
                    // A group's TYPING or RECORDING names the group alone: it goes on to the group's other members.
                    val groupId = frame["groupId"] as? String
                    if (activity && groupId != null && frame["recipientId"] == null) {
                        record(groupId)
                        val members = synchronized(lock) { groups[groupId]?.roles?.keys?.toList() } ?: return
                        val text = gson.toJson(frame)
                        for (member in members) if (member != userId && !isBlocked(member, userId)) deliver(member, text, queueIfAbsent = false)
                        return
                    }
                    val to = recipientOf(frame) ?: return
                    if (activity && synchronized(lock) { to in accounts }) record(to)
                    if (isBlocked(to, userId)) return
                    if (directCall(userId, to, type, frame)) return
                    val device = (frame["recipientDeviceId"] as? Number)?.toInt() ?: 1
                    if (device != 1) deliverToDevice(to, device, gson.toJson(frame)) else deliver(to, gson.toJson(frame), queueIfAbsent = false)
                }
                else -> if (type == null) return
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            gone(webSocket)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)

        private fun gone(webSocket: WebSocket) {
            if (sockets.remove(userId, webSocket)) {
                synchronized(lock) { accounts[userId]?.lastSeenAt = System.currentTimeMillis() }
                broadcast(mapOf("type" to "STATUS_UPDATE", "statusUpdate" to mapOf("userId" to userId, "isOnline" to false)), except = userId)
            }
        }

        private fun onRegister(webSocket: WebSocket, frame: Map<String, Any?>) {
            val pending = synchronized(lock) {
                val account = accounts[userId] ?: return
                (frame["fcmToken"] as? String)?.let { account.fcmToken = it }
                (frame["deviceName"] as? String)?.let { account.deviceName = it }
                (frame["preKeyBundle"] as? Map<*, *>)?.let { account.bundle = gson.toJsonTree(it).asJsonObject }
                val queued = queues.remove(userId).orEmpty()
                queued + unacked[userId].orEmpty().values.filter { it !in queued }
            }
            // Calls are pre-connected: the caller offers each of the callee's devices its own connection (frames
            // addressed by recipientDeviceId, each stamped with its sender's device), which rings while it connects.
            webSocket.send(gson.toJson(mapOf("type" to "SERVER_CAPS", "payload" to gson.toJson(mapOf("callPreconnect" to true)))))
            webSocket.send(gson.toJson(mapOf("type" to "SERVER_INFO", "payload" to gson.toJson(release))))
            val directory = synchronized(lock) {
                accounts.values.filter { it.userId != userId }.map {
                    mapOf("userId" to it.userId, "displayName" to it.displayName, "isOnline" to isOnline(it.userId))
                }
            }
            webSocket.send(gson.toJson(mapOf("type" to "USER_DIRECTORY", "directory" to directory)))
            for (text in pending) {
                if (!webSocket.send(text)) synchronized(lock) { queues.getOrPut(userId) { mutableListOf() }.add(text) }
            }
            val held = synchronized(lock) { directCalls[userId]?.takeIf { it.calleeId == userId }?.held?.toList()?.also { directCalls[userId]!!.held.clear() } }
            held?.forEach { webSocket.send(it) }
            broadcast(mapOf("type" to "STATUS_UPDATE", "statusUpdate" to mapOf("userId" to userId, "isOnline" to true)), except = userId)
        }
    }

    /**
     * Follows the one-to-one call that a relayed signal belongs to; true when the frame is dealt with
     * here and not sent on. An OFFER (not a renegotiation) opens a call, or is answered BUSY while
     * either user is in another (an online callee gets it, as a waiting call); an ANSWER or CALL_ACCEPT from the callee answers it; a HANGUP ends
     * it, and both users get its CALL_EVENT (kept for them while away): "ended" with its duration
     * once answered, "missed" otherwise. While the callee is away the caller's frames wait for them.
     */
    private fun directCall(from: String, to: String, type: String, frame: Map<String, Any?>): Boolean {
        val text = gson.toJson(frame)
        // A frame for one of the callee's linked devices (a pre-connected call offers each its own connection) goes to it, never held.
        val linked = ((frame["recipientDeviceId"] as? Number)?.toInt() ?: 1) != 1
        val ended = synchronized(lock) {
            val call = directCalls[from]
            when {
                type == "OFFER" && frame["renegotiation"] != true && (call == null || call.calleeId != to) -> {
                    // A callee online in another call gets the offer: her app rings it as a waiting call.
                    if (call == null && directCalls.containsKey(to) && isOnline(to)) return false
                    if (call != null || directCalls.containsKey(to) || !accounts.containsKey(to)) {
                        if (accounts.containsKey(to)) deliver(from, gson.toJson(mapOf("type" to "BUSY", "senderId" to to, "recipientId" to from)), queueIfAbsent = false)
                        return true
                    }
                    val opened = DirectCall(UUID.randomUUID().toString(), from, to, frame["isVideo"] == true, frame["preconnect"] == true)
                    directCalls[from] = opened
                    directCalls[to] = opened
                    if (!isOnline(to)) {
                        if (!linked) opened.held += text
                        push(to, "INCOMING_CALL", from, opened.callId)
                    }
                    return !opened.held.isEmpty()
                }
                call == null || (call.callerId != to && call.calleeId != to) -> return false
                type == "ANSWER" || type == "CALL_ACCEPT" -> {
                    // A pre-connected call is answered by the callee's CALL_ACCEPT; her ANSWER came while it rang.
                    if (from == call.calleeId && call.answeredAt == 0L && (type == "CALL_ACCEPT" || !call.preconnect)) call.answeredAt = System.currentTimeMillis()
                    return false
                }
                type == "HANGUP" || type == "BUSY" -> {
                    directCalls.remove(call.callerId)
                    directCalls.remove(call.calleeId)
                    // A callee who never got the call gets its cancellation pushed.
                    if (call.held.isNotEmpty()) push(call.calleeId, "CALL_CANCELLED", call.callerId, call.callId)
                    call
                }
                from == call.callerId && !linked && (call.held.isNotEmpty() || (call.answeredAt == 0L && !isOnline(to))) -> {
                    call.held += text
                    return true
                }
                else -> return false
            }
        }
        deliver(to, text, queueIfAbsent = false)
        val answered = ended.answeredAt != 0L
        val event = mapOf(
            "callId" to ended.callId, "isVideo" to ended.isVideo, "isGroup" to false, "initiatorId" to ended.callerId,
            "recipientId" to ended.calleeId, "status" to if (answered) "ended" else "missed",
            "duration" to if (answered) (System.currentTimeMillis() - ended.answeredAt) / 1000 else 0,
            "participants" to 2, "timestamp" to ended.startedAt,
        )
        for (user in listOf(ended.callerId, ended.calleeId)) {
            val other = if (user == ended.callerId) ended.calleeId else ended.callerId
            deliver(user, gson.toJson(mapOf("type" to "CALL_EVENT", "senderId" to other, "recipientId" to user,
                "messageId" to UUID.randomUUID().toString(), "callEvent" to event)), queueIfAbsent = true)
        }
        return true
    }

    /** The pushes (FCM data messages) that the server sent to [userId]'s phone and that it has not taken yet. */
    private val pushes = HashMap<String, MutableList<Map<String, String>>>()

    private fun push(userId: String, type: String, senderId: String, callId: String, groupId: String? = null) {
        pushes.getOrPut(userId) { mutableListOf() } +=
            mapOf("type" to type, "sender_uuid" to senderId, "call_id" to callId, "ts" to System.currentTimeMillis().toString()) +
                listOfNotNull(groupId?.let { "group_id" to it })
    }

    /** Takes the pushes waiting for [userId]'s phone, oldest first, as the phone receives them. */
    fun takePushes(userId: String): List<Map<String, String>> = synchronized(lock) { pushes.remove(userId).orEmpty() }

    /** Whether [userId] is in a one-to-one call, as the server follows it. */
    fun inCall(userId: String) = synchronized(lock) { directCalls.containsKey(userId) }

    private fun recipientOf(frame: Map<String, Any?>): String? =
        (frame["recipientId"] as? String) ?: (frame["targetId"] as? String)

    /** A MESSAGE, SYSTEM or group frame goes on to [userId] (queued while away) and is held until the app acknowledges it. */
    private fun deliverMessage(userId: String, frame: Map<String, Any?>) {
        val text = gson.toJson(frame)
        // A frame for one of the user's linked devices goes to that device alone; one for a revoked device is dropped.
        val deviceId = (frame["recipientDeviceId"] as? Number)?.toInt() ?: 1
        if (deviceId != 1) return deliverToDevice(userId, deviceId, text)
        (frame["messageId"] as? String)?.takeIf { frame["type"] in setOf("MESSAGE", "SYSTEM", "MULTI_RECIPIENT_MESSAGE") }?.let { id ->
            synchronized(lock) { unacked.getOrPut(userId) { LinkedHashMap() }[id] = text }
        }
        deliver(userId, text, queueIfAbsent = true)
    }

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

    private fun ids(req: JsonObject, name: String): List<String> = req.getAsJsonArray(name)?.map { it.asString }.orEmpty()

    private fun hexId() = UUID.randomUUID().toString().replace("-", "")

    private fun iso(ms: Long) = Instant.ofEpochMilli(ms).toString()

    private fun json(value: Any): MockResponse =
        MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun status(code: Int, value: Any? = null): MockResponse {
        val r = MockResponse().setResponseCode(code)
        return if (value == null) r.setBody("") else r.setHeader("Content-Type", "application/json").setBody(gson.toJson(value))
    }
}

/** Below this many one-time prekeys left, the owner is sent REPLENISH_KEYS (the app tops up under 20). */
private const val PREKEY_LOW = 20

/** Runs the stand-in server on 127.0.0.1 at the port given (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = GovServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stand-in server: ${server.baseUrl} (WebSocket ${server.webSocketUrl})")
    Thread.currentThread().join()
}
