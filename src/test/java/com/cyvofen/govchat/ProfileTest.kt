package com.cyvofen.govchat

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.sylisec.omniiasec.R
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.openApp
import standin.openProfile
import standin.shows
import standin.signUpWithPassword
import standin.tap
import standin.text
import standin.type
import standin.waitForText
import standin.waitUntil

/** The profile (route `profile`), run from MainActivity through the screens against the stand-in server. */
@RunWith(AppStartRunner::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val pseudonym = "ana-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    /**
     * Both tests use this helper. It waits for idle after opening the dialog so the new-name field
     * exists before text is typed into it.
     */
    private fun editName(name: String) {
        compose.onNodeWithContentDescription(text(R.string.cd_edit_name)).performClick()
        compose.waitForIdle()
        compose.type(text(R.string.settings_edit_new_name_label), name)
        compose.tap(text(R.string.btn_confirm))
    }

    @Test
    fun aNewUserChangesTheDisplayNameOnTheProfile() {
        compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        compose.openProfile()
        compose.waitForText(pseudonym)
        val newName = "Ana " + UUID.randomUUID().toString().take(6)
        editName(newName)
        // The field disappearing shows that the dialog closed before the new name is looked for.
        waitUntil { !compose.shows(text(R.string.settings_edit_new_name_label)) }
        compose.waitForText(newName)
        assertEquals(newName, TestServer.server.displayNameOf(pseudonym))
    }

    @Test
    fun aOneLetterNameShowsTheMinimumAndReachesNoServer() {
        compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        compose.openProfile()
        // Even with spaces around it, the single letter must still be refused with the minimum
        // message.
        editName(" a ")
        compose.waitForText(text(R.string.settings_edit_min_chars))
        // The server still holds the pseudonym as the display name, which shows the refused name
        // was never sent.
        assertEquals(pseudonym, TestServer.server.displayNameOf(pseudonym))
    }
}
