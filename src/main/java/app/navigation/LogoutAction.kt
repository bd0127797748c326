/*
 * Clears sign-in state in one of several ways chosen by kind, then navigates to "welcome" with a
 * kind-specific options lambda. Kinds 1 and 2 end the session, write null for three account keys
 * in "gov_account" and delete the "gov_security" store; they differ only in the options index, 4
 * or 10. Kind 0 resets registration, and any other kind wipes app data.
 */
package app.navigation

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import app.security3.EncryptedPrefs
import app.security3.SessionManager

class LogoutAction(
    val context: Context,
    val navigator: NavController,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 leaves clearing entirely to SessionManager.resetRegistration.
                SessionManager.resetRegistration(context)
                // Kind 0 builds its options with NavGraphLambda, while the other kinds use
                // NavigationLambda.
                navigator.navigate(
                    "welcome",
                    NavGraphLambda(24)
                )
                return Unit
            }

            1 -> {
                SessionManager.logout()
                // The account keys are written as null, while the security store on the next call
                // is deleted whole.
                EncryptedPrefs.putAll(
                    context,
                    "gov_account",
                    mapOf(
                        Pair(
                            "user_uuid",
                            null
                        ),
                        Pair(
                            "auth_token",
                            null
                        ),
                        Pair(
                            "user_pseudonym",
                            null
                        )
                    )
                )
                EncryptedPrefs.deleteStore(context, "gov_security")
                // Navigation runs only after both stores have been changed.
                navigator.navigate(
                    "welcome",
                    NavigationLambda(4) as NavOptionsBuilder.() -> Unit
                )
                return Unit
            }

            // Same steps as kind 1 except the options index, so a change to the clearing belongs
            // in both branches.
            2 -> {
                SessionManager.logout()
                EncryptedPrefs.putAll(
                    context,
                    "gov_account",
                    mapOf(
                        Pair(
                            "user_uuid",
                            null
                        ),
                        Pair(
                            "auth_token",
                            null
                        ),
                        Pair(
                            "user_pseudonym",
                            null
                        )
                    )
                )
                EncryptedPrefs.deleteStore(context, "gov_security")
                navigator.navigate(
                    "welcome",
                    NavigationLambda(10) as NavOptionsBuilder.() -> Unit
                )
                return Unit
            }

            else -> {
                // Any kind other than 0, 1 or 2 goes through SessionManager.wipeAppData.
                SessionManager.wipeAppData(context)
                navigator.navigate(
                    "welcome",
                    NavigationLambda(14) as NavOptionsBuilder.() -> Unit
                )
                return Unit
            }
        }
    }
}
