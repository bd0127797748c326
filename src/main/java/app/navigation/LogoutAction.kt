package app.navigation

import android.content.Context
import app.security3.EncryptedPrefs
import app.security3.SessionManager

/**
 * kind picks how much session data is cleared. Every variant ends by navigating to "welcome".
 */
class LogoutAction(
    val context: Context,
    val navigator: x8.w_2,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 leaves clearing entirely to SessionManager.signOut.
                SessionManager.signOut(context)
                navigator.b(
                    "welcome",
                    NavGraphLambda(24)
                )
                return Unit
            }

            1 -> {
                SessionManager.clearSession()
                // Kinds 1 and 2 do the same work: they write null for the three account keys and
                // delete the "gov_security" store. They differ only in the navigation lambda.
                EncryptedPrefs.putAll(
                    context,
                    "gov_account",
                    tj.c0.e0(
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
                navigator.b(
                    "welcome",
                    NavigationLambda(4)
                )
                return Unit
            }

            2 -> {
                SessionManager.clearSession()
                EncryptedPrefs.putAll(
                    context,
                    "gov_account",
                    tj.c0.e0(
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
                navigator.b(
                    "welcome",
                    NavigationLambda(10)
                )
                return Unit
            }

            else -> {
                // Any kind other than 0, 1 or 2 goes through SessionManager.wipe.
                SessionManager.wipe(context)
                navigator.b(
                    "welcome",
                    NavigationLambda(14)
                )
                return Unit
            }
        }
    }
}
