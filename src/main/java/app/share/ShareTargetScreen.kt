package app.share

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.chat.ActionLambda
import app.ui.theme.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sharestate.ShareViewModel
import sharing.ShareDestination

/**
 * The route share_target: the contacts and groups that can receive the files shared into the app
 * (ActionLambda kind 3 draws the list). A tap on one sends every waiting file to it through the
 * share sender (CoroutineTask case 0: a FILE_PENDING row and a FileUploadWorker each), then
 * [onDone] leaves the screen (the graph's NavigationAction id 4, which drops the waiting intents);
 * back leaves it the same way. The first commit's own send action (ShareTargetListBuilder kind 0)
 * is not built: the task it launches is not in the tree. That class's other list kinds (3 and 4)
 * draw home's chat list (app/home2's HomeListContent).
 */
@Composable
fun ShareTargetScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    val viewModel: ShareViewModel = viewModel()
    // The share sender reads the files from a MutableState of the screen's state.
    val state = remember { mutableStateOf(viewModel.uiState.value) }
    LaunchedEffect(viewModel) { viewModel.uiState.collect { state.value = it } }
    val scope = rememberCoroutineScope()
    val onView = remember { mutableStateOf<Any?>(null) }
    val onPick: gi.d_2 = { chatId ->
        val send = CoroutineTask(context, listOf(ShareDestination(chatId as String)), state, null, 0)
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO) { (send as suspend CoroutineScope.() -> Any?).invoke(this) }
            onDone()
        }
    }
    BackHandler(onBack = onDone)
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        containerColor = AppColors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        @Suppress("UNCHECKED_CAST")
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            content = ActionLambda(state.value.contacts, state.value.groups, onPick, onView, 3) as LazyListScope.() -> Unit,
        )
    }
}
