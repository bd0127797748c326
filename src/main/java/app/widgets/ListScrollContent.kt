package app.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composer
import com.cyvofen.govchat.core.model.ChatListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.compose.runComposable

/**
 * Scroll-to-bottom button of the chat list, shown while the list is not at its end: a click
 * scrolls to the last item. [kind] is the id the caller passes for this content.
 */
class ListScrollContent(
    private val scope: CoroutineScope,
    private val messages: List<ChatListItem>,
    private val listState: LazyListState,
    private val kind: Int
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(visibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        runComposable(composer, changed) {
            SmallFloatingActionButton(onClick = {
                if (messages.isNotEmpty()) scope.launch { listState.animateScrollToItem(messages.lastIndex) }
            }) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
        }
    }
}
