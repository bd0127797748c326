package com.cyvofen.govchat

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import standin.benSendsAna
import standin.screen
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sylisec.omniiasec.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.restartApp
import standin.shows
import standin.tap
import standin.tapInDialog
import standin.tapLast
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitFor
import standin.waitForText

/**
 * The chat screen's selection, through the screens: ben selects texts with a long press and deletes
 * them together; ana copies a text of his and ben forwards one of hers, and its sender is told so in
 * their chat.
 */
@RunWith(AppStartRunner::class)
class ChatScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private var anaId = ""
    private var benId = ""

    @Test
    fun textsSelectedByALongPressAndATapAreDeletedTogether() {
        benSendsAna("Bonjour ana", "À demain")
        // A long press selects his first text; a tap adds the second; the bar counts two.
        compose.onNodeWithText("Bonjour ana").performTouchInput { longClick() }
        compose.waitForText("1")
        compose.onNodeWithText("À demain").performClick()
        compose.waitForText("2")
        compose.onNodeWithContentDescription(text(R.string.btn_delete)).performClick()
        compose.waitForText(text(R.string.chat_delete_n_items, 2))
        compose.tapInDialog(text(R.string.chat_delete_for_me))
        compose.waitUntil(10_000) { !compose.shows("Bonjour ana") && !compose.shows("À demain") }
    }

    @Test
    fun aCopiedTextIsOnTheClipboardAndItsSenderIsTold() {
        var phone = benSendsAna("Bonjour ana")
        phone = openChatOn(phone, from = "ben", to = "ana", with = ben)
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        repeat(2) { copies ->
            select("Bonjour ana")
            compose.onNodeWithContentDescription(text(R.string.btn_copy)).performClick()
            compose.waitUntil(10_000) { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "Bonjour ana" }
            compose.waitUntil(10_000) { TestServer.server.relayedFrom(anaId, benId) > copies && !compose.shows("1") }
            clipboard.clearPrimaryClip()
        }

        // One notice for his text, counting both copies.
        openChatOn(phone, from = "ana", to = "ben", with = ana)
        compose.waitForText(text(R.string.chat_notice_copied) + " \u00d72")
        assertEquals(1, compose.onAllNodes(hasText(text(R.string.chat_notice_copied), substring = true)).fetchSemanticsNodes().size)
    }

    @Test
    fun aForwardedTextReachesTheChosenConversationAndItsSenderIsTold() {
        var phone = benSendsAna("Bonjour ana")
        phone = openChatOn(phone, from = "ben", to = "ana", with = ben)
        send("Salut ben")
        compose.waitUntil(10_000) { TestServer.server.relayedFrom(anaId, benId) > 0 }

        // ben forwards her text; the forward sheet offers his contacts and he picks ana.
        phone = openChatOn(phone, from = "ana", to = "ben", with = ana)
        select("Salut ben")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_forward)).performClick()
        compose.tapLast(ana)
        compose.waitForText(text(R.string.chat_forwarded))
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Salut ben")).fetchSemanticsNodes().size == 2 }
        // His first text, the forwarded copy and the notice, not his receipts.
        compose.waitUntil(10_000) { TestServer.server.relayedFrom(benId, anaId) >= 3 }

        openChatOn(phone, from = "ben", to = "ana", with = ben)
        compose.waitForText(text(R.string.chat_notice_forwarded))
    }

    @Test
    fun aTextForwardedFiveTimesIsForwardedNoMore() {
        benSendsAna("Bonjour ana")
        // ben forwards the newest copy of his text to ana, again and again: each copy counts one forward more.
        repeat(5) { forwards ->
            forwardNewest("Bonjour ana")
            compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) == forwards + 2 }
        }
        // The copy forwarded five times goes no further: the chat says so and ana gets nothing more.
        forwardNewest("Bonjour ana")
        compose.waitFor(SemanticsMatcher.keyIsDefined(SemanticsProperties.LiveRegion), "The snackbar")
        assertEquals(6, TestServer.server.queuedFor(anaId))
    }

    /** Scrolls down to the newest [message], selects it by a long press and forwards it to ana. */
    private fun forwardNewest(message: String) {
        val list = compose.onNode(hasScrollToIndexAction())
        list.performScrollToIndex(list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount - 1)
        compose.waitForIdle()
        compose.onAllNodes(hasText(message)).onLast().performTouchInput { longClick() }
        compose.waitForText("1")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_forward)).performClick()
        compose.tapLast(ana)
        compose.waitUntil(10_000) { !compose.shows("1") }
    }

    @Test
    fun aPullAtTheTopOfALongConversationShowsItsOlderTexts() {
        // Twenty-one texts: one more than the chat's first page holds.
        var phone = benSendsAna(*Array(21) { "Texte ${it + 1}" })
        phone = compose.restartApp(phone)
        compose.unlock(password)
        compose.tap(ana)
        compose.waitForText("Texte 21")
        // The chat opens on its newest texts, the last one at the bottom.
        assertTrue(top("Texte 20") < top("Texte 21"))
        val list = compose.onNode(hasScrollToIndexAction())
        list.performScrollToIndex(0)
        compose.waitForText("Texte 2")
        assertFalse(compose.shows("Texte 1"))
        // At the top, a pull down loads the text before them.
        list.performTouchInput { swipeDown(startY = top + 10f, endY = bottom, durationMillis = 500) }
        list.performScrollToIndex(0)
        compose.waitForText("Texte 1")
    }

    @Test
    fun typingAndRecordingShowInTheChatsHeaderWhileTheyLast() {
        benSendsAna()
        compose.waitUntil(10_000) { TestServer.server.isOnline(benId) }
        // He types: his app tells ana, then, after three quiet seconds, that he stopped.
        compose.onNode(hasSetTextAction()).performTextInput("Bon")
        compose.waitUntil(10_000) { TestServer.server.signalsFrom(benId, anaId).lastOrNull() == "TYPING:START" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        compose.waitUntil(10_000) { TestServer.server.signalsFrom(benId, anaId).takeLast(2) == listOf("TYPING:START", "TYPING:STOP") }

        // ana's app says she types, then records: the header under her name tells each in place of
        // its usual line; five seconds after her last signal, it is back.
        val usual = subtitle()
        // The screen is read with the clocks held: a wait that ran them on would end each five seconds at once.
        compose.mainClock.autoAdvance = false
        TestServer.server.signal(anaId, benId, "TYPING", start = true)
        val typing = subtitleOnceNot(usual)
        // Typing is told in the words the chat list uses for it (recording is told in others).
        assertTrue(typing, typing.startsWith(text(R.string.home_typing).trimEnd('.'), ignoreCase = true))
        TestServer.server.signal(anaId, benId, "RECORDING", start = true)
        assertNotEquals(usual, subtitleOnceNot(typing))
        compose.mainClock.autoAdvance = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        compose.waitUntil(10_000) { subtitle() == usual }

        // With the field empty, the round button records a voice note: his app tells ana he records.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_record)).performClick()
        compose.waitUntil(10_000) { TestServer.server.signalsFrom(benId, anaId).lastOrNull() == "RECORDING:START" }
    }

    /** Lets real time pass, a frame at a time, until the header's line differs from [line]; that line. */
    private fun subtitleOnceNot(line: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeByFrame()
            val now = subtitle()
            if (now != line) return now
        }
        throw AssertionError("The header still shows \"$line\": " + compose.screen())
    }

    /** The line under the contact's name in the chat's top bar. */
    private fun subtitle() = compose.screen().let { it[it.indexOf(ana) + 1] }

    private fun top(message: String) = compose.onNode(hasText(message)).fetchSemanticsNode().boundsInRoot.top

    /** Switches to [to]'s phone, unlocks it and opens the conversation with [with] from the chat list. */
    private fun openChatOn(phone: ActivityScenario<MainActivity>, from: String, to: String, with: String): ActivityScenario<MainActivity> {
        val next = compose.changePhone(phone, from = from, to = to)
        compose.unlock(password)
        compose.tap(with)
        compose.waitFor(hasSetTextAction(), "The message field")
        return next
    }

    /** A long press on [message] selects it: the selection bar counts one. */
    private fun select(message: String) {
        compose.waitForText(message)
        compose.onAllNodes(hasText(message)).onFirst().performTouchInput { longClick() }
        compose.waitForText("1")
    }

    private fun send(message: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(message)
    }

    private fun benSendsAna(vararg messages: String): ActivityScenario<MainActivity> {
        val two = compose.benSendsAna(ana, ben, password, *messages)
        anaId = two.anaId
        benId = two.benId
        return two.phone
    }
}
