package app.navigation

import android.content.Context
import androidx.navigation.NavController
import app.call6.PendingCallHolder
import app.coroutine.MultiCaseSuspendLambda
import app.callservice.CallIntentSender
import app.groupcall.GroupCallViewModel
import app.obratro.navigateToStartup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallStartAction(
    val context: Context,
    val startCall: Boolean,
    val scope: CoroutineScope,
    val callManager: GroupCallViewModel,
    val callerId: String,
    val number: String,
    val navigator: NavController,
) : () -> Any? {
    override fun invoke(): Any? {
        // The intent is sent before either branch, so it goes out whether or not startCall is set.
        CallIntentSender.send(context)
        // The pending call is cleared either way (IntentRouter.onResume shows one left set again). With
        // startCall the work runs in scope, where navigation is left to case 7. Otherwise the group
        // call starts at once and startup is opened here.
        PendingCallHolder.clear()
        if (startCall) {
            scope.launch(block = MultiCaseSuspendLambda(callerId, callManager, navigator, null, 7) as suspend CoroutineScope.() -> Unit)
        } else {
            callManager.joinGroupCall(callerId, number)
            navigateToStartup(navigator)
        }
        return Unit
    }
}
