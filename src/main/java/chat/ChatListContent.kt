package chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI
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
    val keyFn: (ChatMessageUI) -> Unit,
    val onItemClick: (CallMessageData) -> Boolean,
    val onItemLongClick: (ChatMessageUI) -> Unit,
    val onHeaderClick: (ChatMessageUI) -> Unit,
    val title: String,
    val subtitle: String,
    val items: List<ChatListItem>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val stateA: MutableState<ChatMessageUI?>,
    val stateB: MutableState<Set<String>>,
    val stateC: MutableState<Set<String>>,
    val reversed: Boolean,
    val selectable: Boolean,
    val isLoading: Boolean
) : (LazyListScope) -> Unit {
    /**
     * Each row is keyed by ChatItemMapper (kind and id), so keys must be unique within items; LazyColumn throws on a
     * duplicate key. Stable keys also let a row keep its remembered state and scroll position when
     * items are inserted or reordered. Every row receives the full items list and the three shared
     * selection states.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.items(items.size, key = { index -> ChatItemMapper(6)(items[index])!! }) { index ->
            ChatListItemContent(
                items,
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
            )(this, index, currentComposer, 0)
        }
    }
}
