package app.messaging3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthViewModel
import app.ralmero.MessageDao
import app.security3.SessionManager
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.MainActivity
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import java.util.UUID
import kotlinx.coroutines.runBlocking
import notifications.ConnectionState2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.AppStartRunner
import standin.Phones
import standin.signUp
import standin.TestServer
import standin.waitUntil

/** Messages between two accounts' phones (standin.Phones) through the stand-in server. */
@RunWith(AppStartRunner::class)
class SyncRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = TestServer.server

    /** Signs up a new account on the phone [name] (its own database and keys) and returns its id. */
    private fun signUpOnPhone(name: String): String {
        Phones.become(app, name)
        AuthViewModel(app).signUp(name + "-" + UUID.randomUUID().toString().take(8))
        return SessionManager.userId
    }

    private fun goOnline(userId: String) {
        WebSocketManager.connect(app, userId, QuantumCryptoEngine.getMyPublicKeys())
        waitUntil { server.isOnline(userId) && WebSocketManager.connectionState.value == ConnectionState2.CONNECTED }
    }

    @Test
    fun aTextSentWhileThePeerIsAwayIsQueuedThenReceivedDecryptedAndStoredOnceThePeerOpensTheApp() {
        val bob = signUpOnPhone("bob")
        signUpOnPhone("alice")
        val messageId = UUID.randomUUID().toString()
        assertTrue(runBlocking { SyncRepository.sendMessage(bob, "hello bob", messageId) })
        assertEquals(1, server.queuedFor(bob))

        Phones.become(app, "bob")
        Robolectric.buildActivity(MainActivity::class.java).create()
        waitUntil { MessageDao.messageExists(messageId) }
        assertEquals("hello bob", MessageDao.getMessage(messageId)!!.text)
        assertEquals(0, server.queuedFor(bob))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheSendGoesThrough() {
        val bob = signUpOnPhone("bob")
        val alice = signUpOnPhone("alice")
        val token = SessionManager.authToken
        server.expireTokens(alice)
        assertTrue(runBlocking { SyncRepository.sendMessage(bob, "still here", UUID.randomUUID().toString()) })
        assertNotEquals(token, SessionManager.authToken)
    }

    @Test
    fun aDroppedSocketIsReconnected() {
        val alice = signUpOnPhone("alice")
        goOnline(alice)
        server.dropSocket(alice)
        waitUntil { !server.isOnline(alice) }
        waitUntil { server.isOnline(alice) && WebSocketManager.connectionState.value == ConnectionState2.CONNECTED }
        // A normal close from the server is answered, and the app connects again.
        server.closeSocket(alice)
        waitUntil { !server.isOnline(alice) }
        waitUntil { server.isOnline(alice) && WebSocketManager.connectionState.value == ConnectionState2.CONNECTED }
    }

    /**
     * alice's account starts with no one-time prekeys: her app, once connected, counts them (fewer than 20) and
     * uploads 100. Others' sessions take them off the server, one a bundle; once fewer than 20 are left, the server
     * asks her app for more (REPLENISH_KEYS), and the app uploads 100 again.
     */
    @Test
    fun oneTimePrekeysRunningLowAreReplenished() {
        val alice = signUpOnPhone("alice")
        goOnline(alice)
        waitUntil { server.preKeysOf(alice) == 100 }
        runBlocking { repeat(81) { RestClient.api.fetchKeys(alice) } }
        waitUntil { server.preKeysOf(alice) == 119 }
    }
}
