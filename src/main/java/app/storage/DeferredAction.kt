/*
 * Starts a kind-0 PagerScrollSuspend for page in scope, then calls callback only while
 * state.isSelectionMode is true; launch does not wait, so callback can run before the scroll ends.
 */
package app.storage

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.storage2.StorageUiState

class DeferredAction(
    private val scope: CoroutineScope,
    private val state: StorageUiState,
    private val callback: () -> Unit,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { PagerScrollSuspend(pagerState, page, 0).run() }
        if (state.isSelectionMode) {
            callback.invoke()
        }
        return Unit
    }
}
