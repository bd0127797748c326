package com.cyvofen.govchat

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.security3.SessionManager
import com.sylisec.omniiasec.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.benAddsAna
import standin.AppStartRunner
import standin.CameraStandIn
import standin.TestServer
import standin.pickFile
import standin.qrCode
import standin.changePhone
import standin.createInvite
import standin.openApp
import standin.openProfile
import standin.pasteInvite
import standin.registerKeys
import standin.reinstallApp
import standin.restartApp
import standin.revealInList
import standin.setPassword
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.tapRightOf
import standin.text
import standin.type
import standin.uniqueName
import standin.unlock
import standin.waitForChat
import standin.waitFor
import standin.waitForText
import standin.waitUntil

/**
 * A contact's profile (route contact_profile), run from MainActivity through the screens: ben adds ana
 * by her invite code, opens her chat from home's new-chat list and her profile from the chat's top bar.
 */
@RunWith(AppStartRunner::class)
class ContactTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val password = "Secret123!"
    private val ana = uniqueName("ana")
    private val ben = uniqueName("ben")
    private val cleo = uniqueName("cleo")
    private lateinit var anaId: String
    private lateinit var benId: String

    @Test
    fun aUserRenamesAContactLocallyThenBlocksAndUnblocksItOnItsProfile() {
        compose.benOpensTheProfileOfAna()

        compose.onNodeWithContentDescription(text(R.string.contact_rename_local)).performClick()
        compose.type(text(R.string.contact_rename_local_hint), "Anouk")
        compose.tapInDialog(text(R.string.contact_rename_local_save))
        compose.waitForText("Anouk")

        compose.tap(text(R.string.contact_block))
        compose.tapInDialog(text(R.string.contact_block_btn))
        compose.waitForText(text(R.string.contact_unblock))
        waitUntil { TestServer.server.hasBlocked(ben, ana) }

        compose.tap(text(R.string.contact_unblock))
        compose.tapInDialog(text(R.string.contact_unblock_btn))
        compose.waitForText(text(R.string.contact_block))
        assertFalse(TestServer.server.hasBlocked(ben, ana))
    }

    @Test
    fun aContactBlockedOnItsProfileIsUnblockedFromTheBlockedList() {
        val phone = compose.benOpensTheProfileOfAna()
        compose.tap(text(R.string.contact_block))
        compose.tapInDialog(text(R.string.contact_block_btn))
        compose.waitForText(text(R.string.contact_unblock))
        waitUntil { TestServer.server.hasBlocked(ben, ana) }

        // Back to the chat, then home; home's settings button opens the profile and its blocked contacts.
        repeat(2) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.openProfile()
        compose.tap(text(R.string.settings_blocked))
        compose.waitForText(ana)
        compose.tap(text(R.string.contact_unblock_btn))
        compose.waitForText(text(R.string.blocked_empty))
        assertFalse(TestServer.server.hasBlocked(ben, ana))
    }

    /**
     * cleo adds ana by scanning her invite's QR code: the scanner's camera (the stand-in) films the
     * picture of the code, the app's scanner decodes it with zxing, and ana's conversation opens.
     */
    @Test
    fun aUserAddsAContactByScanningItsInvitesQrCodeAndTheConversationOpens() {
        val phone = compose.openApp()
        compose.signUpWithPassword(ana, password)
        val code = compose.createInvite(ana, uses = 1)
        compose.reinstallApp(phone)
        compose.signUpWithPassword(cleo, password)
        compose.tapRightOf(cleo)
        compose.tap(text(R.string.invite_paste_title))
        compose.tap(text(R.string.invite_scan_btn))
        compose.waitForText(text(R.string.invite_scanner_hint))

        CameraStandIn.picture = qrCode(code)
        compose.waitForChat()
        compose.waitForText(ana)
    }

    /**
     * Once ben has written to ana (a secure session with her keys), her profile's identity check shows
     * her fingerprint beside his; he marks her verified, then revokes it, and each shows at once.
     */
    @Test
    fun aUserMarksAContactsIdentityVerifiedThenRevokesIt() {
        compose.benWritesToAna()
        compose.tap(ana)
        compose.tap(text(R.string.contact_security_fingerprint))
        compose.waitForText(SessionManager.cryptoEngine.getContactIdentityFingerprint(anaId)!!)
        compose.waitForText(SessionManager.cryptoEngine.getMyIdentityFingerprint()!!)

        compose.tap(text(R.string.verify_mark))
        compose.waitForText(text(R.string.verify_revoke))
        compose.tap(text(R.string.verify_revoke))
        compose.waitForText(text(R.string.verify_mark))
    }

    /**
     * ben verifies ana; she moves to a new phone (new keys) and writes to him from there: his chat list
     * says her security code changed, and her identity check shows her new fingerprint, not verified.
     */
    @Test
    fun aContactsNewKeysAreWarnedOfAndTakeBackTheVerification() {
        var phone = compose.benWritesToAna()
        compose.tap(ana)
        compose.tap(text(R.string.contact_security_fingerprint))
        compose.tap(text(R.string.verify_mark))
        compose.waitForText(text(R.string.verify_revoke))
        val verified = SessionManager.cryptoEngine.getContactIdentityFingerprint(anaId)!!
        repeat(3) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        val bens = compose.createInvite(ben, uses = 1)

        phone = compose.changePhone(phone, from = "ben", to = "ana's new phone")
        compose.tap(text(R.string.account_btn_signin))
        compose.type(text(R.string.account_field_username), ana)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.account_btn_signin))
        compose.setPassword(password)
        compose.registerKeys()
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        compose.onNode(hasSetTextAction()).performTextReplacement("Me revoilà")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitUntil(10_000) { TestServer.server.queuedFor(benId) > 0 }

        compose.changePhone(phone, from = "ana's new phone", to = "ben")
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        // The notice and her message come in either order, so the list's preview may show either.
        compose.waitFor(hasText(text(R.string.home_identity_reset), substring = true), "the identity notice")
        compose.tap(ana)
        compose.tap(text(R.string.contact_security_fingerprint))
        val renewed = SessionManager.cryptoEngine.getContactIdentityFingerprint(anaId)!!
        assertNotEquals(verified, renewed)
        compose.waitForText(renewed)
        compose.waitForText(text(R.string.verify_mark))
        assertFalse(compose.shows(text(R.string.verify_revoke)))
    }

    /**
     * ana adds ben by his invite and blocks him on his profile, then hands him her own invite; ben adds
     * her and writes to her: the server takes his text and never hands it on.
     */
    @Test
    fun aContactBlockedOnItsProfileNoLongerGetsItsMessagesThrough() {
        var phone = compose.openApp()
        compose.signUpWithPassword(ben, password)
        benId = SessionManager.userId
        val bens = compose.createInvite(ben, uses = 1)

        phone = compose.changePhone(phone, from = "ben", to = "ana")
        compose.signUpWithPassword(ana, password)
        anaId = SessionManager.userId
        compose.registerKeys()
        compose.pasteInvite(ana, bens)
        compose.waitForChat()
        compose.tap(ben)
        compose.tap(text(R.string.contact_block))
        compose.tapInDialog(text(R.string.contact_block_btn))
        waitUntil { TestServer.server.hasBlocked(ana, ben) }
        repeat(2) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        val anas = compose.createInvite(ana, uses = 1)

        compose.changePhone(phone, from = "ana", to = "ben")
        compose.unlock(password)
        compose.pasteInvite(ben, anas)
        compose.waitForChat()
        compose.onNode(hasSetTextAction()).performTextReplacement("Bonjour ana")
        compose.onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        compose.waitUntil(10_000) { TestServer.server.relayedFrom(benId, anaId) > 0 }
        // ana is away: a text for her would wait on the server (as ben's first text does in benWritesToAna).
        assertEquals(0, TestServer.server.queuedFor(anaId))
    }

    /** The delay after which the contact's new messages disappear, chosen on its profile, shows there after a restart too. */
    @Test
    fun aContactsMessagesDelayIsChosenOnItsProfileAndKeptAfterARestart() {
        val phone = compose.benOpensTheProfileOfAna()
        compose.tap(text(R.string.contact_auto_destruct))
        compose.tapInDialog(text(R.string.settings_ttl_5min))
        val fiveMinutes = h0.d_2.W(5 * 60_000L)!!
        compose.waitForText(fiveMinutes)

        compose.restartApp(phone)
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        compose.tap(ana)
        compose.waitForText(fiveMinutes)
    }

    /** The conversation deleted on the contact's profile leaves home's chat list; the contact stays (new chat). */
    @Test
    fun theConversationDeletedOnTheContactsProfileLeavesTheChatList() {
        val phone = compose.benOpensTheProfileOfAna()
        repeat(2) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.waitForText(ana)
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        compose.tap(ana)
        compose.tap(text(R.string.home_delete_title))
        compose.tapInDialog(text(R.string.btn_delete))
        // The profile closes on the emptied chat. Home's chat list takes the deletion on its next load
        // (it does not reload when the chat closes): after a restart it no longer holds the conversation.
        compose.waitForChat()
        compose.restartApp(phone)
        compose.unlock(password)
        compose.tap(text(R.string.home_new_chat))
        compose.waitForText(ana)
        // ana shows once: in the new-chat list, and no longer as a conversation of the chat list under it.
        assertEquals(1, compose.onAllNodes(hasText(ana)).fetchSemanticsNodes().size)
    }

    @Test
    fun theContactsFilesOpenFromItsProfile() {
        compose.benOpensTheProfileOfAna()
        compose.tap(text(R.string.contact_files_media))
        compose.waitForText(text(R.string.storage_title_for, ana))
    }

    /**
     * The local name given on the profile is ana's name in her chat's title and on home's list, after a
     * restart too; her profile shows it above her pseudonym, and the block from the server.
     */
    @Test
    fun afterARestartTheLocalNameStillShowsAndTheProfileTheBlock() {
        var phone = compose.benOpensTheProfileOfAna()
        compose.onNodeWithContentDescription(text(R.string.contact_rename_local)).performClick()
        compose.type(text(R.string.contact_rename_local_hint), "Anouk")
        compose.tapInDialog(text(R.string.contact_rename_local_save))
        compose.tap(text(R.string.contact_block))
        compose.tapInDialog(text(R.string.contact_block_btn))
        compose.waitForText(text(R.string.contact_unblock))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.chat_blocked_contact))
        compose.waitUntil(10_000) { compose.shows("Anouk") && !compose.shows(ana) }
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText(text(R.string.tabs_messages))
        compose.waitUntil(10_000) { compose.shows("Anouk") && !compose.shows(ana) }

        phone = compose.restartApp(phone)
        compose.unlock(password)
        compose.waitForText("Anouk")
        assertFalse(compose.shows(ana))
        compose.tap("Anouk")
        // Her chat, whose title opens her profile.
        compose.waitForText("E2EE")
        compose.tap("Anouk")
        compose.waitForText(text(R.string.contact_profile_title))
        compose.waitForText(ana)
        compose.waitForText("Anouk")
        compose.revealInList(hasText(text(R.string.contact_unblock)))
        compose.waitForText(text(R.string.contact_unblock))
    }

    /**
     * ana's profile tells whether she is online as the server reports it: offline while her phone is
     * away, online while another device of hers is connected, offline again once it leaves.
     */
    @Test
    fun theProfileShowsWhetherTheContactIsOnline() {
        compose.benOpensTheProfileOfAna()
        compose.waitForText(text(R.string.contact_offline))
        val request = Request.Builder().url(TestServer.server.webSocketUrl).header("Authorization", "Bearer " + TestServer.server.tokenFor(ana)).build()
        val device = OkHttpClient().newWebSocket(request, object : WebSocketListener() {})
        device.send("""{"type":"REGISTER"}""")
        compose.waitForText(text(R.string.status_online))
        device.close(1000, null)
        compose.waitForText(text(R.string.contact_offline))
    }

    /** The view-once default turned on in ana's profile holds in ben's chat with her: its input tells that view-once is on. */
    @Test
    fun theViewOnceDefaultTurnedOnInTheProfileHoldsInTheChat() {
        val phone = compose.benOpensTheProfileOfAna()
        compose.tap(text(R.string.contact_view_once_default))
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription(text(R.string.chat_cd_view_once_enabled))).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The forward lock turned on in ana's profile holds in ben's chat with her once he opens it again:
     * a file of a kind it does not let through (an Android package) is not sent, a picture goes out.
     */
    @Test
    fun theForwardLockTurnedOnInTheProfileKeepsAFileOfAnotherKindFromBeingSent() {
        val phone = compose.benWritesToAna()
        compose.tap(ana)
        compose.tap(text(R.string.contact_forward_locked_default))
        repeat(2) {
            phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
        }
        compose.tap(text(R.string.home_new_chat))
        compose.tap(ana)
        compose.pickFile(phone, "tool.apk", "application/vnd.android.package-archive", ByteArray(2000) { (it * 5 + 1).toByte() })
        compose.pickFile(phone, "photo.png", "image/png", ByteArray(3000) { (it * 7 + 3).toByte() })
        waitUntil { TestServer.server.mediaFrom(benId).isNotEmpty() && TestServer.server.queuedFor(anaId) >= 2 }
        compose.waitForIdle()
        assertEquals(1, TestServer.server.mediaFrom(benId).size)
        assertEquals(2, TestServer.server.queuedFor(anaId))
    }

    /**
     * The identity check from the profile: the user's own fingerprint, the contact's slot (no secure session
     * yet: messaging is not run here, so marking verified is not offered), and Continue back to the profile.
     */
    @Test
    fun theIdentityCheckShowsTheUsersFingerprintAndOffersNoMarkWithoutTheContacts() {
        compose.benOpensTheProfileOfAna()
        compose.tap(text(R.string.contact_security_fingerprint))
        compose.waitForText(text(R.string.verify_fingerprint_of, ana))
        compose.waitForText(SessionManager.cryptoEngine.getMyIdentityFingerprint()!!)
        compose.waitForText(text(R.string.verify_no_fingerprint_session))
        compose.onNode(hasText(text(R.string.verify_mark)) and hasClickAction()).assertIsNotEnabled()

        compose.tap(text(R.string.verify_continue))
        compose.revealInList(hasText(text(R.string.contact_block)))
        compose.waitForText(text(R.string.contact_block))
    }

    /**
     * ana signs up, stays on home until her socket has registered her keys, and makes an invite; on
     * another phone ben signs up, adds her by its code (her chat opens) and sends her a text.
     */
    private fun ComposeTestRule.benWritesToAna(): ActivityScenario<MainActivity> {
        val two = benAddsAna(ana, ben, password)
        anaId = two.anaId
        benId = two.benId
        onNode(hasSetTextAction()).performTextReplacement("Bonjour ana")
        onNodeWithContentDescription(text(R.string.chat_cd_send)).performClick()
        waitUntil(10_000) { TestServer.server.queuedFor(anaId) > 0 }
        return two.phone
    }

    /**
     * ana signs up and makes an invite; on another phone ben signs up and adds her by its code. Home's
     * new-chat list takes the directory's contacts as the app starts, so ben opens the app again first;
     * then ana's chat, and a tap on her name in its top bar opens her profile.
     */
    private fun ComposeTestRule.benOpensTheProfileOfAna(): ActivityScenario<MainActivity> {
        val scenario = openApp()
        signUpWithPassword(ana, password)
        val code = createInvite(ana, uses = 1)
        var phone = reinstallApp(scenario)
        signUpWithPassword(ben, password)
        pasteInvite(ben, code)
        waitForText(ana)
        phone = restartApp(phone)
        type(text(R.string.account_field_password), password)
        tap(text(R.string.btn_continue))
        tap(text(R.string.home_new_chat))
        tap(ana)
        tap(ana)
        waitForText(text(R.string.contact_profile_title))
        return phone
    }
}
