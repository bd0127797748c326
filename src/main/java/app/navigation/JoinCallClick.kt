package app.navigation

import android.content.Context
import androidx.navigation.NavController
import app.call6.PendingCallHolder
import app.callservice.CallIntentSender
import app.groupcall.GroupCallViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Join" on the incoming group call screen (incoming_group_call route). The ringing service is
 * stopped and the pending call forgotten, then an ad-hoc call accepts its invitation (in scope)
 * while a group call is joined. The screen is not left here: GroupRouteLambda's effect leaves it
 * once the call is alive.
 */
class JoinCallClick(
    private val context: Context,
    private val isAdhocCall: Boolean,
    private val scope: CoroutineScope,
    private val groupCallViewModel: GroupCallViewModel,
    private val groupId: String,
    private val groupName: String,
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        CallIntentSender.send(context)
        PendingCallHolder.clear()
        if (isAdhocCall) {
            scope.launch { groupCallViewModel.acceptAdHocInvitation(groupId) }
        } else {
            groupCallViewModel.joinGroupCall(groupId, groupName)
        }
    }
}
