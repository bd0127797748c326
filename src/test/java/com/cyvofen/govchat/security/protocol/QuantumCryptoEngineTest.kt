/*
 * Drives QuantumCryptoEngine between users in one JVM. Phones.become ends the simulated process,
 * swaps in that user's database files and account preferences, reopens the database and re-inits
 * the engine, so every engine call after it acts as that user. A bundle must therefore be read
 * while its owner is current, then handed over after switching.
 */
package com.cyvofen.govchat.security.protocol

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.AuthResponse
import com.cyvofen.govchat.data.remote.model.RegisterRequest
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Phones
import standin.TestServer

/** Each identity is its own phone (standin.Phones). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuantumCryptoEngineTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * become already closes the database when it switches users; this leaves none open once a test
     * ends.
     */
    @After
    fun close() = SecureDatabase.closeDatabase()

    private fun become(name: String) = Phones.become(app, name)

    /**
     * Round-trips the current user's public keys through Gson into a plain map, the shape in which
     * processRemoteBundle takes a peer's bundle here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bundle(): Map<String, Any?> =
        Gson().fromJson(Gson().toJson(QuantumCryptoEngine.getMyPublicKeys()!!), Map::class.java) as Map<String, Any?>

    @Test
    fun twoIdentitiesEstablishASessionFromAPrekeyBundleAndTalkBothWays() {
        become("bob")
        val bobBundle = bundle()

        become("alice")
        assertTrue(QuantumCryptoEngine.processRemoteBundle("bob", bobBundle))
        val hello = QuantumCryptoEngine.encrypt("bob", 1, "hello bob".toByteArray())!!

        // Bob has processed no bundle of Alice's, so the test expects her first message alone to
        // let him decrypt it.
        become("bob")
        assertArrayEquals("hello bob".toByteArray(), QuantumCryptoEngine.decrypt("alice", 1, hello))
        val reply = QuantumCryptoEngine.encrypt("alice", 1, "hi alice".toByteArray())!!

        become("alice")
        assertArrayEquals("hi alice".toByteArray(), QuantumCryptoEngine.decrypt("bob", 1, reply))
    }

    /** Registers the current identity with the stand-in server, bundle and all, and signs it in. */
    private fun register(name: String): AuthResponse = runBlocking {
        RestClient.api.register(RegisterRequest(name + "-" + UUID.randomUUID(), "hash", QuantumCryptoEngine.getMyPublicKeys()))
    }.also { SessionManager.initSession(it.userId, it.token) }

    @Test
    fun aSealedSenderMessageOpensForTheRecipientUnderTheSendersCertifiedIdentity() = runBlocking {
        TestServer.server
        RestClient.init(app)
        become("bob")
        val bobBundle = bundle()
        val bob = register("bob")
        become("alice")
        val alice = register("alice")
        // The session is keyed by Bob's server id, the address that seal encrypts to.
        assertTrue(QuantumCryptoEngine.processRemoteBundle(bob.userId, bobBundle))
        val sealed = SealedSessionManager.seal(bob.userId, 1, "sealed hello".toByteArray())!!

        become("bob")
        // become resets the session from bob's saved account preferences, so it is set again from
        // his registration response before SealedSessionManager.init.
        SessionManager.initSession(bob.userId, bob.token)
        SealedSessionManager.init()
        // Any result other than UnsealResult.Ok fails the test here with a ClassCastException.
        val opened = SealedSessionManager.unseal(sealed) as UnsealResult.Ok
        assertEquals(alice.userId, opened.senderId)
        assertArrayEquals("sealed hello".toByteArray(), opened.plaintext)
    }

    @Test
    fun anUnknownIdentityGetsNothingEncryptedAndNothingDecrypted() {
        become("alice")
        // With no session for "mallory", both calls are expected to return null rather than throw,
        // while the user's own fingerprint still exists.
        assertNull(QuantumCryptoEngine.encrypt("mallory", 1, "secret".toByteArray()))
        assertNull(QuantumCryptoEngine.decrypt("mallory", 1, ByteArray(64) { 7 }))
        assertNotNull(QuantumCryptoEngine.getMyIdentityFingerprint())
    }

    @Test
    fun aGroupSenderKeyDecryptsForASecondMember() {
        val group = "6f1c2b3a-0d4e-4f5a-9b8c-7d6e5f4a3b2c"
        become("alice")
        val skd = QuantumCryptoEngine.createDistributionMessage(group, "alice")
        // What SenderKeyManager sends each member: "SKD:<groupId>:<version>:<base64>".
        val content = SenderKeyManager.SKD_PREFIX + group + ":1:" + Base64.encodeToString(skd, Base64.NO_WRAP)
        val sealed = QuantumCryptoEngine.encryptGroup(group, "alice", "hello group".toByteArray())!!

        become("bob")
        val parsed = SenderKeyManager.parseSkdContent(content)!!
        // Installs Alice's sender key on Bob's side under version 1, the same version that the
        // content string carries.
        SenderKeyManager.processReceivedKey(parsed.groupId, "alice", 1, parsed.distributionBytes)
        assertArrayEquals("hello group".toByteArray(), QuantumCryptoEngine.decryptGroup("alice", 1, sealed))
    }
}
