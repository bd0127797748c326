/*
 * Leaves the current screen: pops back when an entry lies below it; otherwise it opens home if the
 * database is open, or check_status, whose redirect picks the next screen.
 */
@file:JvmName("ObraTroKt")
@file:JvmMultifileClass

package app.obratro

// Moved unchanged from ObraTroKt.kt (same facade class ObraTroKt).

import androidx.navigation.NavController
import app.ralmero.SecureDatabase

public fun navigateToStartup(navController: NavController) {
    if (navController.previousBackStackEntry != null && navController.popBackStack()) {
        return
    }
    val target = if (SecureDatabase.isOpen()) "home" else "check_status"
    navController.navigate(target) { launchSingleTop = true }
}
