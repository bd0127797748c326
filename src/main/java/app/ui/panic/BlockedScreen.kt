/*
 * Shows the blocked contacts screen. It takes BlockedViewModel from the current view-model owner,
 * collects its state flow, and passes the items, loading flag and error to BlockedDevicesScreen
 * inside a Scaffold with a back title bar. An unblock request from a row goes to the view model by
 * id.
 */
package app.ui.panic

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.security.BlockedViewModel
import app.ui.components.BackTitleBar
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

/**
 * The route `blocked`: the blocked contacts that BlockedViewModel loads (GET /v1/block), drawn by
 * BlockedDevicesScreen under a top bar with back; a row's Unblock unblocks that contact.
 */
@Composable
fun BlockedScreen(onBack: () -> Unit) {
    // viewModel() ties the instance to the current ViewModelStoreOwner, so it outlives
    // recompositions.
    val viewModel: BlockedViewModel = viewModel()
    // Each new state emission recomposes the Scaffold with the latest items, loading flag and
    // error.
    val state by viewModel.state.collectAsState()
    // Zero contentWindowInsets together with systemBarsPadding on the Scaffold apply the system
    // bar insets once instead of twice.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = { BackTitleBar(stringResource(R.string.settings_blocked), onBack) },
        containerColor = AppColors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        BlockedDevicesScreen(state.items, state.isLoading, state.error) { viewModel.unblock(it as String) }
            .invoke(padding, currentComposer, 0)
    }
}
