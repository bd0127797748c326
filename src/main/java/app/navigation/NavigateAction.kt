package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavInflater
import app.obratro.navigateToStartup

/**
 * kind selects the destination. Several kinds share a route: 0 and 1 both go to startup, 4 and 7
 * to "create_group", and 5, 6 and 8 to "add_contact".
 */
class NavigateAction(
    val navigator: NavController,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0, 1 -> {
                navigateToStartup(navigator)
                return Unit
            }

            2 -> {
                navigator.navigate(
                    "security_setup",
                    NavGraphLambda(26)
                )
                return Unit
            }

            3 -> {
                navigator.navigate(
                    "home",
                    NavGraphLambda(28)
                )
                return Unit
            }

            4 -> {
                navigator.navigate(
                    "create_group"
                )
                return Unit
            }

            5 -> {
                navigator.navigate(
                    "add_contact"
                )
                return Unit
            }

            6 -> {
                navigator.navigate(
                    "add_contact"
                )
                return Unit
            }

            7 -> {
                navigator.navigate(
                    "create_group"
                )
                return Unit
            }

            8 -> {
                navigator.navigate(
                    "add_contact"
                )
                return Unit
            }

            9 -> {
                navigator.navigate(
                    "security"
                )
                return Unit
            }

            10 -> {
                navigator.navigate(
                    "panic_setup"
                )
                return Unit
            }

            11 -> {
                navigator.navigate(
                    "storage_global"
                )
                return Unit
            }

            12 -> {
                navigator.navigate(
                    "about"
                )
                return Unit
            }

            13 -> {
                navigator.navigate(
                    "blocked"
                )
                return Unit
            }

            // Kind 14 is NavController's own callback: its private updateOnBackPressedCallbackEnabled
            // enables the back callback only when back handling is on and the back stack holds at
            // least two entries that are not graphs.
            14 -> {
                NavController::class.java.getDeclaredMethod("updateOnBackPressedCallbackEnabled")
                    .also { it.isAccessible = true }.invoke(navigator)
                return Unit
            }

            else -> {
                // An unknown kind returns NavController's NavInflater rather than Unit.
                return NavInflater(navigator.context, navigator.navigatorProvider)
            }
        }
    }
}
