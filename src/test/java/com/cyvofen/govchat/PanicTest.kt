package com.cyvofen.govchat

import android.app.Application
import android.os.Process
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.call.flow.AppSetupTask
import app.navigation.NavigateAction
import app.security.PanicSetupStep
import app.security.PanicSetupViewModel
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import com.sylisec.omniiasec.R
import java.io.File
import java.security.Permission
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowProcess
import standin.AppStartRunner
import standin.TestServer
import standin.openApp
import standin.tap
import standin.text
import standin.type
import standin.waitForText
import standin.waitUntil

/** The panic code, run from MainActivity through the screens against the stand-in server. */
@RunWith(AppStartRunner::class)
class PanicTest {
    // The v2 rule: its effects resume on the test's main dispatcher, as the app's do on the main
    // thread (the v1 rule's unconfined dispatcher left pin_setup's navigation on a worker thread).
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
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

    private fun keypad(digits: String) = digits.forEach { compose.tap(it.toString()) }

    /** home → settings → pin_setup: the PIN twice on the keypad, then the account password; back home. */
    private fun setPin(pin: String) {
        compose.tap(text(R.string.tabs_settings))
        // The PIN section's header says the same as its row: the row is the one that opens.
        compose.waitForText(text(R.string.security_pin_setup))
        compose.onAllNodesWithText(text(R.string.security_pin_setup)).onLast().performClick()
        keypad(pin)
        compose.waitForText(text(R.string.pin_setup_confirm))
        keypad(pin)
        compose.type(text(R.string.security_password_label), password)
        compose.tap(text(R.string.btn_continue))
        compose.waitForText(text(R.string.tabs_messages))
        assertEquals("PIN", EncryptedPrefs.getString(app, "gov_security", "security_mode"))
    }

    /**
     * The app's NavController (the graph that holds panic_setup), found among the observers of the
     * activity's lifecycle (the intent router registers one that holds it). The entry to
     * panic_setup is the profile's panic row (route profile, not drawn yet); its action is
     * NavigateAction kind 10, which the test runs on this controller.
     */
    private fun navController(activity: ComponentActivity): NavController {
        val registry = activity.lifecycle
        val observers = registry.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(registry)
        for (entry in observers as Iterable<*>) {
            val observer = (entry as Map.Entry<*, *>).key!!
            for (field in observer.javaClass.declaredFields) {
                val value = field.apply { isAccessible = true }.get(observer)
                if (value is NavController && value.graph.findNode("panic_setup") != null) return value
            }
        }
        throw AssertionError("no NavController observes the activity")
    }

    /**
     * Stands in for the end of the process under Robolectric, where Process.killProcess only
     * records the kill (ShadowProcess.wasKilled) and System.exit would end the test run:
     * System.exit is recorded, and the thread that called it goes no further, as if the process
     * were gone.
     */
    private class ProcessEnd : SecurityManager() {
        @Volatile var status: Int? = null
        override fun checkPermission(perm: Permission) = Unit
        override fun checkPermission(perm: Permission, context: Any?) = Unit
        override fun checkExit(status: Int) {
            this.status = status
            while (true) {
                runCatching { Thread.sleep(Long.MAX_VALUE) }
            }
        }
    }

    @Test
    fun thePanicPinAtTheUnlockDeletesTheAccountOnTheServerAndWipesThePhone() {
        val scenario: ActivityScenario<MainActivity> = compose.openApp()
        signUpWithPassword()
        setPin("1357")

        scenario.onActivity { NavigateAction(navController(it), 10).invoke() }
        compose.tap(text(R.string.panic_inactive))
        keypad("2468")
        compose.waitForText(text(R.string.pin_setup_confirm))
        keypad("2468")
        compose.waitForText(text(R.string.panic_active))

        // The auto-lock after no time in the background (its choice of delay is not drawn yet).
        EncryptedPrefs.putString(app, "gov_security", "auto_lock_timeout_min", "0")
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForText(text(R.string.pin_unlock_title))

        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        assertTrue(TestServer.server.hasAccount(userId))
        val end = ProcessEnd()
        System.setSecurityManager(end)
        try {
            keypad("2468")
            waitUntil { end.status != null }
        } finally {
            System.setSecurityManager(null)
        }

        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(0, end.status)
        // The wipe waits 3 s for the DELETE's answer; on a loaded machine the server may take longer.
        waitUntil { !TestServer.server.hasAccount(userId) }
        assertFalse(app.getDatabasePath("ng_secure.db").exists())
        assertFalse(File(app.filesDir, "gov_account.enc").exists())
        assertNull(EncryptedPrefs.getString(app, "gov_account", "auth_token"))
    }

    @Test
    fun thePanicPinMustDifferFromTheUnlockPin() {
        val salt = ByteArray(16) { it.toByte() }
        EncryptedPrefs.putString(app, "gov_security", "crypto_salt", Base64.encodeToString(salt, Base64.NO_WRAP))
        EncryptedPrefs.putString(app, "gov_security", "pin_hash", PasswordHasher.hashSecret("1357".toCharArray(), salt))
        val viewModel = PanicSetupViewModel(app)

        runBlocking { AppSetupTask(app, "1357", viewModel, 1).invoke(this) }

        val state = viewModel.uiState.value
        assertEquals(AppSetupTask.SAME_AS_UNLOCK_PIN, state.error)
        assertEquals(PanicSetupStep.ENTER_PIN, state.step)
        assertFalse(state.isPanicEnabled)
        assertNull(EncryptedPrefs.getString(app, "gov_panic", "panic_pin_hash"))
    }
}
