// Stand-in for the new device of a device link, which this app only addresses: the app links another device by
// scanning the QR code that the new device shows and sending it the account's keys, but it has no new device's side
// (nothing in it shows that code, reads a provisioning message or registers as a linked device; only the models
// LinkDeviceRequest, LinkBundleSection and LinkDeviceResponse are there). The tests play that device with this plain
// working code, against the stand-in server like any client: it waits on the provisioning socket
// (/v1/provisioning/{uuid}) with an ephemeral key pair, offered as omniiasec://linkdevice?uuid=…&pub_key=…&device_name=…
// ([linkUri]); it opens the ProvisionMessage that the app sealed with ProvisioningCipher (ECDH, HKDF to an AES-256-CBC
// key and an HMAC-SHA256 key, the version byte, the sender's key, the IV), takes the account's identity key pair from
// it, makes its own prekeys and registers as a device of the account under the message's linking token
// (PUT /v1/devices/link); then it reads on its own socket the messages sent to it ([received]), rings for the call
// offers sent to it ([offers]) and can answer one ([answer]).
package standin

import com.cyvofen.govchat.data.remote.model.LinkBundleSection
import com.cyvofen.govchat.data.remote.model.LinkDeviceRequest
import com.cyvofen.govchat.data.remote.model.LinkDeviceResponse
import com.cyvofen.govchat.data.remote.model.PreKey
import com.cyvofen.govchat.data.remote.model.ProvisionMessage
import com.cyvofen.govchat.data.remote.model.PublicKeysBundle
import com.cyvofen.govchat.data.remote.model.SyncCallTaken
import com.cyvofen.govchat.data.remote.model.SyncMessage
import com.cyvofen.govchat.data.remote.model.SyncType
import com.cyvofen.govchat.security.protocol.ProvisioningCipher
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.SessionBuilder
import org.signal.libsignal.protocol.SessionCipher
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPrivateKey
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.kdf.HKDF
import org.signal.libsignal.protocol.kem.KEMKeyPair
import org.signal.libsignal.protocol.kem.KEMKeyType
import org.signal.libsignal.protocol.kem.KEMPublicKey
import org.signal.libsignal.protocol.message.PreKeySignalMessage
import org.signal.libsignal.protocol.message.SignalMessage
import org.signal.libsignal.protocol.state.KyberPreKeyRecord
import org.signal.libsignal.protocol.state.PreKeyBundle
import org.signal.libsignal.protocol.state.PreKeyRecord
import org.signal.libsignal.protocol.state.SignedPreKeyRecord
import org.signal.libsignal.protocol.state.impl.InMemorySignalProtocolStore
import org.signal.libsignal.protocol.util.KeyHelper

/** A new device named [name] that waits, on [server], to be linked to an account. */
class NewDevice(private val server: GovServer, private val name: String) {
    private val gson = Gson()
    private val http = OkHttpClient()
    private val ephemeral = ECKeyPair.generate()
    /** The provisioning uuid it waits on. */
    val uuid = UUID.randomUUID().toString()
    private lateinit var store: InMemorySignalProtocolStore

    /** What the device's QR code says. */
    val linkUri = "omniiasec://linkdevice?uuid=$uuid&pub_key=" +
        Base64.getUrlEncoder().withoutPadding().encodeToString(ephemeral.publicKey.serialize()) +
        "&device_name=" + URLEncoder.encode(name, "UTF-8")

    /** The device's id in the account, once it registered. */
    @Volatile var deviceId: Int? = null

    /** false: the device takes the keys but never registers, as one put away at that moment would. */
    @Volatile var registers = true

    /** The texts of the messages it has read, oldest first. */
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The users whose call offers reached it (it rang for each), oldest first. */
    val offers: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Its account, its token and its socket, once it registered. */
    private lateinit var linked: LinkDeviceResponse
    private lateinit var socket: WebSocket

    private val waiting: WebSocket = http.newWebSocket(Request.Builder().url("${server.baseUrl}/v1/provisioning/$uuid").build(),
        object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) = provisioned(text)
        })

    init {
        val until = System.currentTimeMillis() + 10_000
        while (!server.awaitsProvisioning(uuid)) {
            check(System.currentTimeMillis() < until) { "the provisioning socket did not open" }
            Thread.sleep(20)
        }
    }

    /** The device is no longer waiting: it closes its provisioning socket, as one put away would. */
    fun leave() {
        waiting.close(1000, null)
    }

    /** The provisioning message: opened with the ephemeral key, then the device registers with what it holds. */
    private fun provisioned(text: String) {
        val frame = Base64.getDecoder().decode(JsonParser.parseString(text).asJsonObject.get("ciphertext").asString)
        check(frame[0] == ProvisioningCipher.Internal.versionByte) { "unknown provisioning version" }
        val keyEnd = 1 + ephemeral.publicKey.serialize().size
        val ivEnd = keyEnd + ProvisioningCipher.Internal.aesBlockSize
        val macAt = frame.size - ProvisioningCipher.Internal.macSize
        val secret = ephemeral.privateKey.calculateAgreement(ECPublicKey(frame.copyOfRange(1, keyEnd)))
        val keys = HKDF.deriveSecrets(secret, ByteArray(ProvisioningCipher.Internal.cipherKeySize), ProvisioningCipher.Internal.hkdfInfo,
            ProvisioningCipher.Internal.derivedKeySize)
        val cipherKey = keys.copyOfRange(0, ProvisioningCipher.Internal.cipherKeySize)
        val macKey = keys.copyOfRange(ProvisioningCipher.Internal.cipherKeySize, keys.size)
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(macKey, "HmacSHA256")) }.doFinal(frame.copyOfRange(0, macAt))
        check(MessageDigest.isEqual(mac, frame.copyOfRange(macAt, frame.size))) { "provisioning message altered" }
        val plain = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(cipherKey, "AES"), IvParameterSpec(frame.copyOfRange(keyEnd, ivEnd))) }
            .doFinal(frame, ivEnd, macAt - ivEnd)
        val message = gson.fromJson(String(plain, Charsets.UTF_8), ProvisionMessage::class.java)
        if (registers) register(message)
    }

    /** Own prekeys on the account's identity, registered under the linking token; then the device's socket opens. */
    private fun register(message: ProvisionMessage) {
        val identity = IdentityKeyPair(IdentityKey(Base64.getDecoder().decode(message.identityKeyPublic)),
            ECPrivateKey(Base64.getDecoder().decode(message.identityKeyPrivate)))
        val registrationId = KeyHelper.generateRegistrationId(false)
        store = InMemorySignalProtocolStore(identity, registrationId)
        val now = System.currentTimeMillis()
        val signed = ECKeyPair.generate()
        val signedSignature = identity.privateKey.calculateSignature(signed.publicKey.serialize())
        store.storeSignedPreKey(1, SignedPreKeyRecord(1, now, signed, signedSignature))
        val kyber = KEMKeyPair.generate(KEMKeyType.KYBER_1024)
        val kyberSignature = identity.privateKey.calculateSignature(kyber.publicKey.serialize())
        store.storeKyberPreKey(1, KyberPreKeyRecord(1, now, kyber, kyberSignature))
        val preKeys = (1..20).map { id ->
            val pair = ECKeyPair.generate()
            store.storePreKey(id, PreKeyRecord(id, pair))
            PreKey(id, b64(pair.publicKey.serialize()))
        }
        val request = LinkDeviceRequest(registrationId, message.deviceNameSuggested, "android", message.userAgent,
            LinkBundleSection(1, b64(signed.publicKey.serialize()), b64(signedSignature), b64(identity.publicKey.serialize()),
                1, b64(kyber.publicKey.serialize()), b64(kyberSignature)), preKeys)
        val response = http.newCall(Request.Builder().url("${server.baseUrl}/v1/devices/link")
            .header("Authorization", "Bearer ${message.linkingToken}")
            .put(gson.toJson(request).toRequestBody("application/json".toMediaType())).build()).execute()
        if (!response.isSuccessful) return response.close()
        linked = gson.fromJson(response.body!!.string(), LinkDeviceResponse::class.java)
        deviceId = linked.deviceId
        socket = http.newWebSocket(Request.Builder().url("${server.baseUrl}/ws").header("Authorization", "Bearer ${linked.sessionToken}").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) = read(text)
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = Unit
            })
    }

    /** A message sent to this device (a SyncMessage, from another device of its account), decrypted on the session its sender opened with it. */
    private fun read(text: String) {
        val frame = JsonParser.parseString(text).asJsonObject
        if (frame.get("type")?.asString == "OFFER") offers += frame.get("senderId").asString
        if (frame.get("type")?.asString !in setOf("MESSAGE", "SYSTEM")) return
        val bytes = Base64.getDecoder().decode(frame.get("payload").asString)
        val sender = SignalProtocolAddress(frame.get("senderId").asString, frame.get("senderDeviceId")?.asInt ?: 1)
        val cipher = SessionCipher(store, sender)
        val preKeyMessage = runCatching { PreKeySignalMessage(bytes) }.getOrNull()
        val plain = if (preKeyMessage != null) cipher.decrypt(preKeyMessage) else cipher.decrypt(SignalMessage(bytes))
        received += String(plain, Charsets.UTF_8)
    }

    /**
     * The user answers, on this device, the call that [callerId] offered it: the device accepts it (CALL_ACCEPT to the
     * caller) and tells the account's primary that the call is taken, as the app's own devices do (a CALL_TAKEN
     * SyncMessage, encrypted to the primary on a session opened from its key bundle, sent as SYSTEM).
     */
    fun answer(callerId: String) {
        socket.send(gson.toJson(mapOf("type" to "CALL_ACCEPT", "recipientId" to callerId, "payload" to "")))
        val primary = SignalProtocolAddress(linked.userId, 1)
        if (!store.containsSession(primary)) {
            val body = http.newCall(Request.Builder().url("${server.baseUrl}/v1/keys/${linked.userId}")
                .header("Authorization", "Bearer ${linked.sessionToken}").build()).execute().use { it.body!!.string() }
            val b = gson.fromJson(body, PublicKeysBundle::class.java)
            fun key(value: String) = Base64.getDecoder().decode(value)
            SessionBuilder(store, primary).process(PreKeyBundle(b.registrationId, b.deviceId, b.preKeyId, ECPublicKey(key(b.preKeyPublic)),
                b.signedPreKeyId, ECPublicKey(key(b.signedPreKeyPublic)), key(b.signedPreKeySignature), IdentityKey(key(b.identityKey)),
                b.kyberPreKeyId, KEMPublicKey(key(b.kyberPreKeyPublic)), key(b.kyberPreKeySignature)))
        }
        val sync = SyncMessage(syncType = SyncType.CALL_TAKEN, callTaken = SyncCallTaken(callerId, false, System.currentTimeMillis()))
        val cipher = SessionCipher(store, primary).encrypt(gson.toJson(sync).toByteArray(Charsets.UTF_8))
        socket.send(gson.toJson(mapOf("type" to "SYSTEM", "recipientId" to linked.userId, "recipientDeviceId" to 1,
            "messageId" to UUID.randomUUID().toString(), "payload" to b64(cipher.serialize()))))
    }

    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)
}
