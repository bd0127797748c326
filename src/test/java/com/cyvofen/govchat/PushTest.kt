package com.cyvofen.govchat

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.call6.PendingCallHolder
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import com.cyvofen.govchat.core.messaging.P2POutboxScheduler
import com.cyvofen.govchat.core.network.GovFCMService
import com.cyvofen.govchat.core.services.CallService
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.TestServer
import standin.benSendsAna
import standin.changePhone
import standin.endProcess
import standin.startProcess
import standin.openApp
import standin.push
import standin.registerKeys
import standin.restartApp
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForText
import standin.waitUntil

/**
 * Pushes as the phone hands them to GovFCMService (the service started, then its RemoteMessage): a message push
 * wakes an app left in the background to fetch what the server kept for it, an account deletion wipes the phone,
 * a new push token reaches the server with the app's next connection, and an ad hoc call's cancel push stops its ring.
 */
@RunWith(AppStartRunner::class)
class PushTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val server get() = TestServer.server

    /**
     * ben writes to ana while her phone is offline; her app, closed since, is not running when the phone is back
     * online and the message push arrives: the push starts the app's process, the wake sync it queues runs
     * (WorkManager), and the socket it opens takes the message from the server. ana finds it once she unlocks.
     */
    @Test
    fun aMessagePushWakesTheAppToFetchWhatTheServerKept() {
        val two = compose.benSendsAna(ana, ben, password, "Bonjour ana")
        server.refuseSockets = true
        try {
            compose.changePhone(two.phone, from = "ben", to = "ana").also { it.close() }
        } finally {
            server.refuseSockets = false
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        endProcess()
        startProcess(app)
        assertFalse(server.isOnline(two.anaId))
        push("NEW_MESSAGE", "sender_uuid" to two.benId)
        runWakeSync()
        waitUntil { server.queuedFor(two.anaId) == 0 }
        compose.openApp()
        compose.unlock(password)
        compose.waitForText("Bonjour ana")
    }

    /** A group message push does the same; in the foreground a push only reconnects, with no wake sync. */
    @Test
    fun aGroupMessagePushQueuesAWakeSyncOnlyInTheBackground() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
        push("NEW_GROUP_MESSAGE", "group_id" to "g1")
        assertTrue(wakeSyncs().isEmpty())
        val locked = compose.restartApp(phone)
        toTheBackground(locked)
        push("NEW_GROUP_MESSAGE", "group_id" to "g1")
        waitUntil { wakeSyncs().size == 1 }
    }

    /** The server deleted ana's account: the push wipes the phone, which starts again on the welcome screen. */
    @Test
    fun anAccountDeletedPushWipesThePhone() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        push("ACCOUNT_DELETED")
        waitUntil { EncryptedPrefs.getString(app, "gov_account", "user_uuid") == null && !SecureDatabase.isOpen() }
        assertFalse(app.getDatabasePath("ng_secure.db").exists())
        compose.restartApp(phone)
        compose.waitForText(text(R.string.account_btn_signup))
    }

    /** With no account on the phone (before sign-up), a push is dropped: no socket, no wake sync. */
    @Test
    fun aPushWithNoAccountIsDropped() {
        val phone = compose.openApp()
        toTheBackground(phone)
        push("NEW_MESSAGE", "sender_uuid" to "someone")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(wakeSyncs().isEmpty())
    }

    /** The phone gives the app a new push token: the app's next connection registers it with the server. */
    @Test
    fun aNewPushTokenReachesTheServer() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val anaId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        val service = Robolectric.buildService(GovFCMService::class.java).create()
        service.get().onNewToken("jeton-$ana")
        service.destroy()
        compose.restartApp(phone)
        compose.unlock(password)
        compose.registerKeys()
        waitUntil { server.pushTokenOf(anaId) == "jeton-$ana" }
    }

    /** An ad hoc call's push rings the phone (CallService) and keeps the invitation; its cancel push stops both. */
    @Test
    fun anAdhocCallsCancelPushStopsItsRing() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val adhoc = arrayOf("group_id" to "adhoc-$ana", "call_id" to "appel-$ana", "sender_uuid" to "ben", "ts" to "${System.currentTimeMillis()}")
        push("INCOMING_ADHOC_CALL", *adhoc)
        waitUntil { generateSequence { shadowOf(app).nextStartedService }.any { it.action == "ACTION_ADHOC_INCOMING" } }
        assertEquals("adhoc-$ana", PendingCallHolder.adhocCallerId)
        push("ADHOC_CALL_CANCELLED", *adhoc)
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        assertNull(PendingCallHolder.adhocCallerId)
    }

    /**
     * A group's call push rings the phone (CallService, as an ad hoc invitation rings) and keeps the group's call
     * pending: ana, unlocking her app, finds the group's incoming call screen.
     */
    @Test
    fun aGroupCallPushRingsAndUnlockingShowsTheGroupsIncomingCall() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.restartApp(phone)
        push("INCOMING_GROUP_CALL", *groupCall())
        waitUntil { started("ACTION_ADHOC_INCOMING") }
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.group_call_audio))
    }

    /** The group call's cancel push stops its ring and what was kept of it. */
    @Test
    fun aGroupCallsCancelPushStopsItsRing() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        push("INCOMING_GROUP_CALL", *groupCall())
        waitUntil { started("ACTION_ADHOC_INCOMING") }
        push("GROUP_CALL_CANCELLED", *groupCall())
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        assertNull(PendingCallHolder.groupId)
    }

    /** A one-to-one call's push rings the phone; its caller's cancel push stops the ring (CallService's local stop). */
    @Test
    fun aCallsCancelPushStopsItsRing() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val call = call()
        push("INCOMING_CALL", *call)
        waitUntil { started("ACTION_INCOMING_CALL") }
        assertEquals("ben-$ana", PendingCallHolder.p2pCallerId)
        push("CALL_CANCELLED", *call)
        assertEquals("ACTION_STOP_LOCAL_CALL", shadowOf(app).nextStartedService?.action)
        assertNull(PendingCallHolder.p2pCallerId)
    }

    /** A call push that comes after its own cancel, or that was sent over two minutes ago, does not ring; a new one does. */
    @Test
    fun aCancelledOrStaleCallPushDoesNotRing() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        val call = call()
        push("CALL_CANCELLED", *call)
        push("INCOMING_CALL", *call)
        assertNull(PendingCallHolder.p2pCallerId)
        push("INCOMING_CALL", "sender_uuid" to "ben-$ana", "call_id" to "tard-$ana", "ts" to "${System.currentTimeMillis() - 150_000}")
        assertNull(PendingCallHolder.p2pCallerId)
        push("INCOMING_CALL", "sender_uuid" to "ben-$ana", "call_id" to "nouveau-$ana", "ts" to "${System.currentTimeMillis()}")
        assertEquals("ben-$ana", PendingCallHolder.p2pCallerId)
    }

    /** A system push only brings the closed app's socket back: nothing else is queued. */
    @Test
    fun aSystemPushOnlyReconnects() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val anaId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        phone.close()
        endProcess()
        startProcess(app)
        assertFalse(server.isOnline(anaId))
        push("SYSTEM_EVENT")
        waitUntil { server.isOnline(anaId) }
        assertTrue(wakeSyncs().isEmpty())
    }

    /** A one-to-one call that ben places to ana, as its push carries it. */
    private fun call() = arrayOf("sender_uuid" to "ben-$ana", "call_id" to "appel-$ana", "ts" to "${System.currentTimeMillis()}")
    /** A call to the group of ana's that ben starts, as its push carries it. */
    private fun groupCall() = arrayOf("group_id" to "groupe-$ana", "call_id" to "appel-$ana", "sender_uuid" to "ben", "ts" to "${System.currentTimeMillis()}")

    /** Whether the app has asked Android to start a service with [action] since the last look. */
    private fun started(action: String) = generateSequence { shadowOf(app).nextStartedService }.any { it.action == action }

    /** The user leaves the app for the phone's home screen: its activity stops, and with it the app's foreground. */
    private fun toTheBackground(phone: ActivityScenario<MainActivity>) {
        phone.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun wakeSyncs() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(P2POutboxScheduler.WAKE_SYNC_WORK).get()

    /** The network is there: WorkManager runs the wake sync the push queued. */
    private fun runWakeSync() {
        waitUntil { wakeSyncs().isNotEmpty() }
    }
}
