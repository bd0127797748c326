package app.navigation

import android.content.Context
import androidx.navigation.NavController
import app.call.OpenCallScreen
import app.call6.CallDecision
import app.call6.PendingCallHolder
import app.calls.AppHelpers
import app.ralmero.SecureDatabase
import java.net.URLEncoder

/**
 * What the intent router does when the activity comes back to the foreground (ObraTroKt's
 * ON_RESUME observer). The composable IntentRouter handles each new intent; this routes what
 * notifications and share intents left waiting while the app was in the background.
 */
object IntentRouter {

    /**
     * Only while the database is open: a locked app routes these after unlock instead
     * (navigateOnLaunch). Calls already accepted are started there too, since they need the call
     * view models; here a call still ringing is shown, then waiting shares are opened.
     */
    fun onResume(context: Context, navController: NavController) {
        if (!SecureDatabase.isOpen()) {
            return
        }
        val undecided = PendingCallHolder.responseState == CallDecision.NONE
        if (PendingCallHolder.isP2pActive && undecided) {
            OpenCallScreen.open()
            return
        }
        if (PendingCallHolder.isAdhocActive && undecided) {
            val adhocId = PendingCallHolder.adhocCallerId ?: return
            val name = PendingCallHolder.adhocCallName ?: "Appel de groupe"
            navController.navigate(
                "incoming_group_call/$adhocId/${URLEncoder.encode(name, "UTF-8")}/${PendingCallHolder.incoming}"
            ) { launchSingleTop = true }
            return
        }
        if (PendingCallHolder.isGroupActive && undecided) {
            val groupId = PendingCallHolder.groupId ?: return
            val name = PendingCallHolder.groupName ?: "Groupe"
            navController.navigate(
                "incoming_group_call/$groupId/${URLEncoder.encode(name, "UTF-8")}/${PendingCallHolder.incoming}"
            ) { launchSingleTop = true }
            return
        }
        if (AppHelpers.pendingIntents.isNotEmpty()) {
            navController.navigate("share_target") { launchSingleTop = true }
        }
    }
}
