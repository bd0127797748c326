/*
 * Shows the identity check for one contact. It builds the contact's ContactVerificationViewModel
 * through ViewModelFactory, collects its status flow as state, and starts SuspendTask 14 on the IO
 * dispatcher once per view model. The state, contact name, view model and context then go to
 * SecurityScreenContent inside a Scaffold with a back title bar. onBack is given both to the title
 * bar and to the content.
 */
package app.ui.panic

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contacts.verification.ContactVerificationViewModel
import app.contacts.verification.VerifyIdentityUiState
import app.contacts.verification.ViewModelFactory
import app.tasks.SuspendTask
import app.ui.components.BackTitleBar
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The route `verify_identity/{contactId}/{contactName}`: ContactVerificationViewModel (ViewModelFactory
 * kind 1) loads both fingerprints (SuspendTask 14), and SecurityScreenContent's branch 2 draws them
 * with mark verified or revoke, under a top bar with back; its Continue goes back too.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun VerifyIdentityScreen(contactId: String, contactName: String, onBack: () -> Unit) {
    // The factory is only used when no instance exists yet for this owner, so a different
    // contactId on the same owner gets the stored view model back.
    val viewModel: ContactVerificationViewModel = viewModel(factory = ViewModelFactory(contactId, 1))
    val context = LocalContext.current
    // collectAsState starts from the StateFlow's current value, so no initial value is needed.
    val state = (viewModel.statusState as kotlinx.coroutines.flow.StateFlow<VerifyIdentityUiState>).collectAsState()
    // The effect is keyed on the view model, so the task starts once per instance and not on every
    // recomposition; leaving composition cancels it.
    LaunchedEffect(viewModel) {
        // This launch is a child of the effect's scope: it runs off the main thread and is
        // cancelled along with the effect.
        launch(Dispatchers.IO, block = SuspendTask(viewModel, context, null, 14) as suspend CoroutineScope.() -> Unit)
    }
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = { BackTitleBar(stringResource(R.string.contact_security_fingerprint), onBack) },
        containerColor = AppColors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        SecurityScreenContent(state as MutableState<VerifyIdentityUiState>, contactName, viewModel, context, onBack)
            .invoke(padding, currentComposer, 0)
    }
}
