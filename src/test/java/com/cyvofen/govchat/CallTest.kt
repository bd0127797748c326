package com.cyvofen.govchat

import android.os.PowerManager
import android.app.NotificationManager
import android.app.PendingIntent
import androidx.test.platform.app.InstrumentationRegistry
import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowDialog
import org.webrtc.SurfaceViewRenderer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.common.formatCallDuration
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import app.call6.PendingCallHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.runServices
import standin.NewDevice
import standin.scanFromSettings
import standin.tapInDialog
import java.time.Duration
import standin.TestServer
import standin.benAddsAna
import standin.benSendsAna
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.registerKeys
import standin.signUpWithPassword
import standin.waitFor
import standin.waitForChat
import androidx.test.core.app.ActivityScenario
import standin.changePhoneWithPushes
import standin.iconsRightOf
import standin.onNodeWithId
import standin.shows
import standin.tap
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForText
import standin.runServices
import standin.waitUntil
import standin.activeNetwork
import standin.networkChanges
import standin.push

/**
 * One-to-one calls through the screens, each user on their own phone. Only one phone's app runs at a
 * time here, so the caller places the call and leaves it ringing (the server keeps the offer for the
 * absent callee, as a push would wake her app); on her phone the call rings with his name, she answers,
 * the call connects on her side, she mutes and hangs up; each one's call history then shows the call.
 */
@RunWith(AppStartRunner::class)
class CallTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val carl = uniqueName("carl")

    @Test
    fun aCallRingsIsAnsweredMutedHungUpAndShowsInBothHistories() {
        val two = compose.benAddsAna(ana, ben, password)
        // ben calls ana from her chat (its audio call button): his call screen shows her name, ringing.
        callFromChat(ana)
        compose.waitForText(text(R.string.home_connecting))
        // The call dials once its ICE fetch has come back to the main thread: a wait on the server
        // or on the phone runs the main looper (standin.waitUntil), which compose's waitUntil does not.
        waitUntil { TestServer.server.inCall(two.benId) }

        var phone = changePhone(two.phone, from = "ben", to = "ana")
        // Her phone has a proximity sensor.
        phone.onActivity { shadowOf(it.getSystemService(PowerManager::class.java)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true) }
        compose.unlock(password)
        // Her phone rings with ben's name, as an audio call; she answers and the call connects: its duration runs.
        compose.waitForText(text(R.string.call_subtitle_incoming))
        compose.waitForText(ben)
        compose.waitForText(text(R.string.call_audio))
        assertTrue(rings())
        compose.tap(text(R.string.notif_join))
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))
        // An audio call: the proximity lock turns the screen off at her ear, until the call ends.
        val proximity = ShadowPowerManager.getLatestWakeLock()!!
        assertEquals("GovChat:ProximityAudioCall", shadowOf(proximity).tag)
        assertTrue(proximity.isHeld)
        // She mutes her microphone and puts the call on the loudspeaker, then hangs up: the call screen goes.
        callButton(MIC).performClick()
        waitUntil { audioManager().isMicrophoneMute }
        callButton(SPEAKER).performClick()
        waitUntil { audioManager().isSpeakerphoneOn }
        callButton(HANG_UP).performClick()
        waitUntil { !TestServer.server.inCall(two.anaId) }

        // Her calls tab shows ben's call; the call screen is gone, and with it the proximity lock.
        compose.tap(text(R.string.calls_tab_title))
        compose.waitForText(ben)
        assertFalse(proximity.isHeld)

        // So does his, back on his phone.
        phone = changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.tap(text(R.string.calls_tab_title))
        compose.waitForText(ana)
    }

    @Test
    fun aDeclinedCallShowsAsMissedForBoth() {
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }

        var phone = changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        assertTrue(rings())
        // She declines: the phone stops ringing, ben's call ends, and her missed calls show his.
        compose.tap(text(R.string.notif_dismiss))
        compose.waitUntil(10_000) { runServices(); !TestServer.server.inCall(two.anaId) }
        compose.waitUntil(5_000) { runServices(); !rings() }
        compose.tap(text(R.string.calls_tab_title))
        compose.tap(text(R.string.calls_segment_missed))
        compose.waitForText(ben)

        // ben's calls show his call to her as not answered (missed) too.
        phone = changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.tap(text(R.string.calls_tab_title))
        compose.tap(text(R.string.calls_segment_missed))
        compose.waitForText(ana)

        // He calls her back from there: the entry asks audio or video (its sheet's first row is the
        // audio call), and the call goes out to her.
        val entry = callRows(ana).map { it.id }
        compose.tap(ana)
        compose.waitUntil(10_000) { callRows(ana).size == 3 }
        compose.onNodeWithId(callRows(ana).first { it.id !in entry }.id).performClick()
        compose.waitForText(text(R.string.home_connecting))
        waitUntil { TestServer.server.inCall(two.benId) }
        compose.waitFor(hasText(ana) and hasAnyAncestor(isDialog()), "the call screen")
    }

    @Test
    fun anAnsweredCallLeftForHomeComesBackFromItsBar() {
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        compose.tap(text(R.string.notif_join))
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))

        // She leaves the call screen by its back arrow: home shows the call as a bar, with ben's name
        // and how long the call has run, in seconds.
        compose.onNode(hasContentDescription(text(R.string.cd_back)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        val running = hasClickAction() and hasText(ben) and (0..20).map { hasText(formatCallDuration(it * 1000L)) }.reduce { a, b -> a or b }
        compose.waitFor(running, "the bar of the call")
        assertTrue(TestServer.server.inCall(two.anaId))
        // A tap on the bar brings the call screen back.
        compose.onAllNodes(running).onFirst().performClick()
        compose.waitFor(hasText(ben) and hasAnyAncestor(isDialog()), "the call screen")
        compose.waitForAny(*(0..20).map { formatCallDuration(it * 1000L) }.toTypedArray())
    }

    /** She answers from the ringing notification; back on home, the ongoing call's notification brings the call screen back. */
    @Test
    fun aCallAnsweredFromItsNotificationComesBackFromTheOngoingOne() {
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        val phone = changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        tap(phone, notificationIntent("ACTION_ANSWER_CALL"))
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))

        compose.onNode(hasContentDescription(text(R.string.cd_back)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        tap(phone, notificationIntent("ACTION_RETURN_TO_CALL"))
        compose.waitFor(hasText(ben) and hasAnyAncestor(isDialog()), "the call screen")
    }

    /** Her phone rings while the app is locked; she answers from the notification, and once unlocked the call connects. */
    @Test
    fun aCallAnsweredFromItsNotificationWhileLockedConnectsOnceUnlocked() {
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        val phone = changePhone(two.phone, from = "ben", to = "ana")
        // The push rings the phone once its service has started.
        waitUntil { rings() }
        tap(phone, notificationIntent("ACTION_ANSWER_CALL"))
        compose.unlock(password)
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))
        assertTrue(TestServer.server.inCall(two.anaId))
    }

    @Test
    fun aCallLeftForTheChatComesBackFromTheChatsBar() {
        // ben writes to ana first, so her list holds their conversation; then he calls her from it.
        val two = compose.benSendsAna(ana, ben, password, "Salut")
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        compose.tap(text(R.string.notif_join))
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))

        // She leaves the call screen and opens her chat with ben (its row in her list, not home's call bar).
        compose.onNode(hasContentDescription(text(R.string.cd_back)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // Its row holds his text; home's call bar does not (near midnight a row's time reads as a call's duration).
        val row = hasClickAction() and hasText(ben) and hasText("Salut")
        compose.waitFor(row, "her conversation with ben")
        compose.onAllNodes(row).onFirst().performClick()
        val durations = (0..30).map { hasText(formatCallDuration(it * 1000L)) }.reduce { a, b -> a or b }
        // The chat shows the call as a bar, with ben's name and how long it has run; a tap brings the call screen back.
        val bar = hasClickAction() and hasText(text(R.string.home_call_with, ben)) and durations
        compose.waitFor(bar, "the chat's bar of the call")
        compose.onAllNodes(bar).onFirst().performClick()
        compose.waitFor(hasText(ben) and hasAnyAncestor(isDialog()), "the call screen")
        assertTrue(TestServer.server.inCall(two.anaId))
    }

    @Test
    fun aCallToAUserInAnotherCallGetsBusy() {
        // ana invites two users; ben and carl each add her on their own phone.
        var phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val anaId = SessionManager.userId
        compose.registerKeys()
        val code = compose.createInvite(ana, uses = 2)
        phone = changePhone(phone, from = "ana", to = "ben")
        compose.signUpWithPassword(ben, password)
        val benId = SessionManager.userId
        compose.registerKeys()
        compose.pasteInvite(ben, code)
        compose.waitForChat()
        phone = changePhone(phone, from = "ben", to = "carl")
        compose.signUpWithPassword(carl, password)
        val carlId = SessionManager.userId
        compose.registerKeys()
        compose.pasteInvite(carl, code)
        compose.waitForChat()
        // carl calls ana: her phone is off, the call waits for her.
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(carlId) }

        // ben calls her too: she is in carl's call, so his call ends at once as busy; carl's goes on.
        changePhone(phone, from = "carl", to = "ben")
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        callFromChat(ana)
        compose.waitForText(text(R.string.home_connecting))
        compose.waitUntil(10_000) { !compose.shows(text(R.string.home_connecting)) }
        assertFalse(TestServer.server.inCall(benId))
        assertTrue(TestServer.server.inCall(anaId))
    }

    /** During ben's call his phone loses its network: the call screen warns of it until the network comes back. */
    @Test
    fun theCallScreenWarnsWhileTheNetworkIsGone() {
        val network = activeNetwork()
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        val warning = hasText(text(R.string.call_status_disconnected)) and hasAnyAncestor(isDialog())
        assertTrue(compose.onAllNodes(warning).fetchSemanticsNodes().isEmpty())
        networkChanges(network, available = false)
        compose.waitFor(warning, "the network warning")
        networkChanges(network, available = true)
        compose.waitUntil(10_000) { compose.onAllNodes(warning).fetchSemanticsNodes().isEmpty() }
    }

    /** While ben's call to ana goes on, another call's push does not ring his phone; once he hangs up, the next one does. */
    @Test
    fun aCallPushDuringACallDoesNotRing() {
        val two = compose.benAddsAna(ana, ben, password)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) }
        callPush("appel-$carl")
        assertNotEquals(carl, PendingCallHolder.p2pCallerId)
        callButton(HANG_UP).performClick()
        waitUntil { !TestServer.server.inCall(two.benId) }
        callPush("rappel-$carl")
        assertEquals(carl, PendingCallHolder.p2pCallerId)
    }

    /**
     * ana has linked a tablet: ben's call rings on her phone and on the tablet; she answers on the tablet,
     * and her phone stops ringing, saying that the call was taken on another device, while the call goes on.
     */
    @Test
    fun aCallAnsweredOnAnotherDeviceStopsRingingOnThePhone() {
        val two = compose.benAddsAna(ana, ben, password)
        var phone = changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        val tablet = NewDevice(TestServer.server, "Tablette")
        compose.scanFromSettings(tablet.linkUri, password)
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitForText(text(R.string.link_device_success_title))

        phone = changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(two.benId) && two.benId in tablet.offers }

        changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        assertTrue(rings())
        tablet.answer(two.benId)
        compose.waitForText(text(R.string.call_taken_on_other_device))
        compose.waitUntil(5_000) { !rings() }
        // Two seconds on, the phone is idle again; the call goes on, on the tablet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.waitUntil(5_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        assertTrue(TestServer.server.inCall(two.anaId))
    }

    @Test
    fun aVideoCallsCameraTurnsOffAndOnAndSwitchesSides() {
        val two = compose.benAddsAna(ana, ben, password)
        // ben video-calls ana; the server has calls pre-connected: his phone offers hers a connection of its own.
        callFromChat(ana, video = true)
        waitUntil { TestServer.server.inCall(two.benId) }

        changePhone(two.phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_video))
        compose.tap(text(R.string.notif_join))
        compose.waitForAny(formatCallDuration(0), formatCallDuration(1000), formatCallDuration(2000))
        // Her camera films: its picture shows in the corner, mirrored, as the front camera's is.
        compose.waitFor(selfPreview, "her camera's picture")
        assertTrue(mirrored())
        // She turns her camera off, the picture goes; on again, it is back.
        callButton(CAMERA).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(selfPreview).fetchSemanticsNodes().isEmpty() }
        callButton(CAMERA).performClick()
        compose.waitFor(selfPreview, "her camera's picture")
        // A tap on the picture turns to the back camera: no longer mirrored.
        compose.onAllNodes(selfPreview).onFirst().performClick()
        compose.waitUntil(10_000) { !mirrored() }
    }

    /** The own camera's picture in the call screen's corner: a clickable card higher than wide. */
    private val selfPreview = hasClickAction() and hasAnyAncestor(isDialog()) and
        SemanticsMatcher("higher than wide") { it.boundsInRoot.height > 1.3f * it.boundsInRoot.width }

    /** Whether a video surface of the shown dialogs draws mirrored (the front camera's picture). */
    private fun mirrored(): Boolean {
        fun renderers(view: View): List<SurfaceViewRenderer> = when (view) {
            is SurfaceViewRenderer -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { renderers(view.getChildAt(it)) }
            else -> emptyList()
        }
        val field = SurfaceViewRenderer::class.java.getDeclaredField("mirror").apply { isAccessible = true }
        return ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }.flatMap { renderers(it) }.any { field.getBoolean(it) }
    }

    /** The phone changes hands: its app's services end with its process, those it still asked for never start. */
    private fun changePhone(phone: ActivityScenario<MainActivity>, from: String, to: String) =
        compose.changePhoneWithPushes(phone, from, to)

    /**
     * Whether the phone rings: CallService shows the full-screen incoming call notification (its
     * caller's name is read only once the database is unlocked; the call screen shows it).
     */
    private fun rings(): Boolean {
        runServices()
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications.any { it.fullScreenIntent != null }
    }

    /** The intent of the shown notifications (their tap or an action) that opens the app with [action]. */
    private fun notificationIntent(action: String): PendingIntent {
        runServices()
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications.flatMap { listOfNotNull(it.contentIntent) + it.actions.orEmpty().map { a -> a.actionIntent } }
            .first { shadowOf(it).savedIntent.action == action }
    }

    /** A tap on [pending]: its intent reaches the open app's activity as a new intent. */
    private fun tap(phone: ActivityScenario<MainActivity>, pending: PendingIntent) = phone.onActivity {
        val launched = it.intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, shadowOf(pending).savedIntent)
        // ActivityScenario knows its activity by the intent that launched it.
        it.intent = launched
    }

    /** Taps the audio (or video) call button of the open chat with [name]: of the icons right of the name (video, audio, menu), the one before the menu (or the one before that). */
    private fun callFromChat(name: String, video: Boolean = false) {
        val node = compose.iconsRightOf(name).let { it[it.size - if (video) 3 else 2] }
        compose.onNodeWithId(node.id).performClick()
        // The call screen opens over the chat, with the callee's name (a video call shows the own camera instead).
        compose.waitFor(hasText(if (video) text(R.string.home_connecting) else name) and hasAnyAncestor(isDialog()), "the call screen")
    }

    /** One of the call screen's control buttons (speaker, camera, microphone, chat, hang up, left to right). */
    private fun callButton(index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
            .fetchSemanticsNodes()
            .sortedBy { it.boundsInRoot.left }
            .filter { it.boundsInRoot.top > 0 }
            .let { nodes -> val bottom = nodes.maxOf { it.boundsInRoot.top }; nodes.filter { it.boundsInRoot.top == bottom } }
            .get(index)
            .let { compose.onNodeWithId(it.id) }

    /** The phone's push of a call from carl. */
    private fun callPush(callId: String) =
        push("INCOMING_CALL", "sender_uuid" to carl, "call_id" to callId, "ts" to "${System.currentTimeMillis()}")

    private fun audioManager() =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Waits for one of [any] on the call screen (a list row's time, near midnight, reads as a duration). */
    private fun ComposeTestRule.waitForAny(vararg any: String) =
        waitUntil(10_000) { any.any { onAllNodes(hasText(it) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() } }

    /** The clickable rows that show [name]: its calls list entry, and once it is tapped, its sheet's audio and video rows (top to bottom). */
    private fun callRows(name: String) =
        compose.onAllNodes(hasClickAction() and hasText(name)).fetchSemanticsNodes().sortedBy { it.boundsInRoot.top }

    private companion object {
        const val SPEAKER = 0
        const val CAMERA = 1
        const val MIC = 2
        const val HANG_UP = 4
    }
}
