package com.cyvofen.govchat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.calls.AppHelpers
import app.contacts.InviteRepository
import com.sylisec.omniiasec.R
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStartRunner
import standin.openApp
import standin.reinstallApp
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapInDialog
import standin.text
import standin.type
import standin.waitFor
import standin.waitForText
import standin.waitUntil

/**
 * Invites, run from MainActivity through the screens: one user creates an invite of a number of
 * uses, others add that user by pasting its code or its link. Each user is a fresh install.
 */
@RunWith(AppStartRunner::class)
class InviteTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val password = "Secret123!"

    private fun name(who: String) = who + "-" + UUID.randomUUID().toString().take(8)

    @Test
    fun aTwoUseInviteAddsItsCreatorForTwoUsersByCodeAndByLinkAndRefusesAThird() {
        var scenario = compose.openApp()
        val ana = name("ana")
        compose.signUpWithPassword(ana, password)
        val first = compose.createInvite(ana, uses = 1)
        val code = compose.regenerateInvite(first, uses = 2)
        assertEquals(64, code.length)
        compose.tapAt(2)
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(text(R.string.invite_share_text, code), shared.getStringExtra(Intent.EXTRA_TEXT))

        scenario = compose.reinstallApp(scenario)
        val ben = name("ben")
        compose.signUpWithPassword(ben, password)
        compose.pasteInvite(ben, code)
        compose.waitForText(ana)

        scenario = compose.reinstallApp(scenario)
        val cleo = name("cleo")
        compose.signUpWithPassword(cleo, password)
        // The app shows no link of its own; a link is the code after /invite/, as InviteRepository reads it.
        compose.pasteInvite(cleo, AppHelpers.baseUrl.trimEnd('/') + "/invite/" + code)
        compose.waitForText(ana)

        compose.reinstallApp(scenario)
        val dan = name("dan")
        compose.signUpWithPassword(dan, password)
        compose.pasteInvite(dan, code)
        compose.waitForText(refusal(code))
        compose.tapAt(0)
        compose.waitForText(dan)
        assertFalse(compose.shows(ana))
    }

    @Test
    fun aCodeOfTheWrongFormIsRefusedAsTheCodeRefusesIt() {
        compose.openApp()
        val ana = name("ana")
        compose.signUpWithPassword(ana, password)
        // 64 characters of hex, in capitals: the form the code takes is lower case.
        val upperCase = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").uppercase()

        compose.pasteInvite(ana, upperCase)
        compose.waitForText(refusal(upperCase))
    }

    /** Why the server or the code refuses [code] to the user on this phone, as the code words it. */
    private fun refusal(code: String): String =
        runBlocking { InviteRepository.resolveInvite(InviteRepository.extractInviteCode(code)) }.exceptionOrNull()!!.message!!
}

/** Home → add a contact → share: an invite of [uses] uses is created; its code, copied, is returned. */
private fun ComposeTestRule.createInvite(pseudonym: String, uses: Int): String {
    tapRightOf(pseudonym)
    tapLast(text(R.string.invite_share_title))
    return chooseUses(uses, previous = null)
}

/** On the invite shown, "new code": a new invite of [uses] uses takes its place; its code, copied, is returned. */
private fun ComposeTestRule.regenerateInvite(previous: String, uses: Int): String {
    tap(text(R.string.invite_regenerate))
    return chooseUses(uses, previous)
}

/** The dialog of the number of uses: [uses], OK; then the new code is copied (the copy icon) and returned. */
private fun ComposeTestRule.chooseUses(uses: Int, previous: String?): String {
    onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(uses.toString())
    tapInDialog(text(android.R.string.ok))
    waitForText(text(R.string.invite_regenerate))
    val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
    var code: String? = null
    waitUntil {
        tapAt(1)
        code = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        code != null && code != previous
    }
    assertEquals(text(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast())
    return code!!
}

/** Home of [pseudonym] → add a contact → paste a received code: [input] is pasted and sent. */
private fun ComposeTestRule.pasteInvite(pseudonym: String, input: String) {
    tapRightOf(pseudonym)
    val paste = text(R.string.invite_paste_title)
    waitFor(hasText(paste) and hasClickAction(), paste)
    onAllNodes(hasText(paste) and hasClickAction())[0].performClick()
    waitForIdle()
    type(paste, input)
    tapLast(paste)
}

/** Taps the last control showing [label] (the tab, the title and the field show it too). */
private fun ComposeTestRule.tapLast(label: String) {
    waitFor(hasText(label) and hasClickAction(), label)
    onAllNodes(hasText(label) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }.performClick()
    waitForIdle()
}

/** The controls that show no text (icons), top to bottom and left to right. */
private fun ComposeTestRule.icons() =
    onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.EditableText) == null }
        .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))

/** Taps the [index]th icon on the screen (the top bar's back arrow is the first). */
private fun ComposeTestRule.tapAt(index: Int) {
    waitUntil { icons().size > index }
    val node = icons()[index]
    onAll(node.id).performClick()
    waitForIdle()
}

private fun ComposeTestRule.onAll(id: Int) =
    onNode(androidx.compose.ui.test.SemanticsMatcher("id $id") { it.id == id })

/** Taps the first icon on the row of [label] (home's add-contact icon beside the pseudonym). */
private fun ComposeTestRule.tapRightOf(label: String) {
    waitForText(label)
    val row = onAllNodes(hasText(label)).fetchSemanticsNodes().first().boundsInRoot
    val node = icons().first { it.boundsInRoot.center.y in row.top..row.bottom && it.boundsInRoot.left >= row.right }
    onAll(node.id).performClick()
    waitForIdle()
}
