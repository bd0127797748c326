package app.navigation

import androidx.navigation.NavController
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

            else -> {
                // An unknown kind returns x8.x_2() rather than Unit.
                return x8.x_2()
            }
        }
    }
}
