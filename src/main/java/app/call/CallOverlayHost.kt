package app.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import app.calls.UiUtils
import app.ui.theme.CallBackgroundColor
import kotlinx.coroutines.launch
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
 * route) while OpenCallScreen is set and the call is not idle; a ringing call shows its caller's
 * header (UiUtils.renderCallTargetHeader) to answer or decline it, and so does a call taken on another
 * device while it says so. The end of the call takes it down.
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
            if (callState.value == CallFlowState.INCOMING || callState.value == CallFlowState.TAKEN_ON_OTHER_DEVICE) {
                // A call that rings: the caller's header, to answer or decline it; once another
                // device of the account answered it, the header says so over it.
                val uiState = viewModel.uiState.collectAsState()
                val context = LocalContext.current
                Box(modifier = Modifier.fillMaxSize().background(CallBackgroundColor)) {
                    UiUtils.renderCallTargetHeader(
                        uiState.value.targetId,
                        uiState.value.isVideoCall,
                        viewModel,
                        { viewModel.viewModelScope.launch { viewModel.rejectCall(context) } },
                        currentComposer,
                        0,
                    )
                }
            } else {
                CallScreen(
                    viewModel = viewModel,
                    onCallFinished = { OpenCallScreen.close() },
                )
            }
        }
    }
}
