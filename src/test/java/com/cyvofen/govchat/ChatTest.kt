package com.cyvofen.govchat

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
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.benSendsAna
import standin.benAddsAna
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.openProfile
import standin.shows
import standin.tap
import standin.tapInDialog
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitFor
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

        compose.type(text(R.string.home_search_placeholder), "personne")
        compose.waitUntil(10_000) { !compose.shows(ana) }
        // The case of the query does not matter.
        compose.onNode(hasSetTextAction()).performTextReplacement(ana.take(5).uppercase())
        compose.waitForText(ana)
    }

    /** ana signs up and makes an invite; ben signs up on his phone and adds her by it: his chat list shows her conversation. */
    private fun benAddsAna(): ActivityScenario<MainActivity> {
        val two = compose.benAddsAna(ana, ben, password)
        anaId = two.anaId
        benId = two.benId
        two.phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(ana)
        return two.phone
    }

    private fun benSendsAnaTwoTexts(): ActivityScenario<MainActivity> {
        val two = compose.benSendsAna(ana, ben, password, "Bonjour ana", "À demain")
        anaId = two.anaId
        benId = two.benId
        return two.phone
    }

    /** The messages on the screen that show the status [description] (read, delivered …). */
    private fun ComposeTestRule.marks(description: Int) =
        onAllNodes(hasContentDescription(text(description)), useUnmergedTree = true).fetchSemanticsNodes().size
}
