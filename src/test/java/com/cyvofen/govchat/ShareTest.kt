package com.cyvofen.govchat

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.AppStartRunner
import standin.benAddsAna
import standin.offeredDocument
import standin.TestServer
import standin.changePhone
import standin.openApp
import standin.pasteInvite
import standin.restartApp
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitForText
import standin.waitUntil

/**
 * Sharing into the app: another app shares a file with Security (ACTION_SEND with the file's
 * content Uri). The app starts locked; once unlocked, the share_target screen lists the
 * conversations, the user picks one and the file goes to it encrypted, as a file picked in the
 * chat does.
 */
@RunWith(AppStartRunner::class)
class ShareTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val report = "%PDF-1.4\n% a shared report\n%%EOF\n".toByteArray()

    @Test
    fun aFileSharedFromAnotherAppReachesTheContactPickedOnTheShareScreen() {
        val (first, anaId, benId, bens) = compose.benAddsAna(ana, ben, password, withInvite = true)
        var phone = first

        // Another app shares the report: ben's app starts with the share, locked; his password opens the share screen.
        phone = compose.restartApp(phone, share("report.pdf", "application/pdf", report))
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.share_target_section_contacts))
        compose.tap(ana)
        waitUntil { TestServer.server.mediaFrom(benId).size == 1 && TestServer.server.queuedFor(anaId) >= 1 }
        // The server keeps the file encrypted; the share screen has given way to home.
        assertFalse(TestServer.server.mediaFrom(benId).single().contentEquals(report))
        compose.waitForText(text(R.string.tabs_messages))

        // ana adds ben by his invite: his chat holds the report, which she downloads with the same bytes.
        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.unlock(password)
        compose.waitForText(text(R.string.file_attachment))
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        val download = hasContentDescription(text(R.string.chat_cd_download))
        waitUntil { compose.onAllNodes(download).fetchSemanticsNodes().size == 1 }
        compose.onNode(download).performClick()
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        waitUntil { app.getExternalFilesDir(null)!!.walk().any { it.isFile && it.readBytes().contentEquals(report) } }
    }

    /** Two files shared at once (ACTION_SEND_MULTIPLE) both go to the contact picked. */
    @Test
    fun twoFilesSharedAtOnceBothReachTheContact() {
        val (first, anaId, benId) = compose.benAddsAna(ana, ben, password)
        var phone = first

        val notes = "%PDF-1.4\n% the notes\n%%EOF\n".toByteArray()
        val both = Intent(Intent.ACTION_SEND_MULTIPLE).setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setType("application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(offeredDocument("report.pdf", "application/pdf", report), offeredDocument("notes.pdf", "application/pdf", notes)))
        phone = compose.restartApp(phone, both)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.share_target_section_contacts))
        compose.tap(ana)
        waitUntil { TestServer.server.mediaFrom(benId).size == 2 && TestServer.server.queuedFor(anaId) >= 2 }
    }

    /**
     * Back on the share screen drops the share: home shows and does not open the share screen
     * again (it opens it while shares wait).
     */
    @Test
    fun backOnTheShareScreenDropsTheShare() {
        var phone = compose.openApp()
        compose.signUpWithPassword(ben, password)

        phone = compose.restartApp(phone, share("report.pdf", "application/pdf", report))
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.share_target_empty))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.tabs_messages))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
        assertTrue(compose.shows(text(R.string.tabs_messages)))
        assertFalse(compose.shows(text(R.string.share_target_empty)))

        // Turned, the activity is made again with the same intent: the dropped share stays dropped.
        phone = phone.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitForIdle()
        assertFalse(compose.shows(text(R.string.share_target_empty)))
    }

    /** A share that reaches the app open on home (a new intent of its activity) opens the share screen. */
    @Test
    fun aShareReachingTheOpenAppOpensTheShareScreen() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ben, password)
        var launched: Intent? = null
        phone.onActivity {
            launched = it.intent
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, share("report.pdf", "application/pdf", report))
        }
        compose.waitForText(text(R.string.share_target_empty))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.tabs_messages))
        // The activity took the share as its intent; ActivityScenario knows its activity by the intent that launched it.
        phone.onActivity { it.intent = launched }
    }

    /** The intent with which another app shares [name]: the file's content Uri, readable by Security. */
    private fun share(name: String, type: String, bytes: ByteArray): Intent {
        val app = ApplicationProvider.getApplicationContext<GovChatApp>()
        return Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java).setType(type)
            .putExtra(Intent.EXTRA_STREAM, offeredDocument(name, type, bytes)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
