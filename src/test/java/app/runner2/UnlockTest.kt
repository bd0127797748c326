package app.runner2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.crypto.KeyProvider
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import com.yubico.yubikit.core.otp.OtpConnection
import com.yubico.yubikit.core.util.Result
import com.yubico.yubikit.yubiotp.YubiOtpSession
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreStandIn

// GovChatApp does not build yet, so the tests run on a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnlockTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun keystore() = AndroidKeyStoreStandIn.install()

    @After
    fun close() = SecureDatabase.closeDatabase()

    /**
     * Runs the password flow to its end inside runBlocking and returns the last value in the
     * replay cache. The tests pass case 0 to set a password up and 1 to unlock. If the cache is
     * empty, last() throws.
     */
    private fun KeyProvider.run(password: String, caseId: Int): KeyResult = runBlocking {
        PasswordKeyCoroutine(this@run, password.toCharArray(), null, caseId).invoke(this)
        state.replayCache.last()
    }

    @Test
    fun passwordSetUpUnlocksTheDatabaseAgainAndAWrongOneDoesNot() {
        val provider = KeyProvider(app)
        val setup = provider.run("Secret123", 0) as SuccessResult
        assertTrue(SecureDatabase.open(app, setup.masterKey))
        // A row is written under the setup key. Reading it back after reopening with the unlock
        // key shows that both keys open the same data.
        SecureDatabase.getDatabase()!!.execSQL("INSERT INTO db_metadata (meta_key, meta_value) VALUES (?, ?)", arrayOf("owner_uuid", "alice"))
        SecureDatabase.closeDatabase()

        val unlock = provider.run("Secret123", 1) as SuccessResult
        assertTrue(SecureDatabase.open(app, unlock.masterKey))
        SecureDatabase.getDatabase()!!.rawQuery("SELECT meta_value FROM db_metadata WHERE meta_key = ?", arrayOf("owner_uuid")).use {
            assertTrue(it.moveToFirst())
            assertEquals("alice", it.getString(0))
        }
        SecureDatabase.closeDatabase()

        assertEquals(ErrorResult("Mot de passe incorrect"), provider.run("Secret124", 1))
        // Deriving the key directly checks that the database itself refuses it, not only the
        // flow's result.
        assertFalse(SecureDatabase.open(app, provider.deriveMasterKey("Secret124".toCharArray())))
    }

    @Test
    fun unlockWithoutAPasswordSetUpIsRefused() {
        assertEquals(ErrorResult("Aucun mot de passe configuré"), KeyProvider(app).run("Secret123", 1))
    }

    /** The USB link to the key; the key itself is the yubiotp stand-in. */
    private val usbLink = object : OtpConnection {
        override fun send(report: ByteArray) {}
        override fun receive(report: ByteArray) {}
        override fun close() {}
    }

    /**
     * Hands the callback a successful connection and waits at most 5 s for the first result that
     * is not Loading. It then clears the replay cache, so the next touch cannot return this same
     * result at once.
     */
    private fun YubiKeyRepository.touch(): KeyResult = runBlocking {
        YubiKeyCallback(this@touch, 1).invoke(Result.success<OtpConnection, IOException>(usbLink))
        withTimeout(5_000) { state.first { it !is Loading } }.also { state.resetReplayCache() }
    }

    @Test
    fun yubiKeyUnlocksTheDatabaseAgainAndAnotherKeyDoesNot() {
        YubiOtpSession.setSlot2Secret(ByteArray(20) { it.toByte() })
        val repository = YubiKeyRepository(app)
        val first = repository.touch() as SuccessResult
        assertTrue(SecureDatabase.open(app, first.masterKey))
        SecureDatabase.closeDatabase()

        val again = repository.touch() as SuccessResult
        assertTrue(SecureDatabase.open(app, again.masterKey))
        SecureDatabase.closeDatabase()

        // Every byte differs from the first secret. The flow still succeeds, but its key must not
        // open the database.
        YubiOtpSession.setSlot2Secret(ByteArray(20) { (it + 1).toByte() })
        val other = repository.touch() as SuccessResult
        assertFalse(SecureDatabase.open(app, other.masterKey))
    }

    @Test
    fun storedPreferencesAreEncryptedAtRest() {
        EncryptedPrefs.putString(app, "gov_account", "user_pseudonym", "alice-the-tester")
        val file = File(app.filesDir, "gov_account.enc")
        // ISO-8859-1 maps each byte to one character, so the search for the plain value works on
        // any file content.
        assertFalse(String(file.readBytes(), Charsets.ISO_8859_1).contains("alice-the-tester"))
        assertEquals("alice-the-tester", EncryptedPrefs.getString(app, "gov_account", "user_pseudonym"))
    }
}
