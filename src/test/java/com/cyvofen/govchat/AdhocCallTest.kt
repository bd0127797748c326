package com.cyvofen.govchat

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.call.manager.LiveKitSessionManager
import app.call6.PendingCallHolder
import app.messaging3.AdhocCallRepo
import app.common.formatCallDuration
import app.groupcall.GroupCallViewModel
import app.security3.SessionManager
import com.cyvofen.govchat.core.services.CallService
import com.sylisec.omniiasec.R
import io.livekit.android.room.Sfu
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.TestServer
import standin.changePhoneWithPushes
import standin.createInvite
import standin.icons
import standin.iconsRightOf
import standin.onNodeWithId
import standin.openApp
import standin.pasteInvite
import standin.registerKeys
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitFor
import standin.waitForChat
import standin.waitForText
import standin.waitUntil

/**
 * An ad-hoc call through the screens, each user on their own phone, one app running at a time (the
 * SFU keeps a participant whose phone is put aside, as it keeps a connected device): ben calls ana,
 * she answers and, from the call screen, invites chloé; chloé's phone rings and she joins; ana and
 * ben, back on their phones, go on in the call's room with her, all three under one key. Then the
 * signals that reach a running app over its socket: an invitation that rings it, a decline that ends
 * the inviter's wait, the end of the call that stops the ring.
 */
@RunWith(AppStartRunner::class)
class AdhocCallTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val chloe = uniqueName("chloe")

    @Test
    fun aOneToOneCallBecomesAnAdhocCallWhenAnaInvitesChloeWhoJoins() {
        var (phone, ids) = anaInvitesChloeFromHerCallWithBen()
        val (anaId, benId, chloeId) = ids
        val room = TestServer.server.adhocCallOf(chloeId)!!.second
        assertEquals(listOf(anaId, benId), TestServer.server.adhocCallOf(chloeId)!!.first)

        // chloé's phone rings for the call; she joins from the incoming call screen and is in its room.
        phone = compose.changePhoneWithPushes(phone, from = "ana", to = "chloe")
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.group_call_audio))
        val buttons = compose.icons().sortedBy { it.boundsInRoot.top }.takeLast(2).sortedBy { it.boundsInRoot.left }
        compose.onNodeWithId(buttons[1].id).performClick()
        inTheCall { chloeId in Sfu.participants(room) }

        // ana and ben, back on their phones, leave their one-to-one call for the call's room.
        phone = compose.changePhoneWithPushes(phone, from = "chloe", to = "ana")
        compose.unlock(password)
        inTheCall { anaId in Sfu.participants(room) }
        phone = compose.changePhoneWithPushes(phone, from = "ana", to = "ben")
        compose.unlock(password)
        inTheCall { LiveKitSessionManager.participants.value.size == 3 }
        inTheCall { compose.shows(GroupCallViewModel.displayName(anaId)) }

        // All three are in the SFU's one room, their media under one end-to-end key.
        assertEquals(setOf(anaId, benId, chloeId), Sfu.participants(room).toSet())
        val key = Sfu.keyOf(room, chloeId)
        assertNotNull(key)
        assertTrue(listOf(anaId, benId).all { key!!.contentEquals(Sfu.keyOf(room, it)) })
        phone.close()
    }

    /**
     * ana invites chloé into her call while chloé's app runs: the invitation reaches it over its socket
     * (no push), her phone rings on the incoming call screen and she joins the call's room.
     */
    @Test
    fun anInvitationReachingChloesRunningAppRingsItAndSheJoins() {
        val (phone, chloeId) = anaInvitesChloeWhileHerAppRuns()
        compose.waitForText(text(R.string.group_call_audio))
        assertTrue(TestServer.server.takePushes(chloeId).isEmpty())
        val room = TestServer.server.adhocCallOf(chloeId)!!.second
        val buttons = compose.icons().sortedBy { it.boundsInRoot.top }.takeLast(2).sortedBy { it.boundsInRoot.left }
        compose.onNodeWithId(buttons[1].id).performClick()
        inTheCall { chloeId in Sfu.participants(room) }
        phone.close()
    }

    /** chloé, invited from ana's call, declines on another device of hers: ana's call screen no longer says it waits for her. */
    @Test
    fun chloesDeclineEndsTheWaitOnAnasCallScreen() {
        val (phone, _) = anaInvitesChloeFromHerCallWithBen()
        val waiting = hasText(chloe, substring = true) and hasAnyAncestor(isDialog())
        compose.waitUntil(10_000) { compose.onAllNodes(waiting).fetchSemanticsNodes().isNotEmpty() }
        val decline = Request.Builder().url(TestServer.server.baseUrl + "/v1/adhoc-call/" + AdhocCallRepo.activeAdhocId.value + "/decline")
            .post(ByteArray(0).toRequestBody()).header("Authorization", "Bearer " + TestServer.server.tokenFor(chloe)).build()
        OkHttpClient().newCall(decline).execute().use { assertTrue(it.isSuccessful) }
        compose.waitUntil(10_000) { compose.onAllNodes(waiting).fetchSemanticsNodes().isEmpty() }
        phone.close()
    }

    /** ana ends the ad-hoc call while chloé's running app rings for it: the ring stops and the invitation is dropped. */
    @Test
    fun theEndOfTheCallStopsTheRingOfChloesRunningApp() {
        val (phone, _) = anaInvitesChloeWhileHerAppRuns()
        asAna(Request.Builder().url(TestServer.server.baseUrl + "/v1/adhoc-call/" + PendingCallHolder.adhocCallerId).delete())
        val app = ApplicationProvider.getApplicationContext<Application>()
        inTheCall { shadowOf(app).nextStoppedService?.component?.className == CallService::class.java.name }
        assertNull(PendingCallHolder.adhocCallerId)
        phone.close()
    }

    /**
     * ben, ana and chloé sign up, chloé last, whose app stays on home; ana's call with ben grows into an
     * ad-hoc call with chloé invited, and chloé's phone rings for it (CallService). ana's app sends from
     * the call screen what her other device sends here, as one app runs at a time.
     */
    private fun anaInvitesChloeWhileHerAppRuns(): Pair<ActivityScenario<MainActivity>, String> {
        var phone = compose.openApp()
        compose.signUpWithPassword(ben, password)
        val benId = SessionManager.userId
        phone = compose.changePhoneWithPushes(phone, from = "ben", to = "ana")
        compose.signUpWithPassword(ana, password)
        phone = compose.changePhoneWithPushes(phone, from = "ana", to = "chloe")
        compose.signUpWithPassword(chloe, password)
        val chloeId = SessionManager.userId
        compose.registerKeys()
        val body = """{"p2pPartnerId":"$benId","invitedIds":["$chloeId"],"isVideo":false}"""
        asAna(Request.Builder().url(TestServer.server.baseUrl + "/v1/adhoc-call").post(body.toRequestBody("application/json".toMediaType())))
        val app = ApplicationProvider.getApplicationContext<Application>()
        inTheCall { generateSequence { shadowOf(app).nextStartedService }.any { it.action == "ACTION_ADHOC_INCOMING" } }
        return phone to chloeId
    }

    /** Sends [request] from another device of ana's. */
    private fun asAna(request: Request.Builder) =
        OkHttpClient().newCall(request.header("Authorization", "Bearer " + TestServer.server.tokenFor(ana)).build())
            .execute().use { assertTrue(it.isSuccessful) }

    /**
     * chloé, ana and ben sign up; ana adds chloé and ben adds ana; ben calls ana, who answers and, from
     * the call screen, invites chloé: the server holds an ad-hoc call with ana and ben in it, chloé
     * invited. ana's phone is shown; the ids are ana's, ben's and chloé's.
     */
    private fun anaInvitesChloeFromHerCallWithBen(): Pair<ActivityScenario<MainActivity>, List<String>> {
        // chloé and then ana sign up; ana adds chloé, and ben adds ana.
        var phone = compose.openApp()
        compose.signUpWithPassword(chloe, password)
        val chloeId = SessionManager.userId
        compose.registerKeys()
        val chloesCode = compose.createInvite(chloe, uses = 1)
        phone = compose.changePhoneWithPushes(phone, from = "chloe", to = "ana")
        compose.signUpWithPassword(ana, password)
        val anaId = SessionManager.userId
        compose.registerKeys()
        compose.pasteInvite(ana, chloesCode)
        compose.waitForChat()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val anasCode = compose.createInvite(ana, uses = 1)
        phone = compose.changePhoneWithPushes(phone, from = "ana", to = "ben")
        compose.signUpWithPassword(ben, password)
        val benId = SessionManager.userId
        compose.registerKeys()
        compose.pasteInvite(ben, anasCode)
        compose.waitForChat()

        // ben calls ana; she answers on her phone, and the call connects.
        callFromChat(ana)
        waitUntil { TestServer.server.inCall(benId) }
        phone = compose.changePhoneWithPushes(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.call_subtitle_incoming))
        compose.tap(text(R.string.notif_join))
        compose.waitUntil(10_000) { (0L..2000L step 1000).any { compose.onAllNodes(hasText(formatCallDuration(it)) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() } }

        // From the call screen she adds chloé to the call: the server holds an ad-hoc call with ana and
        // ben in it, chloé invited.
        compose.onNodeWithContentDescription(text(R.string.call_add_participants)).performClick()
        compose.tapInDialog(chloe)
        waitUntil { TestServer.server.adhocCallOf(chloeId) != null }
        return phone to listOf(anaId, benId, chloeId)
    }

    /** The phone changes hands; the pushes that the server sent while it was off reach its app now. */
    /** Waits for [done] while the app's main thread runs, its coroutines and its frames (the screen's scope runs on them). */
    private fun inTheCall(done: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    /** Taps the audio call button of the open chat with [name]: of the icons right of the name (video, audio, menu), the one before the menu. */
    private fun callFromChat(name: String) {
        val node = compose.iconsRightOf(name).let { it[it.size - 2] }
        compose.onNodeWithId(node.id).performClick()
        compose.waitFor(hasText(name) and hasAnyAncestor(isDialog()), "the call screen")
    }
}
