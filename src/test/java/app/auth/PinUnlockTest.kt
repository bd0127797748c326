/*
 * Checks PIN unlock of the encrypted database. PasswordKeyCoroutine derives a master key from the
 * password, PinSetupJob ties that key to the PIN, and the PIN pad's check, run as enter does,
 * opens SecureDatabase on a correct PIN. A wrong PIN raises gov_security/pin_fail_count and leaves
 * the database shut. The keystore is installed before each test, and the database is closed after
 * each one.
 */
package app.auth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coroutine.MultiCaseSuspendLambda
import app.crypto.KeyProvider
import app.ralmero.SecureDatabase
import app.runner2.PasswordKeyCoroutine
import app.runner2.SuccessResult
import app.security3.EncryptedPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreStandIn
import standin.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinUnlockTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun keystore() = AndroidKeyStoreStandIn.install()

    @After
    fun close() = SecureDatabase.closeDatabase()

    /** The PIN pad's confirm, as AuthActionHandler launches it. */
    @Suppress("UNCHECKED_CAST")
    private fun AuthViewModel.enter(pin: String) {
        // The cast lets the lambda run as a CoroutineScope receiver block in launch below, and the
        // annotation above silences the unchecked cast.
        val check = MultiCaseSuspendLambda(pin, app, this, null, 13) as suspend CoroutineScope.() -> Unit
        // It hands its results to the main thread, which is this one: keep its looper running.
        val job = CoroutineScope(Dispatchers.IO).launch(block = check)
        waitUntil { job.isCompleted }
    }

    @Test
    fun pinSetUpUnlocksTheDatabaseAgainAndAWrongOneCountsAFailedAttempt() {
        val provider = KeyProvider(app)
        val setup = runBlocking {
            // The master key is taken from the last value that KeyProvider's state replays after
            // the coroutine ends.
            PasswordKeyCoroutine(provider, "Secret123".toCharArray(), null, 0).invoke(this)
            provider.state.replayCache.last()
        } as SuccessResult
        // Closing again after this check means only the PIN path can reopen the database below.
        assertTrue(SecureDatabase.open(app, setup.masterKey))
        SecureDatabase.closeDatabase()
        EncryptedPrefs.putString(app, "gov_account", "user_uuid", "alice")

        val viewModel = AuthViewModel(app)
        viewModel.PinSetupJob("Secret123", "1234", 4)

        viewModel.enter("9999")
        // Idling the main looper runs the results that the check posted there before the fail
        // count is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The count is stored as a string: one wrong PIN gives "1".
        assertEquals("1", EncryptedPrefs.getString(app, "gov_security", "pin_fail_count"))
        assertFalse(SecureDatabase.isOpen())

        viewModel.enter("1234")
        waitUntil { SecureDatabase.isOpen() }
        assertTrue(SecureDatabase.isOpen())
        // A correct PIN resets the count to "0".
        assertEquals("0", EncryptedPrefs.getString(app, "gov_security", "pin_fail_count"))
    }
}
