package com.cyvofen.govchat

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import app.tasks4.StringFormatter
import com.sylisec.omniiasec.R
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.TestServer
import standin.keypad
import standin.openApp
import standin.reinstallApp
import standin.restartApp
import standin.setPassword
import standin.setPin
import standin.shows
import standin.signUp
import standin.signUpWithPassword
import standin.tap
import standin.icons
import standin.onNodeWithId
import standin.tapInDialog
import standin.text
import standin.type
import standin.waitForText
import standin.waitUntil

/** Account and access, run from MainActivity through the screens against the stand-in server. */
@RunWith(AppStartRunner::class)
class AccessTest {
    /**
     * The rule launches no activity itself. Each test starts the app with openApp and keeps the
     * returned scenario for restarts and reinstalls.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: GovChatApp = ApplicationProvider.getApplicationContext()
    /**
     * A random 8-character suffix gives each test a new account, since every test talks to the
     * same TestServer.server.
     */
    private val pseudonym = "ana-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    @Test
    fun aNewUserSignsUpSetsAPasswordAndReachesHome() {
        compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        // Signing up with a password leaves the encrypted database open.
        assertTrue(SecureDatabase.isOpen())
    }

    /** On the security setup, each method's info button shows that method's advantages and drawbacks until "understood". */
    @Test
    fun eachMethodsInfoShowsItsOwnProsAndCons() {
        compose.openApp()
        compose.signUp(pseudonym, password)
        tapInfoOf(text(R.string.security_section_yubikey))
        compose.waitForText(text(R.string.security_yk_pro_5))
        assertTrue(compose.shows(text(R.string.security_yk_con_3)))
        // Only the tapped method's points show. A password drawback is absent from the
        // hardware-key dialog, and the reverse is checked below.
        assertFalse(compose.shows(text(R.string.security_pw_con_4)))
        compose.tapInDialog(text(R.string.btn_understood))
        assertFalse(compose.shows(text(R.string.security_yk_pro_5)))

        tapInfoOf(text(R.string.security_password_label))
        compose.waitForText(text(R.string.security_pw_con_4))
        assertFalse(compose.shows(text(R.string.security_yk_con_3)))
    }

    /** The info button on the card of the method titled [title]. */
    private fun tapInfoOf(title: String) {
        // Takes the bounds of the first node with the title, then clicks the first icon whose
        // centre falls inside them. If no icon's centre is inside, first throws.
        val card = compose.onAllNodes(hasText(title)).fetchSemanticsNodes().first().boundsInRoot
        compose.onNodeWithId(compose.icons().first { card.contains(it.boundsInRoot.center) }.id).performClick()
    }

    @Test
    fun aRestartAsksForThePasswordRefusesAWrongOneAndOpensHomeOnTheRightOne() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        compose.restartApp(scenario)

        compose.type(text(R.string.account_field_password), "Wrong123!")
        compose.tap(text(R.string.btn_continue))
        // Lets the refused attempt settle before checking that the database stayed closed and home
        // is not shown.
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
        compose.signUpWithPassword(pseudonym, password)
        compose.setPin("1234", password)
        compose.restartApp(scenario)

        compose.keypad("9999")
        // The failure count is kept as a string in the security preferences, so one wrong PIN
        // makes it "1".
        waitUntil { EncryptedPrefs.getString(app, "gov_security", "pin_fail_count") == "1" }
        // The pad takes digits again once it shows the counted refusal.
        compose.waitForText(StringFormatter.format(1, "PIN incorrect (", "/5)"))
        assertFalse(SecureDatabase.isOpen())

        compose.keypad("1234")
        // The right PIN, entered after a refusal, still opens home.
        compose.waitForText(text(R.string.tabs_messages))
        assertTrue(SecureDatabase.isOpen())
    }

    @Test
    fun aSecondInstallLogsInToTheExistingAccount() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        // Captured before the reinstall, to show afterwards that signing in restores this same id
        // rather than creating a new one.
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")
        compose.reinstallApp(scenario)

        compose.tap(text(R.string.account_btn_signin))
        compose.type(text(R.string.account_field_username), pseudonym)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.account_btn_signin))
        // After signing in on the fresh install, a local password is set again before the check.
        compose.setPassword(password)
        assertEquals(userId, EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
    }

    @Test
    fun loggingInOverAnotherLocalAccountAsksFirstThenErasesIt() {
        var scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")
        // An install upgraded from the older storage holds another account and no pseudonym.
        scenario = compose.reinstallApp(scenario)
        // commit() writes synchronously, so the older account is on disk before the app restarts
        // and reads it.
        app.getSharedPreferences("gov_account_prefs", Context.MODE_PRIVATE).edit().putString("user_uuid", "an-older-account").commit()
        compose.restartApp(scenario)

        compose.tap(text(R.string.account_btn_signin))
        compose.type(text(R.string.account_field_username), pseudonym)
        compose.type(text(R.string.account_field_password), password)
        compose.tap(text(R.string.account_btn_signin))
        compose.waitForText(text(R.string.reset_confirm_title))
        // Until the confirmation is accepted, the older account is still the one stored.
        assertEquals("an-older-account", EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
        compose.tapInDialog(text(R.string.btn_continue))
        compose.setPassword(password)
        // Confirming replaces it with the signed-in account's id.
        assertEquals(userId, EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
    }

    @Test
    fun logOutLeavesTheAccountOffTheDeviceAndOnTheServer() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.settings_logout))
        compose.tapInDialog(text(R.string.settings_logout_confirm))
        compose.waitForText(text(R.string.welcome_tagline))
        // Logout clears the stored id and closes the database, while the server keeps the account.
        assertNull(EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
        assertFalse(SecureDatabase.isOpen())
        assertTrue(TestServer.server.hasAccount(userId))

        // A fresh start goes to the welcome screen, as no account is left on the device.
        compose.restartApp(scenario)
        compose.waitForText(text(R.string.welcome_tagline))
    }

    @Test
    fun wipingLocalDataEndsTheAppWithNothingLeftOnTheDevice() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.security_wipe_local))
        compose.tapInDialog(text(R.string.security_wipe_btn))
        // Polls until both the database file and the stored security mode are gone, rather than
        // checking right after the tap.
        waitUntil { !app.getDatabasePath("ng_secure.db").exists() && EncryptedPrefs.getString(app, "gov_security", "security_mode") == null }
        assertNull(EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
        // A wipe is local only: the server account stays.
        assertTrue(TestServer.server.hasAccount(userId))

        compose.restartApp(scenario)
        compose.waitForText(text(R.string.welcome_tagline))
    }

    @Test
    fun deletingTheAccountRemovesItFromTheServerAndWipesTheDevice() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        compose.tap(text(R.string.tabs_settings))
        compose.tap(text(R.string.settings_delete_account))
        compose.tapInDialog(text(R.string.settings_delete_account_dialog_confirm))
        // Unlike the wipe, deletion must also remove the account from the server before the wait
        // ends.
        waitUntil { !TestServer.server.hasAccount(userId) && !app.getDatabasePath("ng_secure.db").exists() }
        assertNull(EncryptedPrefs.getString(app, "gov_account", "user_uuid"))

        compose.restartApp(scenario)
        compose.waitForText(text(R.string.welcome_tagline))
    }
}
