package com.cyvofen.govchat

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import standin.waitUntil
import standin.activeNetwork
import standin.networkChanges
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.anaCreatesTheGroup
import standin.benSendsAna
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.openApp
import standin.registerKeys
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitFor
import standin.waitForText

/**
 * The chat list through the screens, each user on their own phone: ben sends ana two texts; her
 * list marks his conversation with their count until she opens it. The groups tab lists her groups
 * alone; an empty list says so.
 */
@RunWith(AppStartRunner::class)
class ChatListTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private lateinit var anaId: String
    private lateinit var benId: String

    @Test
    fun theUnreadCountOfAConversationClearsOnceItIsOpened() {
        var phone = benSendsAnaTwoTexts()

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitFor(unreadRow("2"), "$ben's conversation marked 2 unread")
        compose.tap(ben)
        compose.waitForText("À demain")
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(ben)
        compose.waitUntil(10_000) { compose.onAllNodes(unreadRow("2")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aContactTypingShowsOnHisRowUntilHeStops() {
        var phone = benSendsAnaTwoTexts()
        // Typing in her chat sent her a TYPING signal over his socket.
        assertTrue(TestServer.server.signalsFrom(benId, anaId).contains("TYPING:START"))

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitUntil(20_000) { TestServer.server.isOnline(anaId) }
        compose.waitFor(hasText(ben) and hasText("À demain"), "$ben's conversation")
        TestServer.server.signal(benId, anaId, "TYPING", start = true)
        compose.waitFor(hasText(ben) and hasText(text(R.string.home_typing)), "$ben's conversation marked typing")
        TestServer.server.signal(benId, anaId, "TYPING", start = false)
        compose.waitFor(hasText(ben) and hasText("À demain"), "$ben's conversation with its preview again")
        assertFalse(compose.shows(text(R.string.home_typing)))
    }

    @Test
    fun theConnectionBannerShowsWhileTheServerIsAway() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        anaId = SessionManager.userId
        compose.registerKeys()
        assertFalse(compose.shows(text(R.string.home_reconnecting)))

        // The server drops her socket and refuses her new ones: home says it reconnects.
        TestServer.server.refuseSockets = true
        try {
            TestServer.server.dropSocket(anaId)
            compose.waitForText(text(R.string.home_reconnecting))
        } finally {
            TestServer.server.refuseSockets = false
        }

        // Once the server takes her socket again, the banner goes.
        compose.waitUntil(20_000) { TestServer.server.isOnline(anaId) }
        compose.waitUntil(10_000) { !compose.shows(text(R.string.home_reconnecting)) }
    }

    /**
     * The phone is on a network with internet; it loses it: the socket closes and home says it reconnects; the network
     * comes back, and so does the socket.
     */
    @Test
    fun aLostNetworkClosesTheSocketUntilItComesBack() {
        val network = activeNetwork()
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        anaId = SessionManager.userId
        compose.registerKeys()
        networkChanges(network, available = false)
        compose.waitUntil(10_000) { !TestServer.server.isOnline(anaId) }
        compose.waitForText(text(R.string.home_reconnecting))
        networkChanges(network, available = true)
        waitUntil { TestServer.server.isOnline(anaId) }
        compose.waitUntil(10_000) { !compose.shows(text(R.string.home_reconnecting)) }
    }

    @Test
    fun aConversationDeletedThenStartedAgainStaysWhenTheAppOpensAgain() {
        val phone = benSendsAnaTwoTexts()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        // On his list a long press on her conversation, then OK, deletes it.
        compose.waitFor(hasText(ana) and hasText("À demain"), "$ana's conversation")
        compose.onNode(hasText(ana) and hasClickAction()).performTouchInput { longClick() }
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitUntil(10_000) { !compose.shows(ana) }

        // He writes to her again: her conversation is back, with the new text.
        sendToAna("Encore moi")
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitFor(hasText(ana) and hasText("Encore moi"), "$ana's conversation again")

        // He leaves the app and opens it again from the launcher (the same process): her
        // conversation stays.
        phone.close()
        compose.openApp()
        compose.waitForText("Encore moi")
        runCatching { compose.waitUntil(5_000) { !compose.shows("Encore moi") } }
        assertTrue(compose.shows("Encore moi"))
    }

    @Test
    fun theGroupsTabListsTheGroupsAlone() {
        val chloe = uniqueName("chloe")
        val group = uniqueName("groupe")
        compose.anaCreatesTheGroup(ana, ben, chloe, group, password)

        // Her messages tab lists both contacts and the group (anaCreatesTheGroup waits for all
        // three); the groups tab, the group alone.
        compose.tap(text(R.string.share_target_section_groups))
        compose.waitForText(group)
        compose.waitUntil(10_000) { !compose.shows(ben) && !compose.shows(chloe) }

    }

    @Test
    fun aNewAccountsListsSayTheyAreEmpty() {
        compose.openApp()
        compose.signUpWithPassword(ana, password)
        compose.waitForText(text(R.string.no_conversations))
        compose.tap(text(R.string.share_target_section_groups))
        compose.waitForText(text(R.string.home_group_default))
    }

    /** ben's row on the list, showing [count] among its texts. */
    private fun unreadRow(count: String) = hasText(ben) and hasText(count) and hasClickAction()

    private fun benSendsAnaTwoTexts(): ActivityScenario<MainActivity> {
        val two = compose.benSendsAna(ana, ben, password, "Bonjour ana", "À demain")
        anaId = two.anaId
        benId = two.benId
        return two.phone
    }

    /** ben opens ana's chat from home's new-chat list and sends her [messages]. */
    private fun sendToAna(vararg messages: String) {
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        for (message in messages) {
            compose.onNode(hasSetTextAction()).performTextReplacement(message)
            compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
            compose.waitForText(message)
        }
    }
}
