package app.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import app.call5.CallViewModel
import app.coroutine.MultiCaseSuspendLambda
import com.cyvofen.govchat.core.model.CallFlowState

/**
 * Opens the call screen when a 1:1 call starts ringing, incoming or outgoing, whatever route is
 * shown. CallOverlayHost draws it. A group call that starts (GROUP_CALL_START) rings on its
 * incoming screen, or waits while another call goes on (MultiCaseSuspendLambda case 2, which hands
 * each one to CallEventCollector kind 4 with the navigation and the 1:1 call's state).
 */
@Composable
fun IncomingCallObserver(viewModel: CallViewModel, navController: NavController) {
    LaunchedEffect(viewModel) {
        viewModel.callStateFlow.collect { state ->
            if (state == CallFlowState.INCOMING || state == CallFlowState.OUTGOING) {
                OpenCallScreen.open()
            }
        }
    }
    // The screens that the call signals open (an ad hoc call's invitation rings on its incoming screen).
    LaunchedEffect(viewModel, navController) {
        viewModel.navEventsFlow.collect { route -> navController.navigate(route) { launchSingleTop = true } }
    }
    val callFlowState = viewModel.callFlowState.collectAsState()
    LaunchedEffect(viewModel, navController) {
        MultiCaseSuspendLambda(navController, viewModel, callFlowState, 2).invoke(Unit)
    }
}
