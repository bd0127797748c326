package com.cyvofen.govchat

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import com.sylisec.omniiasec.R
import java.util.UUID
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.openApp
import standin.restartApp
import standin.shows
import standin.tap
import standin.text
import standin.type
import standin.waitForText
import standin.waitUntil

/** Account and access, run from MainActivity through the screens against the stand-in server. */
@RunWith(AppStartRunner::class)
class AccessTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    private val pseudonym = "ana-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    /** welcome → intro → the sign-up form → security_setup → a password → home. */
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

    @Test
    fun aNewUserSignsUpSetsAPasswordAndReachesHome() {
        compose.openApp()
        signUpWithPassword()
        assertTrue(SecureDatabase.isOpen())
    }

    @Test
    fun aRestartAsksForThePasswordRefusesAWrongOneAndOpensHomeOnTheRightOne() {
        val scenario = compose.openApp()
        signUpWithPassword()
        compose.restartApp(scenario)

        compose.type(text(R.string.account_field_password), "Wrong123!")
        compose.tap(text(R.string.btn_continue))
        compose.waitForIdle()
        assertFalse(SecureDatabase.isOpen())
        assertFalse(compose.shows(text(R.string.tabs_messages)))

        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }

    @Test
    fun aPinSetInTheSettingsOpensHomeAfterARestartAndAWrongOneIsRefusedAndCounted() {
        val scenario = compose.openApp()
        signUpWithPassword()
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_pin_setup))
        repeat(2) { pin("1234") }
        compose.type(text(R.string.security_password_label), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.tabs_messages))
        compose.restartApp(scenario)

        pin("9999")
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "pin_fail_count") == "1" }
        assertFalse(SecureDatabase.isOpen())

        pin("1234")
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }

    private fun pin(digits: String) = digits.forEach { compose.tap(it.toString()) }
}
