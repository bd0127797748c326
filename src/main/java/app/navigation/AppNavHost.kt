package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import app.auth.AuthViewModel
import app.call5.CallViewModel
import app.contacts.ContactRepository
import app.groupcall.GroupCallViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The app's navigation host and what it draws over the graph: ScreenContentLambda's full-size box
 * holds the NavHost (starting on check_status, its graph built by NavHostBuilder kind 0 from the view
 * models, the scope and the call state) and the call gate above it (UiUtils.renderGroupCallGate).
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    appViewModel: ContactRepository,
    authViewModel: AuthViewModel,
    context: Context,
    callViewModel: CallViewModel,
    groupCallViewModel: GroupCallViewModel,
    scope: CoroutineScope,
    callState: State<*>,
) {
    ScreenContentLambda(
        navController, appViewModel, authViewModel, context, callViewModel, groupCallViewModel, scope, callState,
    ).invoke(currentComposer, 0)
}
