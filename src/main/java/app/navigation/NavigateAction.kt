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
                navigate(
                    navigator,
                    "create_group"
                )
                return Unit
            }

            5 -> {
                navigate(
                    navigator,
                    "add_contact"
                )
                return Unit
            }

            6 -> {
                navigate(
                    navigator,
                    "add_contact"
                )
                return Unit
            }

            7 -> {
                navigate(
                    navigator,
                    "create_group"
                )
                return Unit
            }

            8 -> {
                navigate(
                    navigator,
                    "add_contact"
                )
                return Unit
            }

            9 -> {
                navigate(
                    navigator,
                    "security"
                )
                return Unit
            }

            10 -> {
                navigate(
                    navigator,
                    "panic_setup"
                )
                return Unit
            }

            11 -> {
                navigate(
                    navigator,
                    "storage_global"
                )
                return Unit
            }

            12 -> {
                navigate(
                    navigator,
                    "about"
                )
                return Unit
            }

            13 -> {
                navigate(
                    navigator,
                    "blocked"
                )
                return Unit
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            // Kind 14 passes true to f1.e only when b.g is set and the back stack holds at least
            // two entries whose destination is not an x8.t_2.
            14 -> {
                val b = navigator
                val f1 = b.f
                val g = b.g
                var z = false
                if (g) {
                    // Count back stack entries that are not graphs.
                    val f2 = b.b.f
                    var i1: Int
                    if (f2 == null || !f2.isEmpty()) {
                        val iterator = f2!!.iterator()
                        i1 = 0
                        while (iterator.hasNext()) {
                            if (!((iterator.next() as x8.j_2).b is x8.t_2)) {
                                // i1 only turns negative on Int overflow, and that hands control
                                // to tj.o_2.M().
                                if (++i1 < 0) {
                                    tj.o_2.M()
                                }
                            }
                        }
                    } else {
                        i1 = 0
                    }

                    // For example, [graph, list, detail] counts 2 and gives true, while [graph,
                    // list] counts 1 and gives false.
                    if (i1 > 1) {
                        z = true
                    }
                }
                f1.e(z)
                return Unit
            }
            */
            // Kind 14 is NavController's own callback: its private updateOnBackPressedCallbackEnabled
            // enables the back callback only when back handling is on and the back stack holds at
            // least two entries that are not graphs.
            14 -> {
                NavController::class.java.getDeclaredMethod("updateOnBackPressedCallbackEnabled")
                    .also { it.isAccessible = true }.invoke(navigator)
                return Unit
            }

            /* Library code that R8 merged here, not built (the library's own copy runs):
            else -> {
                // An unknown kind returns x8.x_2() rather than Unit.
                return x8.x_2()
            }
            */
            else -> {
                // An unknown kind returns NavController's NavInflater rather than Unit.
                return NavInflater(navigator.context, navigator.navigatorProvider)
            }
        }
    }
}

/**
 * NavController.navigate(route) with the library's default options and navigator extras, in the
 * static form that the kinds above call.
 */
private fun navigate(navController: NavController, route: String) = navController.navigate(route)
