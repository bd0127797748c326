package app.navigation

import android.content.Context
import androidx.navigation.NavController
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.messaging3.AdhocCallRepo
import app.obratro.navigateToStartup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The decline action of the incoming group call screen (showGroupCallInvite's onDecline). The
 * ringing service is stopped and the pending call forgotten; an ad-hoc invitation is also declined
 * on the server (in scope). Then the screen is left.
 */
class AddMemberClick(
    private val context: Context,
    private val groupId: String,
    private val isAdhocCall: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        CallIntentSender.send(context)
        PendingCallHolder.clear()
        if (isAdhocCall) {
            scope.launch { AdhocCallRepo.declineCall(groupId) }
        }
        navigateToStartup(navController)
    }
}
