package com.cyvofen.govchat

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.registerKeys
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitForText

/**
 * Group messages under sender keys, through the screens, three users on three phones: ana creates a
 * group with ben and chloé, and each writes in it in turn; each reads the others' texts. A message goes
 * out once, as one message for all the members, not once for each.
 */
@RunWith(AppStartRunner::class)
class GroupMessageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val chloe = uniqueName("chloe")
    private val group = uniqueName("amis")

    @Test
    fun anaBenAndChloeEachReadTheOthersGroupMessages() {
        var phone = anaCreatesTheGroup()
        val anaId = SessionManager.userId
        write("Bonjour à tous")
        // Once, for ben and chloé together.
        assertEquals(listOf(2), TestServer.server.groupMessagesFrom(anaId).map { it.size })

        phone = compose.changePhone(phone, from = ana, to = ben)
        read("Bonjour à tous")
        write("Salut, ici Ben")

        phone = compose.changePhone(phone, from = ben, to = chloe)
        read("Bonjour à tous", "Salut, ici Ben")
        write("Coucou de Chloé")

        // ana's own text is kept on her phone, as the others' are.
        phone = compose.changePhone(phone, from = chloe, to = ana)
        read("Bonjour à tous", "Salut, ici Ben", "Coucou de Chloé")
        phone = compose.changePhone(phone, from = ana, to = ben)
        read("Coucou de Chloé")
    }

    /** In the group's open chat: [message] typed and sent; it shows, and the server has taken it. */
    private fun write(message: String) {
        val sent = TestServer.server.groupMessagesFrom(SessionManager.userId).size
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(message)
        compose.waitUntil(10_000) { TestServer.server.groupMessagesFrom(SessionManager.userId).size > sent }
    }

    /** On a phone that starts: unlocked, the group opened from the chat list, and [messages] show in it. */
    private fun read(vararg messages: String) {
        compose.unlock(password)
        openGroup()
        compose.waitForChat()
        messages.forEach { compose.waitForText(it) }
    }

    /** ben and chloé make an invite each; ana adds both, creates the group with them and opens its chat. */
    private fun anaCreatesTheGroup(): ActivityScenario<MainActivity> {
        var phone = compose.openApp()
        val codes = ArrayList<String>()
        var current = ""
        for (user in listOf(ben, chloe)) {
            if (current.isNotEmpty()) phone = compose.changePhone(phone, from = current, to = user)
            compose.signUpWithPassword(user, password)
            compose.registerKeys()
            codes += compose.createInvite(user, uses = 1)
            current = user
        }
        phone = compose.changePhone(phone, from = current, to = ana)
        compose.signUpWithPassword(ana, password)
        compose.registerKeys()
        for (code in codes) {
            compose.pasteInvite(ana, code)
            compose.waitForChat()
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.tap(text(R.string.home_new_chat))
        compose.tap(text(R.string.bs_create_group))
        compose.type(text(R.string.group_name_label), group)
        compose.type(text(R.string.group_search_label), ben.take(5))
        compose.tap(ben)
        compose.type(text(R.string.group_search_label), chloe.take(5))
        compose.tap(chloe)
        compose.onNodeWithContentDescription(text(R.string.group_create_title)).performClick()
        compose.waitForText(text(R.string.tabs_messages))
        openGroup()
        compose.waitForChat()
        return phone
    }

    /** The group's row on home, tapped at its name's start: its end lies under the new-chat button. */
    private fun openGroup() {
        compose.waitForText(group)
        compose.onNodeWithText(group).performTouchInput { click(centerLeft) }
        compose.waitForIdle()
    }
}
