package app.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.call5.CallViewModel
import com.cyvofen.govchat.core.model.CallFlowState

/**
 * Opens the call screen when a 1:1 call starts ringing, incoming or outgoing, whatever route is
 * shown. CallOverlayHost draws it.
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
}
