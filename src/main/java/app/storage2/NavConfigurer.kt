package app.storage2

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options by kind, for the navigations that EventCollector kind 5 makes. Kind 22 leaves
 * an incoming group call for home: the whole back stack is popped (start destination included),
 * so back does not return to the finished ring. Read from the call site and from the same
 * popUpTo(0) { inclusive = true } of NavGraphLambda's navigations to home.
 */
class NavConfigurer(val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        when (kind) {
            22 -> options.popUpTo(0) { inclusive = true }
            else -> Unit
        }
    }
}
