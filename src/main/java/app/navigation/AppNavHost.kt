package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.auth.AuthViewModel
import app.call5.CallViewModel
import app.contacts.ContactRepository
import app.groupcall.GroupCallViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The app's navigation host: starts on check_status, and its graph is the one NavHostBuilder
 * (kind 0) builds from the view models, the scope and the call state.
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
    @Suppress("UNCHECKED_CAST")
    val builder = NavHostBuilder(
        authViewModel, context, navController, appViewModel, callViewModel, groupCallViewModel, scope, callState,
    ) as NavGraphBuilder.() -> Unit
    NavHost(navController, startDestination = "check_status", builder = builder)
}
