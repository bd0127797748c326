package app.ui

import app.navigation.NavGraphLambda
import app.storage2.SqlIdFormatter
import androidx.navigation.NavController as w_2
import androidx.navigation.NavOptionsBuilder as a0_2

/**
 * caseIndex picks the branch in invoke. Case 0 hands a new instance with case 1 to
 * navController.navigate, so those two cases always work as a pair. Any index above 4 falls to
 * the last branch.
 */
class RouteNavigator(
    val navController: w_2,
    val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val target = p1 as MediaItem
                val route = target.route
                navController.navigate(
                    route,
                    RouteNavigator(navController, 1) as a0_2.() -> Unit
                )
            }

            1 -> {
                val builder = p1 as a0_2
                builder.popUpTo(navController.graph.startDestinationId, SqlIdFormatter(24) as androidx.navigation.PopUpToBuilder.() -> Unit)

                builder.launchSingleTop = true
                builder.restoreState = true

            }

            2 -> {
                val userId = p1 as String
                navController.navigate("chat/$userId", NavGraphLambda(7))
            }

            3 -> {
                val groupId = p1 as String
                navController.navigate("group_details/$groupId")
            }

            4 -> {
                val uuid = p1 as String
                navController.navigate("chat/$uuid")
            }

            else -> {
                val contactId = p1 as String
                navController.navigate("chat/$contactId")
            }
        }
        // Every branch returns Unit, whatever the navigation call gives back.
        return Unit
    }

}
