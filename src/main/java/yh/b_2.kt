package yh

import androidx.compose.runtime.MutableState
import app.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh of the chat list: shows the indicator, reloads the contacts and the files that
 * the list shows, and clears the indicator once the reloads are started.
 */
class b_2(
    val scope: CoroutineScope,
    val viewModel: HomeViewModel,
    val isRefreshing: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            isRefreshing.value = true
            viewModel.loadContacts()
            viewModel.loadFiles()
            isRefreshing.value = false
        }
    }
}
