/*
 * Builds the Compose content for two navigation destinations, and the constructor used picks the
 * screen. The group-call branch reads groupId, groupName and isVideo from the back-stack
 * arguments. It restarts a StateObserverSuspendLambda effect whenever a value derived from
 * CallCoordinator.state changes, then shows the group call invite with remembered join and
 * add-member actions. The other branch sets up the home screen: LaunchedEffect blocks follow the
 * pending chat target, the session timestamp and a one-time view-model binding, then
 * HomeRouteContent is drawn inside MainScaffold.
 */
package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel as composeViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.call.flow.IndexedFlow
import app.call3.CallCoordinator
import app.call5.CallViewModel
import app.calls.AppHelpers
import app.call6.PendingCallHolder
import app.call6.CallIdHolder
import app.contacts.ContactRepository as PendingNavigation
import app.groupcall.GroupCallViewModel
import app.home.HomeViewModel
import app.home.MainScaffold
import app.share.CoroutineTask
import app.security3.SessionEvents
import app.startup.ViewModelBindingTask
import kotlinx.coroutines.CoroutineScope

// Navigation destination content; routeId selects which of the two screens is rendered.
class GroupRouteLambda {
    /**
     * Set to 0 by the group-call constructor and 1 by the other; invoke treats any value but 0 as
     * the home branch.
     */
    val routeId: Int
    /**
     * Holds the CoroutineScope when routeId is 0 and the PendingNavigation when it is 1; invoke
     * casts by routeId, so the pairing must not change.
     */
    val dependency: Any
    val navController: NavController
    /**
     * Likewise a GroupCallViewModel for routeId 0 and a CallViewModel for 1, cast back in invoke.
     */
    val viewModel: ViewModel
    val context: Context

    constructor(
        pendingNavigation: PendingNavigation,
        navController: NavController,
        viewModel: CallViewModel,
        context: Context
    ) {
        routeId = 1
        dependency = pendingNavigation
        this.navController = navController
        this.viewModel = viewModel
        this.context = context
    }

    constructor(
        navController: NavController,
        context: Context,
        scope: CoroutineScope,
        viewModel: GroupCallViewModel
    ) {
        routeId = 0
        this.navController = navController
        this.context = context
        dependency = scope
        this.viewModel = viewModel
    }

    @Composable
    fun invoke(contentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (routeId) {
            0 -> {
                // An empty groupId, whether missing or blank in the route, skips the whole screen
                // in the check below.
                val groupId = entry.arguments?.getString("groupId") ?: ""
                // A missing groupName gives an empty string. Navigation has already decoded the
                // argument; the '+' that URLEncoder writes for a space is turned back.
                val groupName = (entry.arguments?.getString("groupName") ?: "").replace('+', ' ')
                // toBoolean is true only for "true" in any case, so a missing value or "yes" gives
                // false.
                val isVideo = entry.arguments?.getString("isVideo")?.toBoolean() ?: false

                if (groupId.isNotEmpty()) {
                    // Until the flow first emits, the state reads false.
                    val callActiveState = IndexedFlow(CallCoordinator.state, 2).collectAsState(initial = false)
                    val isCallActive = callActiveState.value
                    // Keyed on isCallActive, the effect is cancelled and relaunched each time the
                    // value flips. The remembered block stays the same instance while the state
                    // object and controller are unchanged.
                    LaunchedEffect(
                        isCallActive,
                        remember(callActiveState, navController) {
                            StateObserverSuspendLambda(navController as androidx.navigation.NavHostController, callActiveState as androidx.compose.runtime.MutableState<*>, null, 1) as suspend CoroutineScope.() -> Unit
                        }
                    )

                    // True only when the pending call is ADHOC and its caller id equals this
                    // group, e.g. adhocCallerId "g1" on route groupId "g1".
                    val isAdhocCall = PendingCallHolder.kind == CallIdHolder.ADHOC && PendingCallHolder.adhocCallerId == groupId
                    val coroutineScope = dependency as CoroutineScope
                    val groupCallViewModel = viewModel as GroupCallViewModel

                    // A new CallStartAction is built only when one of these keys changes;
                    // otherwise recompositions reuse the same instance.
                    val onJoinCall = remember(
                        context,
                        isAdhocCall,
                        coroutineScope,
                        groupId,
                        groupCallViewModel,
                        navController,
                        groupName
                    ) {
                        CallStartAction(
                            context,
                            isAdhocCall,
                            coroutineScope,
                            groupCallViewModel,
                            groupId,
                            groupName,
                            navController
                        )
                    }
                    // Remembered on its own smaller key set, so it survives changes to groupName
                    // or the view model.
                    val onAddMember = remember(context, groupId, isAdhocCall, coroutineScope, navController) {
                        AddMemberClick(context, groupId, isAdhocCall, coroutineScope, navController)
                    }

                    AppHelpers.showGroupCallInvite(
                        conversationSubject = groupName,
                        isVideo = isVideo,
                        onJoin = onJoinCall as () -> Unit,
                        onDecline = onAddMember
                    )
                }
            }
            else -> {
                val callViewModel = viewModel as CallViewModel
                val pendingNavigation = dependency as PendingNavigation
                // Resolved from the current ViewModelStoreOwner, so the same HomeViewModel is
                // returned across recompositions of this entry.
                val homeViewModel = composeViewModel<HomeViewModel>()
                val homeState = homeViewModel.uiState.collectAsState()

                val routeState = pendingNavigation.targetChatId.collectAsState()
                val route = routeState.value
                // Restarts the CoroutineTask effect whenever targetChatId emits a new value.
                LaunchedEffect(
                    route,
                    remember(routeState, navController, pendingNavigation) {
                        CoroutineTask(navController, pendingNavigation, routeState, null, 5) as suspend CoroutineScope.() -> Unit
                    }
                )

                val timestampState = SessionEvents.timestamp.collectAsState()
                val timestamp: Long = timestampState.value
                // Relaunched on each new session timestamp, using the remembered observer with the
                // timestamp state.
                LaunchedEffect(
                    timestamp,
                    remember(timestampState, navController) {
                        StateObserverSuspendLambda(navController as androidx.navigation.NavHostController, timestampState as androidx.compose.runtime.MutableState<*>, null, 2) as suspend CoroutineScope.() -> Unit
                    }
                )

                // Keyed on Unit, so the binding task starts once when this content enters
                // composition and is not restarted by recomposition.
                LaunchedEffect(
                    Unit,
                    remember(callViewModel, homeViewModel) {
                        ViewModelBindingTask(callViewModel, homeViewModel, null, 21)
                    }
                )

                MainScaffold(navController) {
                    HomeRouteContent(homeViewModel, callViewModel, navController, context, homeState)
                }
            }
        }
    }
}
