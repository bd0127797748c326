package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.call.OpenCallScreen
import app.call5.CallViewModel
import call.CallManager
import app.chat2.CallOptionsSheet
import app.chat2.HomeScreen
import app.home.ConversationSelection
import app.home.HomeViewModel
import com.cyvofen.govchat.core.model.CallUI
import com.cyvofen.govchat.core.model.HomeUiState

/**
 * The home route's screen inside MainScaffold: HomeScreen wired to the routes and to the call
 * view model. A call picked in the calls tab or the contact picker asks for audio or video
 * (CallOptionsSheet) before it starts. A tap on a conversation opens its chat; a confirmed long
 * press deletes that conversation. The settings button of the top bar opens the profile, whose rows
 * hold the app's settings. An audio call under way shows as a bar above the tabs, whose tap brings
 * its call screen back. homeState is the home view model's state, which HomeScreen also reads for
 * itself.
 */
@Composable
fun HomeRouteContent(
    homeViewModel: HomeViewModel,
    callViewModel: CallViewModel,
    navController: NavController,
    context: Context,
    homeState: State<HomeUiState>,
) {
    val callHistory = homeViewModel.callHistory.collectAsState()
    val callToStart = remember { mutableStateOf<CallUI?>(null) }

    HomeScreen(
        viewModel = homeViewModel,
        callManager = remember(callViewModel) { CallManager(callViewModel) },
        callHistory = callHistory.value,
        onChatClick = { navController.navigate("chat/${it.id}") },
        onConversationClick = { navController.navigate("chat/${it.id}") },
        onCallClick = { callToStart.value = it },
        onSettingsClick = { navController.navigate("profile") },
        onActiveCallClick = { OpenCallScreen.open() },
        onLongClick = { contact, confirmed ->
            if (confirmed) {
                ConversationSelection.selected.value = mapOf(contact.id to true)
                homeViewModel.deleteSelected()
                // deleteSelected has read the selection; left there, the next home's first sync
                // (HomeSyncCoroutine's initialSync also calls deleteSelected) would delete the
                // conversation again, with what it received since.
                ConversationSelection.selected.value = emptyMap()
            }
        },
        onAddContactClick = { navController.navigate("add_contact") },
        onCreateGroupClick = { navController.navigate("create_group") },
    )

    val call = callToStart.value
    if (call != null) {
        CallOptionsSheet(
            name = call.name,
            onDismiss = { callToStart.value = null },
            onAudioCall = {
                callToStart.value = null
                callViewModel.startCall(context, call.id, false)
            },
            onVideoCall = {
                callToStart.value = null
                callViewModel.startCall(context, call.id, true)
            },
        )
    }
}
