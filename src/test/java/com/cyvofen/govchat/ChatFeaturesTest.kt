package com.cyvofen.govchat

import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.benAddsAna
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.openProfile
import standin.restartApp
import standin.screen
import standin.shows
import standin.tap
import standin.tapAt
import standin.tapInDialog
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitFor
import standin.waitForText

/**
 * The chat's own features through the screens, ben on his phone writing to ana: an empty message is
 * not sent; a reply by swipe reaches her with its quote; a message under the
 * conversation's short lifetime leaves her chat on time, and the profile's lifetime applies to a
 * conversation without its own.
 */
@RunWith(AppStartRunner::class)
class ChatFeaturesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private var anaId = ""

    @Test
    fun aBlankMessageOffersNoSendButton() {

        benOpensAnasChat()
        compose.onNode(hasSetTextAction()).performTextReplacement("   ")
        compose.waitForIdle()
        // With nothing but spaces the round button records a voice note; there is nothing to send.
        assertTrue(compose.onAllNodesWithContentDescription(text(R.string.chat_cd_send)).fetchSemanticsNodes().isEmpty())
        compose.waitFor(hasContentDescription(text(R.string.chat_cd_record)), "The record button")
        assertEquals(0, TestServer.server.queuedFor(anaId))
    }

    @Test
    fun aReplyBySwipeReachesTheContactWithItsQuote() {
        var phone = benOpensAnasChat()
        send("Bonjour ana")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) > 0 }
        // He swipes his message to the right: the reply preview above the input quotes it.
        compose.onAllNodes(hasText("Bonjour ana")).onFirst().performTouchInput { swipeRight(startX = left, endX = right + 400f) }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Bonjour ana")).fetchSemanticsNodes().size == 2 }
        // "@" offers no one: mentions are a group's.
        compose.onNode(hasSetTextAction()).performTextReplacement("@")
        compose.waitForIdle()
        assertFalse(compose.shows("@$ana"))
        compose.onNode(hasSetTextAction()).performTextReplacement("tu viens ?")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText("tu viens ?")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) > 1 }

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        // Her chat list shows his conversation with the reply.
        compose.waitForText("tu viens ?")
        compose.tap(ben)
        // Her chat shows the reply, and in it the quote of his first message.
        compose.waitForText("tu viens ?")
        assertEquals(compose.screen().toString(), 2, compose.screen().count { it == "Bonjour ana" })
    }

    @Test
    fun aMessageUnderTheConversationsShortLifetimeDisappearsOnTime() {
        var phone = benOpensAnasChat()
        // On ana's profile (her name in the chat's top bar) he gives their conversation a 5 min lifetime.
        compose.tap(ana)
        compose.tap(text(R.string.contact_auto_destruct))
        compose.tapInDialog(text(R.string.settings_ttl_5min))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val sentAt = System.currentTimeMillis()
        send("Ceci va disparaître")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) > 0 }

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.tap(ben)
        compose.waitForText("Ceci va disparaître")
        // The lifetime runs on the wall clock (System.currentTimeMillis, which Robolectric leaves real) and
        // the chat's timer on the main looper: both go on together, a second at a time. Just before the
        // five minutes are up it is still there; just after, it is gone.
        passUntil(sentAt + 290_000)
        assertTrue(compose.shows("Ceci va disparaître"))
        passUntil(sentAt + 305_000)
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            !compose.shows("Ceci va disparaître")
        }
    }

    /** Real time and the main looper's time go on together until the wall clock reads [time]. */
    private fun passUntil(time: Long) {
        while (System.currentTimeMillis() < time) {
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        compose.waitForIdle()
    }

    @Test
    fun theGlobalLifetimeAppliesToAConversationUntilItHasItsOwn() {
        val phone = benAddsAna()
        // His profile's disappearing messages: 5 min for every conversation; ana's chat says so under its input.
        compose.openProfile()
        compose.tap(text(R.string.settings_auto_destruct))
        compose.tapInDialog(text(R.string.settings_ttl_5min))
        compose.tapAt(0)
        openAnasChat()
        compose.waitForText(text(R.string.contact_ttl_current, text(R.string.settings_ttl_5min)))
        // On her profile their conversation gets its own 10 min: the chat tells of that one.
        compose.tap(ana)
        compose.tap(text(R.string.contact_auto_destruct))
        compose.tapInDialog(text(R.string.settings_ttl_10min))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.contact_ttl_current, text(R.string.settings_ttl_10min)))
    }

    private fun send(message: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(message)
    }

    /** ana signs up and gives ben her invite; ben signs up, adds her and opens her chat from home's new-chat list. */
    private fun benOpensAnasChat(): ActivityScenario<MainActivity> = benAddsAna().also { openAnasChat() }

    private fun openAnasChat() {
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        compose.waitFor(hasSetTextAction(), "The message field")
    }

    /** ana signs up and gives ben her invite; ben signs up and adds her, then unlocks his app again: home shows. */
    private fun benAddsAna(): ActivityScenario<MainActivity> {
        val two = compose.benAddsAna(ana, ben, password)
        anaId = two.anaId
        val phone = compose.restartApp(two.phone)
        compose.unlock(password)
        compose.waitForText(text(R.string.home_new_chat))
        return phone
    }
}
