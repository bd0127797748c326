package com.cyvofen.govchat

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.restartApp
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.uniqueName
import standin.waitForText

/**
 * Text chat between two users through the screens, each on their own phone: ben adds ana by her invite,
 * opens her chat, types a text and sends it; ana, back on her phone, gets it from the server's queue as
 * she unlocks the app: her chat list shows his conversation with the text.
 */
@RunWith(AppStartRunner::class)
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")

    @Test
    fun aTextSentFromTheChatReachesTheContactsChatList() {
        var phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val anaId = SessionManager.userId
        // She stays on home a moment: its heartbeat opens her socket, which registers her keys (15 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        compose.waitUntil(10_000) { TestServer.server.isOnline(anaId) }
        val code = compose.createInvite(ana, uses = 1)

        phone = compose.changePhone(phone, from = "ana", to = "ben")
        compose.signUpWithPassword(ben, password)
        compose.pasteInvite(ben, code)
        compose.waitForText(ana)
        phone = compose.restartApp(phone)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        compose.onNode(hasSetTextAction()).performTextReplacement("Bonjour ana")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText("Bonjour ana")
        compose.waitUntil(10_000) { TestServer.server.queuedFor(anaId) > 0 }

        compose.changePhone(phone, from = "ben", to = "ana")
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText("Bonjour ana")
        // Her chat list shows ben's conversation with the text.
        compose.waitForText(ben)
    }
}
