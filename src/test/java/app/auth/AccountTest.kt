/*
 * Runs sign-up, login, login errors and input checks through AuthViewModel against TestServer,
 * with Phones.become switching the phone so each account keeps its own prefs. Sign-up stores the
 * account id in gov_account/user_uuid, and SessionManager.userId must match it.
 */
package app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.security3.EncryptedPrefs
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.AuthState
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import standin.AppStartRunner
import standin.Phones
import standin.signUp
import standin.waitUntil

/** Accounts on the stand-in server, through the account screen's view model. */
@RunWith(AppStartRunner::class)
class AccountTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance gets a fresh pseudonym from eight characters of a random UUID, so a
     * pseudonym taken in one test or run is not reused in another.
     */
    private val pseudonym = "alice-" + UUID.randomUUID().toString().take(8)

    @Test
    fun anAccountRegistersAndLogsInAgainAndASecondOneToo() {
        Phones.become(app, "alice")
        AuthViewModel(app).signUp(pseudonym)
        val userId = EncryptedPrefs.getString(app, "gov_account", "user_uuid")!!
        assertEquals(userId, SessionManager.userId)

        var loggedIn = false
        // Blanking the token first means the check below shows that login set one, not that
        // sign-up's token was left in place.
        SessionManager.authToken = ""
        AuthViewModel(app).login(pseudonym, "correct horse") { loggedIn = true }
        // Login reports through its callback later, so the test polls; the sign-up calls are
        // checked at once.
        waitUntil { loggedIn }
        assertEquals(userId, SessionManager.userId)
        assertNotEquals("", SessionManager.authToken)

        Phones.become(app, "bob")
        AuthViewModel(app).signUp("bob-" + UUID.randomUUID().toString().take(8))
        assertNotEquals(userId, EncryptedPrefs.getString(app, "gov_account", "user_uuid"))
    }

    @Test
    fun aBadPasswordOrATakenPseudonymComesBackAsTheErrorTheCodeShows() {
        Phones.become(app, "alice")
        AuthViewModel(app).signUp(pseudonym)

        val login = AuthViewModel(app)
        login.login(pseudonym, "wrong password") {}
        // The login error arrives later, so the test waits for the Error state before comparing
        // its message.
        waitUntil { login.state.value is AuthState.Error }
        assertEquals(AuthState.Error("Identifiants incorrects"), login.state.value)

        Phones.become(app, "bob")
        val taken = AuthViewModel(app)
        taken.signUp(pseudonym)
        assertEquals(AuthState.Error("Ce pseudonyme est déjà pris"), taken.state.value)
    }

    @Test
    fun aPseudonymHoldsTwoToFortyCharactersOnceTrimmedAndAPasswordAtLeastEight() {
        // Trimming counts: " a " is 1 character (too short), " ab " is 2 (accepted), and 41
        // characters is one over the limit.
        assertEquals("Minimum 2 caractères", AuthViewModel.validatePseudonym(" a "))
        assertEquals(null, AuthViewModel.validatePseudonym(" ab "))
        assertEquals("Maximum 40 caractères", AuthViewModel.validatePseudonym("a".repeat(41)))
        assertEquals("Minimum 8 caractères", AuthViewModel(app).validatePassword("1234567"))
        assertEquals(null, AuthViewModel(app).validatePassword("12345678"))
    }
}
