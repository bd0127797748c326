package app.navigation

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

// Several small navigation lambdas share this class; kind picks the body that runs.
class NavGraphLambda(val kind: Int) : (Any?) -> Unit {
    /**
     * Kinds that take a NavOptionsBuilder configure a navigation call, often nesting another NavGraphLambda
     * that sets inclusive on a PopUpToBuilder. Every kind returns Unit.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> (p0 as PopUpToBuilder).inclusive = true
            1 -> (p0 as PopUpToBuilder).inclusive = true
            2 -> (p0 as NavOptionsBuilder).launchSingleTop = true
            3 -> (p0 as NavOptionsBuilder).popUpTo("check_status", NavGraphLambda(4))
            4 -> (p0 as PopUpToBuilder).inclusive = true
            5 -> {
                val options = p0 as NavOptionsBuilder
                // Both steps act on the same options object: the share_target call with its nested
                // lambda comes first, then launchSingleTop is set.
                options.popUpTo("share_target", NavGraphLambda(6))
                options.launchSingleTop = true
            }
            6 -> (p0 as PopUpToBuilder).inclusive = true
            // Only kind 7 nests a lambda from another class.
            7 -> (p0 as NavOptionsBuilder).popUpTo("home", app.ui2.MiscLambda(23) as PopUpToBuilder.() -> Unit)
            8 -> (p0 as NavOptionsBuilder).popUpTo("home", NavGraphLambda(9))
            9 -> (p0 as PopUpToBuilder).inclusive = true
            10 -> (p0 as NavOptionsBuilder).popUpTo("home", NavGraphLambda(11))
            11 -> (p0 as PopUpToBuilder).inclusive = true
            12 -> (p0 as NavOptionsBuilder).popUpTo(0, NavGraphLambda(13))
            13 -> (p0 as PopUpToBuilder).inclusive = true
            14 -> (p0 as NavOptionsBuilder).popUpTo(0, NavGraphLambda(18))
            15 -> (p0 as NavOptionsBuilder).popUpTo(0, NavGraphLambda(19))
            16 -> (p0 as NavOptionsBuilder).popUpTo(0, NavGraphLambda(17))
            17 -> (p0 as PopUpToBuilder).inclusive = true
            18 -> (p0 as PopUpToBuilder).inclusive = true
            19 -> (p0 as PopUpToBuilder).inclusive = true
            20 -> (p0 as NavOptionsBuilder).popUpTo("intro", NavGraphLambda(22))
            21 -> (p0 as NavOptionsBuilder).popUpTo("intro", NavGraphLambda(23))
            22 -> (p0 as PopUpToBuilder).inclusive = true
            23 -> (p0 as PopUpToBuilder).inclusive = true
            24 -> (p0 as NavOptionsBuilder).popUpTo(0, NavGraphLambda(25))
            25 -> (p0 as PopUpToBuilder).inclusive = true
            26 -> (p0 as NavOptionsBuilder).popUpTo("account/{tab}", NavGraphLambda(27))
            27 -> (p0 as PopUpToBuilder).inclusive = true
            // Kind 28 nests kind 29, which reaches else. Any kind above 28 also lands there and
            // needs a PopUpToBuilder argument.
            28 -> (p0 as NavOptionsBuilder).popUpTo("security_setup", NavGraphLambda(29))
            else -> (p0 as PopUpToBuilder).inclusive = true
        }
        return Unit
    }
}
