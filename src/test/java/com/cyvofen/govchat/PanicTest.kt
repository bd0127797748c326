package com.cyvofen.govchat

import android.app.Application
import android.os.Process
import android.util.Base64
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.call.flow.AppSetupTask
import app.security.PanicSetupStep
import app.security.PanicSetupViewModel
import app.security3.EncryptedPrefs
import app.security3.PasswordHasher
import com.sylisec.omniiasec.R
import java.io.File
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
import standin.keypad
import standin.openApp
import standin.openProfile
import standin.restartApp
import standin.setPin
import standin.signUpWithPassword
import standin.tap
import standin.text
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
    /**
     * A random suffix, "ana-" plus the first 8 characters of a UUID, keeps the pseudonym distinct
     * between runs.
     */
    private val pseudonym = "ana-" + UUID.randomUUID().toString().take(8)
    private val password = "Secret123!"

    @Test
    fun thePanicPinAtTheUnlockDeletesTheAccountOnTheServerAndWipesThePhone() {
        val scenario = compose.openApp()
        compose.signUpWithPassword(pseudonym, password)
        compose.setPin("1357", password)

        compose.openProfile()
        compose.tap(text(R.string.settings_section_panic))
        compose.tap(text(R.string.panic_inactive))
        compose.keypad("2468")
        // The panic PIN is typed twice: the screen asks to confirm it before the panic section
        // reads as active.
        compose.waitForText(text(R.string.pin_setup_confirm))
        compose.keypad("2468")
        compose.waitForText(text(R.string.panic_active))

        compose.restartApp(scenario)
        compose.waitForText(text(R.string.pin_unlock_title))
        // The id is read before the panic PIN is typed, because afterwards the stored account data
        // is expected to be wiped.
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        assertTrue(TestServer.server.hasAccount(userId))
        compose.keypad("2468")

        // The wipe waits 3 s for the DELETE's answer, then ends the process.
        waitUntil { ShadowProcess.wasKilled(Process.myPid()) }
        waitUntil { !TestServer.server.hasAccount(userId) }
        assertFalse(app.getDatabasePath("ng_secure.db").exists())
        assertFalse(File(app.filesDir, "gov_account.enc").exists())
        assertNull(EncryptedPrefs.getString(app, "gov_account", "auth_token"))
    }

    @Test
    fun thePanicPinMustDifferFromTheUnlockPin() {
        // A fixed 16-byte salt (bytes 0 through 15) is stored as crypto_salt and is also used to
        // hash 1357, so the stored pin_hash matches that PIN under that salt.
        val salt = ByteArray(16) { it.toByte() }
        EncryptedPrefs.putString(app, "gov_security", "crypto_salt", Base64.encodeToString(salt, Base64.NO_WRAP))
        EncryptedPrefs.putString(app, "gov_security", "pin_hash", PasswordHasher.hashSecret("1357".toCharArray(), salt))
        val viewModel = PanicSetupViewModel(app)

        // The task runs inside runBlocking, so its outcome is already in uiState when the next
        // line reads it.
        runBlocking { AppSetupTask(app, "1357", viewModel, 1).invoke(this) }

        val state = viewModel.uiState.value
        assertEquals(AppSetupTask.SAME_AS_UNLOCK_PIN, state.error)
        assertEquals(PanicSetupStep.ENTER_PIN, state.step)
        assertFalse(state.isPanicEnabled)
        // A refused PIN saves nothing: no panic hash exists under gov_panic.
        assertNull(EncryptedPrefs.getString(app, "gov_panic", "panic_pin_hash"))
    }
}
