package app.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import app.call2.CallScreen
import app.call5.CallViewModel
import com.cyvofen.govchat.core.model.CallFlowState

/**
 * Draws the 1:1 call screen above the navigation graph (in its own window, so it covers every
 * route) while OpenCallScreen is set and the call is not idle. The end of the call takes it down.
 */
@Composable
fun CallOverlayHost(viewModel: CallViewModel, navController: NavController) {
    val callState = viewModel.callStateFlow.collectAsState()
    val visible = OpenCallScreen.visible.collectAsState()

    LaunchedEffect(callState.value) {
        if (callState.value == CallFlowState.IDLE) {
            OpenCallScreen.close()
        }
    }

    if (visible.value && callState.value != CallFlowState.IDLE) {
        Dialog(
            onDismissRequest = { OpenCallScreen.close() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnClickOutside = false,
            ),
        ) {
            CallScreen(
                viewModel = viewModel,
                onCallFinished = { OpenCallScreen.close() },
            )
        }
    }
}
