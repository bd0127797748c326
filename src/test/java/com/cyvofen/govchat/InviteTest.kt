package com.cyvofen.govchat

import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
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
import standin.AppStartRunner
import standin.chooseUses
import standin.createInvite
import standin.openApp
import standin.pasteInvite
import standin.reinstallApp
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.tapAt
import standin.text
import standin.uniqueName
import standin.waitForText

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

    @Test
    fun aTwoUseInviteAddsItsCreatorForTwoUsersByCodeAndByLinkAndRefusesAThird() {
        var scenario = compose.openApp()
        val ana = uniqueName("ana")
        compose.signUpWithPassword(ana, password)
        val first = compose.createInvite(ana, uses = 1)
        val code = compose.regenerateInvite(first, uses = 2)
        assertEquals(64, code.length)
        compose.tapAt(2)
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(text(R.string.invite_share_text, code), shared.getStringExtra(Intent.EXTRA_TEXT))

        scenario = compose.reinstallApp(scenario)
        val ben = uniqueName("ben")
        compose.signUpWithPassword(ben, password)
        compose.pasteInvite(ben, code)
        compose.waitForText(ana)

        scenario = compose.reinstallApp(scenario)
        val cleo = uniqueName("cleo")
        compose.signUpWithPassword(cleo, password)
        // The app shows no link of its own; a link is the code after /invite/, as InviteRepository reads it.
        compose.pasteInvite(cleo, AppHelpers.baseUrl.trimEnd('/') + "/invite/" + code)
        compose.waitForText(ana)

        compose.reinstallApp(scenario)
        val dan = uniqueName("dan")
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
        val ana = uniqueName("ana")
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

/** On the invite shown, "new code": a new invite of [uses] uses takes its place; its code, copied, is returned. */
private fun ComposeTestRule.regenerateInvite(previous: String, uses: Int): String {
    tap(text(R.string.invite_regenerate))
    return chooseUses(uses, previous)
}
