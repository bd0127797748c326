/*
 * Renders one navigation destination, with behaviour chosen by kind. With kind 0, the five untyped
 * fields are read as a coroutine scope, group call view model, context, call view model and nav
 * controller. They back the callbacks that ChatRoute receives for the userId chat. Any other kind
 * reads the fields as transition state, entry, saveable state holder, a boolean state and a back
 * stack list state. It then draws the destination's registered content inside that entry's owners.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.TransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.LocalOwnersProvider
import app.chat3.ChatViewModel
import chat.ChatRoute
import app.call.OpenCallScreen
import app.groupcall.GroupCallViewModel
import app.call5.CallViewModel as CallVm
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.compose.composableAs

class ChatRouteContent(
    private val kind: Int,
    private val stateHolder: Any,
    private val entry: Any,
    private val context: Any,
    private val navState: Any,
    private val backStackFlow: Any,
) {
    /**
     * Each field is cast to a different type depending on kind, so a kind that does not match the
     * stored objects throws ClassCastException during composition.
     */
    @Composable
    operator fun invoke(builder: AnimatedContentScope, target: NavBackStackEntry) {
        if (kind == 0) {
            val scope = backStackFlow as CoroutineScope
            val groupCallViewModel = navState as GroupCallViewModel
            val appContext = context as Context
            val callViewModel = stateHolder as CallVm
            val navController = entry as NavController
            // A missing userId argument becomes an empty string, and that string is still passed
            // on as the contact id.
            val userId = target.arguments?.getString("userId") ?: ""
            val viewModel: ChatViewModel = viewModel()
            // The loader is remembered per view model and userId. LaunchedEffect reruns it only
            // when userId changes: moving from chat A to chat B loads again, but a plain
            // recomposition does not.
            val _onContactLoad = remember(viewModel, userId) { ContactSessionLoader(0, viewModel, userId) }
            LaunchedEffect(userId) { _onContactLoad(this) }

            // Each callback is remembered with the values it captures as keys, so ChatRoute gets
            // stable lambdas. The delete callback runs ContactCleanup on Dispatchers.IO in the
            // passed scope rather than in the composition.
            ChatRoute(
                viewModel,
                callViewModel,
                userId,
                remember(navController) { { navController.popBackStack() } },
                remember(callViewModel, appContext, userId) {
                    { isVideo: Boolean -> callViewModel.startCall(appContext, userId, isVideo) }
                },
                remember(navController) { { groupId: String? -> navController.navigate("group_details/$groupId") } },
                remember(groupCallViewModel) {
                    { groupId: String?, isVideo: Boolean -> groupCallViewModel.startGroupCall(groupId, isVideo) }
                },
                remember { { OpenCallScreen.open() } },
                remember(navController) { { contactId: String?, name: String -> navController.navigate("contact_profile/$contactId/" + URLEncoder.encode(name, "UTF-8")) } },
                remember(scope, userId, navController) {
                    { scope.launch(Dispatchers.IO) { ContactCleanup(0, userId, navController).invoke(this) } }
                },
                remember(viewModel) { { viewModel.loadOlderMessages() } },
                remember { {} }
            )
        } else {
            val isCurrentEntry = (stateHolder as TransitionState<*>).currentState == entry as NavBackStackEntry
            // Otherwise render the newest back stack entry that matches the requested one
            @Suppress("UNCHECKED_CAST")
            val current = if (!((navState as State<*>).value as Boolean) && !isCurrentEntry) {
                ((backStackFlow as State<*>).value as List<NavBackStackEntry>).lastOrNull { target == it }
            } else {
                // When the boolean state is true, or the transition already rests on the stored
                // entry, the requested entry is drawn as given.
                target
            }
            // lastOrNull gives null when no listed entry equals target, and then nothing is drawn.
            if (current != null) {
                // The destination's content is cast to an AnimatedContentScope lambda and called
                // with the builder scope inside the entry's owners.
                current.LocalOwnersProvider(context as SaveableStateHolder) { (composableAs<@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit>(NavDestinations.content(current.destination as ComposeNavigator.Destination)))(builder, current) }
            }
        }
    }
}
