package com.cyvofen.govchat

import android.view.ViewGroup
import androidx.compose.runtime.Composition
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import com.sylisec.omniiasec.R
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.openApp
import standin.shows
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

    /** welcome → intro → the sign-up form → security_setup → a password → home, as AccessTest. */
    private fun signUpWithPassword() {
        compose.tap(text(R.string.account_btn_signup))
        compose.tap(text(R.string.btn_continue))
        compose.type(text(R.string.account_field_username), pseudonym)
        compose.type(text(R.string.account_field_password), password)
        compose.type(text(R.string.account_field_confirm_password), password)
        compose.tap(text(R.string.account_btn_signup))
        compose.waitForText(text(R.string.security_setup_title))
        compose.tap(text(R.string.security_password_label))
        compose.type(text(R.string.security_password_label), password)
        compose.type(text(R.string.security_confirm_password_label), password)
        compose.tap(text(R.string.security_create_vault))
        compose.waitForText(text(R.string.tabs_messages))
    }

    /**
     * No screen of the app navigates to `profile` (home's settings button opens `security`), so the
     * route is opened here on the app's own NavHostController, the one its composition remembers.
     */
    private fun openProfile(scenario: ActivityScenario<MainActivity>) {
        scenario.onActivity { activity ->
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val view = content.getChildAt(0) as AbstractComposeView
            val wrapped = AbstractComposeView::class.java.getDeclaredField("composition").apply { isAccessible = true }.get(view) as Composition
            val original = wrapped.javaClass.getDeclaredField("original").apply { isAccessible = true }.get(wrapped)
            val slots = original.javaClass.getDeclaredField("slotStorage").apply { isAccessible = true }.get(original)
            val values = Class.forName("androidx.compose.runtime.SlotStorage").getMethod("getSlots").invoke(slots) as Iterable<*>
            (values.first { it is NavHostController } as NavHostController).navigate("profile")
        }
        compose.waitForText(text(R.string.profile_title))
    }

    private fun editName(name: String) {
        compose.onNodeWithContentDescription(text(R.string.cd_edit_name)).performClick()
        compose.waitForIdle()
        compose.type(text(R.string.settings_edit_new_name_label), name)
        compose.tap(text(R.string.btn_confirm))
    }

    @Test
    fun aNewUserChangesTheDisplayNameOnTheProfile() {
        val scenario = compose.openApp()
        signUpWithPassword()
        openProfile(scenario)
        compose.waitForText(pseudonym)
        val newName = "Ana " + UUID.randomUUID().toString().take(6)
        editName(newName)
        waitUntil { !compose.shows(text(R.string.settings_edit_new_name_label)) }
        compose.waitForText(newName)
        assertEquals(newName, TestServer.server.displayNameOf(pseudonym))
    }

    @Test
    fun aOneLetterNameShowsTheMinimumAndReachesNoServer() {
        val scenario = compose.openApp()
        signUpWithPassword()
        openProfile(scenario)
        editName(" a ")
        compose.waitForText(text(R.string.settings_edit_min_chars))
        assertEquals(pseudonym, TestServer.server.displayNameOf(pseudonym))
    }
}
