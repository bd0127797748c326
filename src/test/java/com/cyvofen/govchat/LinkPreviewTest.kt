package com.cyvofen.govchat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.sylisec.omniiasec.R
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.benAddsAna
import standin.AppStartRunner
import standin.TestServer
import standin.changePhone
import standin.pasteInvite
import standin.restartApp
import standin.tap
import standin.text
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitForText
import standin.waitUntil

/** Link previews: a link in a message shows the title and description of the page it leads to (a page served on 127.0.0.1). */
@RunWith(AppStartRunner::class)
class LinkPreviewTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val title = "Programme du colloque"
    private val summary = "Les horaires et les salles de chaque séance"
    private val site = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>Accueil</title><meta property=\"og:title\" content=\"$title\">" +
                    "<meta property=\"og:description\" content=\"$summary\"></head><body>Programme</body></html>")
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stopSite() = site.shutdown()

    /**
     * ben writes ana a link to the page: his message shows its preview, and so does hers once the
     * message reaches her. The preview is kept in her database: after her app restarts, her chat shows
     * it again without asking the page.
     */
    @Test
    fun aLinkInAMessageShowsThePagesPreview() {
        val link = site.url("/programme").toString()
        val (first, anaId, _, bens) = compose.benAddsAna(ana, ben, password, withInvite = true)
        var phone = first
        compose.onNode(hasSetTextAction()).performTextReplacement("Voici le programme : $link")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitForText(title)
        compose.waitForText(summary)
        waitUntil { TestServer.server.queuedFor(anaId) >= 1 }
        val asked = site.requestCount

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        compose.waitForText(title)
        compose.waitForText(summary)
        assertEquals(asked + 1, site.requestCount)

        phone = compose.restartApp(phone)
        compose.unlock(password)
        compose.tap(ben)
        compose.waitForText(title)
        assertEquals(asked + 1, site.requestCount)
    }
}
