package app.ui

import app.navigation.NavGraphLambda
import app.storage2.SqlIdFormatter
import x8.a0_2
import x8.w_2

/**
 * caseIndex picks the branch in invoke. Case 0 hands a new instance with case 1 to
 * navController.b, so those two cases always work as a pair. Any index above 4 falls to the last
 * branch.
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
                navController.b(
                    route,
                    RouteNavigator(navController, 1)
                )
            }

            1 -> {
                val builder = p1 as a0_2
                builder.a(navController.b.h().f.b, SqlIdFormatter(24))

                builder.b = true
                builder.c = true

            }

            2 -> {
                val userId = p1 as String
                navController.b("chat/$userId", NavGraphLambda(7))
            }

            3 -> {
                val groupId = p1 as String
                w_2.c(navController, "group_details/$groupId")
            }

            4 -> {
                val uuid = p1 as String
                w_2.c(navController, "chat/$uuid")
            }

            else -> {
                val contactId = p1 as String
                w_2.c(navController, "chat/$contactId")
            }
        }
        // Every branch returns Unit, whatever the navigation call gives back.
        return Unit
    }

}
