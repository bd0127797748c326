package com.cyvofen.govchat

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.call.manager.LiveKitSessionManager
import app.groupcall.GroupCallViewModel
import app.security3.SessionManager
import com.cyvofen.govchat.core.services.CallService
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.sylisec.omniiasec.R
import io.livekit.android.room.Sfu
import io.livekit.android.room.track.Track
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.runServices
import standin.TestServer
import standin.anaCreatesTheGroup
import standin.changePhone
import standin.icons
import standin.iconsRightOf
import standin.onNodeWithId
import standin.openGroup
import standin.runServices
import standin.waitUntil
import standin.shows
import standin.tap
import standin.tapLast
import standin.text
import standin.type
import standin.uniqueName
import standin.waitForChat
import standin.openDetails
import standin.tapInDialog
import standin.unlock
import calls.NiveauAppel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import standin.waitForText

/**
 * Group calls through the screens, each user on their own phone. One app runs at a time here: the
 * SFU keeps a participant whose phone is put aside, as it keeps a connected device, and the user,
 * back on that phone, takes their place in the call again from the group's chat.
 */
@RunWith(AppStartRunner::class)
class GroupCallTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val chloe = uniqueName("chloe")
    private val group = uniqueName("Equipe")

    @Test
    fun anaCallsTheGroupBenJoinsChloeDeclinesAndBothSeeEachOtherUnderOneKey() {
        val call = anaCallsAndBenJoins()
        // ben is in the call with ana.
        waitForName(call.anaId)
        assertEquals(listOf(call.anaId, call.benId), TestServer.server.groupCallIn(group)!!.first)

        // chloé's phone rings too; she declines and is back home, out of the call.
        var phone = compose.changePhone(call.phone, from = ben, to = chloe)
        val chloeId = unlockToTheRing()
        answer(join = false)
        compose.waitForText(text(R.string.tabs_messages))
        assertFalse(chloeId in TestServer.server.groupCallIn(group)!!.first)

        // ana, back on her phone, is in the call with ben.
        phone = backInTheCall(phone, from = chloe, to = ana)
        waitForName(call.benId)
        // ben's microphone is open: her call marks him as speaking.
        waitUntil { speakers(phone) == listOf(call.benId) }
        // Both are in the SFU's room, their media under one end-to-end key.
        assertEquals(setOf(call.anaId, call.benId), Sfu.participants(call.room).toSet())
        val anaKey = Sfu.keyOf(call.room, call.anaId)
        assertNotNull(anaKey)
        assertTrue(anaKey!!.contentEquals(Sfu.keyOf(call.room, call.benId)))
        phone.close()
    }

    /** A group whose name holds a space and a '%' rings under that name: the route's argument is decoded once. */
    @Test
    fun aGroupNamedWithASpaceAndAPercentRingsUnderItsName() {
        val name = "$group 100%"
        var phone = compose.anaCreatesTheGroup(ana, ben, chloe, name, password)
        callFromChat(name)
        compose.waitForText(text(R.string.group_call_waiting_participants))
        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.group_call_audio))
        compose.waitForText(name)
        phone.close()
    }

    @Test
    fun anaCutsEveryoneBenRaisesHisHandAndIsGivenTheFloor() {
        val call = anaCallsAndBenJoins()
        var phone = anaCutsEveryone(call)

        // ben sees his microphone cut, and raises his hand.
        phone = backInTheCall(phone, from = ana, to = ben)
        compose.waitForText(text(R.string.gc_mod_coupe_titre))
        waitUntil { !LiveKitSessionManager.micEnabled.value }
        compose.onNodeWithContentDescription(text(R.string.gc_mod_main_levee)).performClick()
        compose.waitUntil(10_000) { !Sfu.attributesOf(call.room, call.benId)?.get("omniia.main").isNullOrBlank() }

        // ana sees his raised hand and gives him the floor.
        phone = backInTheCall(phone, from = ben, to = ana)
        moderation(R.string.gc_mod_sheet_parole_titre)
        compose.tap(GroupCallViewModel.displayName(call.benId))
        compose.tap(context().getString(R.string.gc_mod_parole_appliquee, 1))
        compose.waitUntil(10_000) { Sfu.attributesOf(call.room, call.benId)?.containsKey("omniia.coupe") == false }

        // ben, back in the call, may speak: his microphone is open.
        phone = backInTheCall(phone, from = ana, to = ben)
        waitUntil { LiveKitSessionManager.micEnabled.value }
        assertFalse(compose.shows(text(R.string.gc_mod_coupe_titre)))
        phone.close()
    }

    /** ben starts the call, which he moderates as its initiator; ana, the group's owner, takes it from him: back in the call, he may raise his hand. */
    @Test
    fun anaTheOwnerTakesTheModerationFromBenWhoStartedTheCall() {
        var phone = compose.changePhone(compose.anaCreatesTheGroup(ana, ben, chloe, group, password), from = ana, to = ben)
        compose.unlock(password)
        callFromChat(group)
        compose.waitForText(text(R.string.group_call_waiting_participants))
        compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).assertExists()

        phone = compose.changePhone(phone, from = ben, to = ana)
        unlockToTheRing()
        answer(join = true)
        waitUntil { LiveKitSessionManager.participants.value.size == 2 }
        moderation(R.string.gc_mod_retirer_confirmer)
        compose.tapInDialog(text(R.string.gc_mod_retirer_confirmer))
        compose.waitForText(text(R.string.gc_mod_retire_ok))
        // The room tells her phone too: her menu no longer offers it.
        compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).performClick()
        compose.waitForText(text(R.string.gc_mod_sheet_couper_titre))
        waitUntil { !compose.shows(text(R.string.gc_mod_retirer_confirmer)) }

        phone = backInTheCall(phone, from = ana, to = ben)
        // His phone read it from the room as it joined.
        assertTrue(LiveKitSessionManager.removedByInitiator.value)
        compose.onNodeWithContentDescription(text(R.string.gc_mod_main_levee)).assertExists()
        compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).assertDoesNotExist()
        phone.close()
    }

    /** chloé joins ana and ben too; ana cuts everyone but ben, whom she picks: chloé's microphone is cut, ben's is not. */
    @Test
    fun anaCutsEveryoneButBen() {
        val call = anaCallsAndBenJoins()
        var phone = compose.changePhone(call.phone, from = ben, to = chloe)
        val chloeId = unlockToTheRing()
        answer(join = true)
        waitUntil { LiveKitSessionManager.participants.value.size == 3 }

        phone = backInTheCall(phone, from = chloe, to = ana, participants = 3)
        moderation(R.string.gc_mod_sheet_couper_titre)
        // His name in the sheet, below his tile.
        compose.tapLast(GroupCallViewModel.displayName(call.benId))
        compose.tap(context().getString(R.string.gc_mod_sheet_couper_cta_sauf, 1))
        compose.waitUntil(10_000) { Sfu.attributesOf(call.room, chloeId)?.get("omniia.coupe") == "1" }
        assertFalse(Sfu.attributesOf(call.room, call.benId)!!.containsKey("omniia.coupe"))
        phone.close()
    }

    /** ana cuts everyone, then, from her moderation menu, gives the floor to all: ben's microphone is cut no more. */
    @Test
    fun anaGivesTheFloorBackToAll() {
        val call = anaCallsAndBenJoins()
        val phone = anaCutsEveryone(call)

        moderation(R.string.gc_mod_parole_tous_confirmer)
        compose.tap("Confirmer")
        compose.waitUntil(10_000) { Sfu.attributesOf(call.room, call.benId)?.containsKey("omniia.coupe") == false }
        phone.close()
    }

    /**
     * ana, in the call she started, has its ongoing notification, which names the group; its hang-up leaves the call:
     * the call screen goes, the server sees her leave, and the notification goes with the call.
     */
    @Test
    fun theOngoingCallsNotificationHangsUp() {
        val phone = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)
        callFromChat(group)
        val waiting = text(R.string.group_call_waiting_participants)
        compose.waitForText(waiting)
        val anaId = SessionManager.userId
        compose.waitUntil(10_000) { runServices(); hangUp() != null }
        val ongoing = context().getSystemService(NotificationManager::class.java).let { shadowOf(it).allNotifications }
            .single { n -> n.actions?.any { it.title == text(R.string.notif_hangup) } == true }
        assertEquals(group, ongoing.extras.getString(Notification.EXTRA_TEXT))

        hangUp()!!.actionIntent.send()
        compose.waitUntil(10_000) { runServices(); runCatching { compose.onNodeWithText(waiting).assertIsNotDisplayed() }.isSuccess }
        compose.waitUntil(10_000) { runServices(); TestServer.server.groupCallIn(group)?.first?.contains(anaId) != true }
        assertNull(hangUp())
        phone.close()
    }

    /**
     * ana hangs up from the call screen: she leaves the call and its room, which the others would see her in,
     * and its ongoing notification goes with it (CallService stops).
     */
    @Test
    fun theCallScreensHangUpStopsTheOngoingCall() {
        val phone = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)
        callFromChat(group)
        compose.waitForText(text(R.string.group_call_waiting_participants))
        val anaId = SessionManager.userId
        val room = TestServer.server.groupCallIn(group)!!.second
        waitUntil { anaId in Sfu.participants(room) }
        compose.waitUntil(10_000) { runServices(); hangUp() != null }

        // The call controls' row (moderation's menu among them) ends with the hang-up.
        val row = compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).fetchSemanticsNode().boundsInRoot
        val node = compose.icons().filter { it.boundsInRoot.top == row.top }.maxBy { it.boundsInRoot.left }
        val app = ApplicationProvider.getApplicationContext<Application>()
        while (shadowOf(app).nextStoppedService != null) Unit
        compose.onNodeWithId(node.id).performClick()
        compose.waitUntil(10_000) { runServices(); shadowOf(app).nextStoppedService?.component?.className == CallService::class.java.name }
        assertFalse(TestServer.server.groupCallIn(group)?.first.orEmpty().contains(anaId))
        waitUntil { anaId !in Sfu.participants(room) }
        phone.close()
    }

    /**
     * ben, on another device of his, leaves the call he and ana are in: no one is left for ana to talk to and
     * the server ends the call. ana's call goes with it: her call screen closes, its ongoing call (CallService) stops,
     * and the group's chat offers no call to return to.
     */
    @Test
    fun theCallEndsWhenBenLeavesAndAnasCallGoes() {
        val call = anaCallsAndBenJoins()
        val phone = backInTheCall(call.phone, from = ben, to = ana)
        compose.waitUntil(10_000) { runServices(); hangUp() != null }
        val leave = Request.Builder().url(TestServer.server.baseUrl + "/v1/groupcall/" + GroupCallViewModel.activeGroupIdFlow.value + "/leave")
            .post(ByteArray(0).toRequestBody()).header("Authorization", "Bearer " + TestServer.server.tokenFor(ben)).build()
        val app = ApplicationProvider.getApplicationContext<Application>()
        while (shadowOf(app).nextStoppedService != null) Unit
        OkHttpClient().newCall(leave).execute().use { assertTrue(it.isSuccessful) }
        assertNull(TestServer.server.groupCallIn(group))

        compose.waitUntil(10_000) { runServices(); shadowOf(app).nextStoppedService?.component?.className == CallService::class.java.name }
        // The call is left a moment (350 ms) after its room: the looper's clock moves on meanwhile.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !GroupCallViewModel.inCallFlow.value }
        compose.waitForChat()
        assertFalse(compose.shows(text(R.string.chat_return)))
        phone.close()
    }

    /**
     * ana, waiting in the call she started, turns her microphone off and on and her camera on: the SFU's room,
     * which the others see, has her microphone muted, then open, and her camera published. Her speaker goes on
     * and off: the session's audio route is the speakerphone, then no longer.
     */
    @Test
    fun anaTurnsHerMicrophoneCameraAndSpeakerOnAndOff() {
        val phone = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)
        val anaId = SessionManager.userId
        callFromChat(group)
        compose.waitForText(text(R.string.group_call_waiting_participants))
        val room = TestServer.server.groupCallIn(group)!!.second
        fun published(source: Track.Source) = Sfu.tracksOf(room, anaId)?.get(source)
        waitUntil { published(Track.Source.MICROPHONE) == false }

        // The call manager works on the main looper, which waitUntil lets run.
        // The call controls' row (moderation's menu among them) starts with the microphone, the speaker and the camera.
        // Its buttons are not all of one size: they share the row's middle.
        val middle = compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).fetchSemanticsNode().boundsInRoot.center.y
        fun control(index: Int) = compose.onNodeWithId(compose.icons().filter { it.boundsInRoot.center.y == middle }[index].id).performClick()
        control(0)
        waitUntil { published(Track.Source.MICROPHONE) == true }
        control(0)
        waitUntil { published(Track.Source.MICROPHONE) == false }
        control(2)
        waitUntil { published(Track.Source.CAMERA) == false }

        control(1)
        waitUntil { LiveKitSessionManager.isSpeakerphoneOn.value }
        control(1)
        waitUntil { !LiveKitSessionManager.isSpeakerphoneOn.value }
        phone.close()
    }

    /** The group lets only its admins start calls: ben's start is refused, and his chat offers no call to return to. */
    @Test
    fun aStartTheServerRefusesLeavesNoCallToReturnTo() {
        var phone = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)
        compose.openDetails(group)
        compose.tap(text(R.string.group_call_policy_title))
        compose.tapInDialog(text(R.string.group_call_policy_admins))
        compose.waitUntil(10_000) { TestServer.server.callPolicyOf(group) == NiveauAppel.ADMINS.name }

        phone = compose.changePhone(phone, from = ana, to = ben)
        compose.unlock(password)
        callFromChat(group)
        compose.waitUntil(10_000) { runServices(); !GroupCallViewModel.inCallFlow.value }
        compose.waitForChat()
        assertFalse(compose.shows(text(R.string.chat_return)))
        assertNull(TestServer.server.groupCallIn(group))
        phone.close()
    }

    /** The hang-up action of the ongoing group call's notification, while it shows. */
    private fun hangUp() = context().getSystemService(NotificationManager::class.java).let { shadowOf(it).allNotifications }
        .flatMap { it.actions?.toList().orEmpty() }.firstOrNull { it.title == text(R.string.notif_hangup) }

    private class Call(val phone: ActivityScenario<MainActivity>, val anaId: String, val benId: String, val room: String)

    /**
     * ana makes the group and calls it from its chat: she waits alone in the call. ben's phone rings
     * for the group; he joins from the incoming call screen, and sees the two of them in the call.
     */
    private fun anaCallsAndBenJoins(): Call {
        var phone = compose.anaCreatesTheGroup(ana, ben, chloe, group, password)
        val anaId = SessionManager.userId
        callFromChat(group)
        compose.waitForText(text(R.string.group_call_waiting_participants))
        val room = TestServer.server.groupCallIn(group)!!.second
        assertEquals(listOf(anaId), Sfu.participants(room))

        phone = compose.changePhone(phone, from = ana, to = ben)
        val benId = unlockToTheRing()
        answer(join = true)
        waitUntil { LiveKitSessionManager.participants.value.size == 2 }
        return Call(phone, anaId, benId, room)
    }

    /** ana, back in the call, cuts everyone's microphone from her moderation menu: ben's is cut in the SFU's room. */
    private fun anaCutsEveryone(call: Call): ActivityScenario<MainActivity> {
        val phone = backInTheCall(call.phone, from = ben, to = ana)
        moderation(R.string.gc_mod_sheet_couper_titre)
        compose.tap(text(R.string.gc_mod_sheet_couper_cta_tous))
        compose.waitUntil(10_000) { Sfu.attributesOf(call.room, call.benId)?.get("omniia.coupe") == "1" }
        return phone
    }

    /** On [to]'s phone, still in the call (the SFU kept them), the user takes their place again from the group's chat. */
    private fun backInTheCall(phone: ActivityScenario<MainActivity>, from: String, to: String, participants: Int = 2): ActivityScenario<MainActivity> {
        val next = compose.changePhone(phone, from = from, to = to)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.tabs_messages))
        callFromChat(group)
        waitUntil { LiveKitSessionManager.participants.value.size == participants }
        return next
    }

    /** Unlocks the app, which shows the group's incoming call; the user's id. */
    private fun unlockToTheRing(): String {
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.group_call_audio))
        compose.waitForText(group)
        return SessionManager.userId
    }

    /** The incoming group call's two round buttons: decline on the left, join on the right. */
    private fun answer(join: Boolean) {
        val buttons = compose.icons().sortedBy { it.boundsInRoot.top }.takeLast(2).sortedBy { it.boundsInRoot.left }
        compose.onNodeWithId(buttons[if (join) 1 else 0].id).performClick()
        compose.waitForIdle()
    }

    /** The call screen's moderation menu, and its entry [entry]. */
    private fun moderation(entry: Int) {
        compose.onNodeWithContentDescription(text(R.string.gc_mod_menu)).performClick()
        compose.tap(text(entry))
    }

    /** Opens [name]'s chat from home and taps its audio call button: of the icons right of the name (video, audio, menu), the one before the menu. */
    private fun callFromChat(name: String) {
        compose.openGroup(name)
        compose.waitForChat()
        // The chat knows it is a group's (its title offers the details): its call buttons call the group. Its
        // title shows the group's name once it is read.
        compose.waitForText(text(R.string.chat_tap_for_info))
        val node = compose.iconsRightOf(name).let { it[it.size - 2] }
        compose.onNodeWithId(node.id).performClick()
        compose.waitForIdle()
    }

    /** Whom the open call on [phone] shows speaking (the ringed tiles). */
    private fun speakers(phone: ActivityScenario<MainActivity>): List<String> {
        var speakers = emptyList<String>()
        phone.onActivity { speakers = ViewModelProvider(it)[GroupCallViewModel::class.java].uiState.value.activeSpeakers }
        return speakers
    }

    /**
     * Waits for [userId]'s name in the call: one the phone does not know yet shows "..." until the
     * server gives it, so the name is read again each time.
     */
    private fun waitForName(userId: String) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); compose.shows(GroupCallViewModel.displayName(userId)) }

    private fun context() = ApplicationProvider.getApplicationContext<Context>()
}
