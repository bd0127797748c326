package app.navigation

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.contacts.ContactRepository
import app.groupcall.GroupCallViewModel
import app.main.GroupCallInfo
import kotlinx.coroutines.coroutineScope

/**
 * Handles the app view model's state in the root composable: a pending group call is answered by
 * IncomingGroupCallCoroutine (kind 0), which clears it once handled.
 */
object AppStateHandler {
    suspend fun handle(
        uiState: GroupCallInfo?,
        navController: androidx.navigation.NavController,
        context: Context,
        groupCallViewModel: GroupCallViewModel,
        appViewModel: ContactRepository,
    ) {
        coroutineScope {
            IncomingGroupCallCoroutine(mutableStateOf(uiState), navController, context, groupCallViewModel, appViewModel).invoke(this)
        }
    }
}
