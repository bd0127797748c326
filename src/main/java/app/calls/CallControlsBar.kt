package app.calls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.call.ui.CallControlsContent
import app.groupcall.GroupCallViewModel
import com.cyvofen.govchat.core.model.GroupCallUiState

/**
 * The group call's control bar ([CallControlsContent]) for the state [uiState], with [cutCount]
 * participants cut off by a moderator. The bar reads the state through a holder that is brought up
 * to date on every composition, as rememberUpdatedState does.
 */
@Composable
fun AnimatedVisibilityScope.CallControlsBar(
    viewModel: GroupCallViewModel,
    cutCount: Int,
    uiState: GroupCallUiState,
) {
    val state = remember { mutableStateOf(uiState) }.apply { value = uiState }
    val content = remember(viewModel, cutCount) { CallControlsContent(viewModel, cutCount, state) }
    content()
}
