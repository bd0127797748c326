package app.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.ralmero.SecureDatabase
import app.security3.EncryptedPrefs
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The redirect of check_status, run again whenever the stored pseudonym changes. Without a
 * pseudonym no account exists on this device, so the welcome page opens. With the database already
 * open the session is unlocked and home opens. Otherwise the stored security mode picks the unlock
 * gate (YUBIKEY the YubiKey gate, PASSWORD and PIN the password gate), and with no mode yet the
 * security setup opens. check_status is popped, so back never returns to it.
 */
class PseudonymRedirect(
    private val pseudonym: State<String?>,
    private val navController: NavController,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = navController.context
        val route = when {
            pseudonym.value == null -> "welcome"
            SecureDatabase.isOpen() -> "home"
            else -> when (EncryptedPrefs.getString(context, "gov_security", "security_mode")) {
                "YUBIKEY" -> "gate_yubikey"
                "PASSWORD", "PIN" -> "gate_password"
                else -> "security_setup"
            }
        }
        navController.navigate(route) { popUpTo("check_status") { inclusive = true } }
    }
}
