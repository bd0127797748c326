package app.navigation

import android.content.Context
import androidx.compose.ui.relocation.BringIntoViewModifierNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import app.callservice.CallIntentSender
import app.chat.TaskRunner
import app.coroutine.MultiCaseSuspendLambda
import app.contacts.ContactRepository
import app.main.GroupCallInfo
import app.groupcall.GroupCallViewModel
/* used only by the library body kept as a comment below (kind 1):
import app.messaging2.CoroutineTask
*/
import app.ralmero.SecureDatabase
import com.cyvofen.govchat.core.services.CallService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

// Two coroutine bodies share this class; kind picks the one that runs.
class IncomingGroupCallCoroutine private constructor(
    val kind: Int,
    val state: Any?,
    val navigator: Any?,
    val context: Any?,
    val callRepository: Any?,
    val callViewModel: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 0 answers a pending group call invite. Parameter names do not match the fields: the
     * GroupCallViewModel is stored in callRepository and the ContactRepository in callViewModel.
     */
    constructor(
        state: androidx.compose.runtime.MutableState<GroupCallInfo?>,
        navigator: androidx.navigation.NavController,
        context: Context,
        callRepository: GroupCallViewModel,
        callViewModel: ContactRepository
    ) : this(0, state, navigator, context, callRepository, callViewModel)

    /**
     * Kind 1 reuses the fields for other types: shared goes into navigator, first into context,
     * second into callRepository and taskRunner into callViewModel. state stays null.
     */
    constructor(
        shared: BringIntoViewModifierNode,
        first: LayoutCoordinates,
        second: () -> Rect?,
        taskRunner: TaskRunner
    ) : this(1, null, shared, first, second, taskRunner)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind == 0) {
            val value = (state as androidx.compose.runtime.MutableState<GroupCallInfo?>).value
            if (value != null) {
                val groupId = value.groupId
                val callName = value.callName
                val navController = navigator as androidx.navigation.NavController
                // While the secure database is closed, nothing happens and the pending invite is
                // kept.
                if (SecureDatabase.isOpen()) {
                    if (value.isExternal) {
                        val withVideo = value.withVideo
                        // The call name is URL-encoded so that spaces or slashes cannot split the
                        // route; "Team A/B" becomes "Team+A%2FB".
                        navController.navigate(
                            "incoming_group_call/" + groupId + "/" + URLEncoder.encode(callName, "UTF-8") + "/" + withVideo,
                            NavGraphLambda(2)
                        )
                    } else {
                        CallService.hangupEvents
                        CallIntentSender.send(context as Context)
                        (callRepository as GroupCallViewModel).joinGroupCall(groupId, callName)
                    }
                    (callViewModel as ContactRepository).pendingGroupCall.value = null
                }
            }
            return Unit
        }

        /* Library code that R8 merged here, not built (the library's own copy runs):
        val shared = navigator as BringIntoViewModifierNode
        scope.launch(block = MultiCaseSuspendLambda(shared, context as LayoutCoordinates, callRepository as () -> Rect?, null, 10) as suspend CoroutineScope.() -> Unit)
        // Both tasks are launched in the caller's scope. Only the second Job is returned, so
        // cancelling it leaves the first one running.
        return scope.launch(block = CoroutineTask(shared, callViewModel as TaskRunner, null, 24))
        */
        return Unit
    }
}
