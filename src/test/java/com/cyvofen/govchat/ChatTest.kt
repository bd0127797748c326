package com.cyvofen.govchat

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.openProfile
import standin.pasteInvite
import standin.restartApp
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

/**
 * Text chat between two users through the screens, each on their own phone: ben adds ana by her invite,
 * opens her chat and sends her two texts; ana, back on her phone, finds his conversation in her chat list,
 * opens it and reads them; ben, back on his, sees both marked read. A text that ben deletes for everyone
 * is gone from both chats.
 */
@RunWith(AppStartRunner::class)
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private lateinit var anaId: String
    private lateinit var benId: String

    @Test
    fun textsOpenedFromTheChatListAreReadAndShowReadToTheSender() {
        var phone = benSendsAnaTwoTexts()

        // ana's chat list shows ben's conversation, the last text as its preview; a tap opens it.
        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(ben)
        compose.waitForText("À demain")
        compose.tap(ben)
        compose.waitForText("Bonjour ana")
        compose.waitForText("À demain")
        // Her app acknowledges both texts as delivered, then as read; the server keeps that for ben.
        compose.waitUntil(10_000) { TestServer.server.queuedFor(benId) >= 4 }

        compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        // His chat list shows his conversation with ana, his last text as its preview.
        compose.waitForText("À demain")
        compose.tap(ana)
        compose.waitForText("À demain")
        compose.waitUntil(10_000) { compose.marks(R.string.cd_msg_read) == 2 }
    }

    @Test
    fun textsReadWithReadReceiptsOffShowOnlyDeliveredToTheSender() {
        var phone = benSendsAnaTwoTexts()

        // ana turns her read receipts off in her profile, then opens ben's conversation and reads both texts.
        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(ben)
        compose.openProfile()
        compose.tap(text(R.string.settings_section_read_receipts))
        compose.waitForText(text(R.string.settings_read_receipts_off))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.tap(ben)
        compose.waitForText("À demain")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(benId) >= 2 }

        compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.tap(ana)
        compose.waitUntil(10_000) { compose.marks(R.string.cd_msg_delivered) == 2 }
        assertEquals(0, compose.marks(R.string.cd_msg_read))
    }

    @Test
    fun aTextDeletedForEveryoneIsGoneOnBothPhones() {
        val phone = benSendsAnaTwoTexts()

        // In ana's chat a long press selects his first text; the selection bar's delete offers it for everyone.
        compose.onNodeWithText("Bonjour ana").performTouchInput { longClick() }
        compose.onNodeWithContentDescription(text(R.string.btn_delete)).performClick()
        compose.tapInDialog(text(R.string.chat_delete_for_all))
        compose.waitForText(text(R.string.chat_msg_deleted_by_me))
        assertFalse(compose.shows("Bonjour ana"))

        compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.tap(ben)
        compose.waitForText("À demain")
        compose.waitForText(text(R.string.chat_msg_deleted_by_other))
        assertFalse(compose.shows("Bonjour ana"))
    }

    @Test
    fun aConversationDeletedByALongPressLeavesTheChatList() {
        benAddsAna()

        // A long press on her conversation asks to confirm, with her name; OK deletes it.
        compose.onNode(hasText(ana) and hasClickAction()).performTouchInput { longClick() }
        compose.waitFor(hasText(ana) and hasAnyAncestor(isDialog()), "The dialog naming $ana")
        compose.tapInDialog(text(android.R.string.ok))
        compose.waitUntil(10_000) { !compose.shows(ana) }
    }

    @Test
    fun theChatListSearchKeepsTheConversationsWhoseNameHoldsTheQuery() {
        benAddsAna()

        compose.type(text(R.string.calls_search_placeholder), "personne")
        compose.waitUntil(10_000) { !compose.shows(ana) }
        // The case of the query does not matter.
        compose.onNode(hasSetTextAction()).performTextReplacement(ana.take(5).uppercase())
        compose.waitForText(ana)
    }

    /**
     * ana signs up and makes an invite; ben signs up on his phone and adds her by it: his chat list
     * shows her conversation.
     */
    private fun benAddsAna(): ActivityScenario<MainActivity> {
        var phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        anaId = SessionManager.userId
        // She stays on home a moment: its heartbeat opens her socket, which registers her keys (15 s),
        // and her app tops her one-time prekeys up (100) once the server counts none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        compose.waitUntil(10_000) { TestServer.server.preKeysOf(anaId) >= 100 }
        val code = compose.createInvite(ana, uses = 1)

        phone = compose.changePhone(phone, from = "ana", to = "ben")
        compose.signUpWithPassword(ben, password)
        benId = SessionManager.userId
        compose.pasteInvite(ben, code)
        // Her conversation opens; back leads to his chat list.
        compose.waitForChat()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(ana)
        return phone
    }

    /** As [benAddsAna]; then ben opens her chat from home's new-chat list and sends two texts, which the server keeps for her. */
    private fun benSendsAnaTwoTexts(): ActivityScenario<MainActivity> {
        val phone = compose.restartApp(benAddsAna())
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        for (message in listOf("Bonjour ana", "À demain")) {
            compose.onNode(hasSetTextAction()).performTextReplacement(message)
            compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
            compose.waitForText(message)
        }
        compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) >= 2 }
        return phone
    }

    /** The messages on the screen that show the status [description] (read, delivered …). */
    private fun ComposeTestRule.marks(description: Int) =
        onAllNodes(hasContentDescription(text(description)), useUnmergedTree = true).fetchSemanticsNodes().size
}
