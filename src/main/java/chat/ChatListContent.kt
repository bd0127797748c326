package chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the chat message `LazyColumn`: one keyed row per list item.
 */
class ChatListContent(
    val context: Context,
    val uiState: ChatUiState,
    val onRefresh: () -> Unit,
    val keyFn: (String) -> Unit,
    val onItemClick: (String) -> Unit,
    val onItemLongClick: (String) -> Unit,
    val onHeaderClick: (String) -> Unit,
    val title: String,
    val subtitle: String,
    val items: List<ChatListItem>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val stateA: MutableState<Set<String>>,
    val stateB: MutableState<Set<String>>,
    val stateC: MutableState<Set<String>>,
    val reversed: Boolean,
    val selectable: Boolean,
    val isLoading: Boolean
) : (LazyListScope) -> Unit {
    /**
     * Each row is keyed by item.id, so ids must be unique within items; LazyColumn throws on a
     * duplicate key. Stable keys also let a row keep its remembered state and scroll position when
     * items are inserted or reordered. Every row receives the full items list and the three shared
     * selection states.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.items(items, key = { item -> item.id }) { item ->
            ChatListRow(
                item,
                keyFn,
                reversed,
                onItemClick,
                selectable,
                onItemLongClick,
                onHeaderClick,
                scope,
                items,
                uiState,
                isLoading,
                onRefresh,
                listState,
                title,
                subtitle,
                context,
                stateA,
                stateB,
                stateC
            )
        }
    }
}
