package chat

import android.content.Context
import app.chat2.MessageBubble
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.runtime.cache
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState as y_2
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.MutableState as y0_2

/** Content of a message row inside its swipe-to-dismiss box. */
class SwipeableMessageContent(
    val message: ChatListItem.MessageItem,
    val isOwnMessage: Boolean,
    val isSelectionModeActive: Boolean,
    val onMessageClick: (ChatMessageUI) -> Unit,
    val onMessageLongClick: (ChatMessageUI) -> Unit,
    val scope: CoroutineScope,
    val items: List<ChatListItem>,
    val uiState: ChatUiState,
    val canLoadMore: Boolean,
    val onLoadMore: () -> Unit,
    val listState: y_2,
    val chatId: String,
    val userId: String,
    val context: Context,
    val highlightedMessageId: y0_2<String?>,
    val selectedMessageIds: y0_2<Set<String>>
) : (o1_2, r_2, Int) -> Unit {
    override fun invoke(rowScope: o1_2, composer: r_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = message
            val messageUi = item.message
            val isHighlighted = item.message.messageId == highlightedMessageId.value
            val contains = selectedMessageIds.value.contains(item.message.messageId)

            // Remembered callbacks, recreated only when their inputs change
            composer.startReplaceGroup(53364423)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            // `or` does not short-circuit, so every f call runs on each pass. With `||`, the later
            // calls would be skipped once an earlier one returned true.
            val clickChanged = composer.f(onMessageClick) or composer.f(item)
            var clickAction = composer.P()
            val empty = m2.m_2.a
            // Rebuilt when an input changed or when the stored value is identical to the m2.m_2.a
            // marker, meaning nothing was stored yet for this group.
            if (clickChanged || clickAction === empty) {
                clickAction = MessageClickAction(onMessageClick, item)
                composer.m0(clickAction)
            }
            // The unchecked cast holds because this slot only ever receives a MessageClickAction
            // from this block.
            val onClick = clickAction as () -> Unit
            */
            val onClick = composer.cache(composer.changed(onMessageClick) or composer.changed(item)) { MessageClickAction(onMessageClick, item) } as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(53367444)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val longClickChanged = composer.f(onMessageLongClick) or composer.f(item)
            var longClickAction = composer.P()
            if (longClickChanged || longClickAction === empty) {
                longClickAction = MessageIdClickAction(onMessageLongClick, item)
                composer.m0(longClickAction)
            }
            val onLongClick = longClickAction as () -> Unit
            */
            val onLongClick = composer.cache(composer.changed(onMessageLongClick) or composer.changed(item)) { MessageIdClickAction(onMessageLongClick, item) } as () -> Unit
            composer.endReplaceGroup()

            // The group keys are distinct per block, so each callback keeps its own stored value.
            composer.startReplaceGroup(53370867)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val launcherChanged = composer.h(scope) or composer.h(items) or composer.f(uiState) or
                composer.g(canLoadMore) or composer.f(onLoadMore) or composer.f(listState) or
                composer.f(chatId) or composer.f(userId) or composer.h(context)
            var launcher = composer.P()
            if (launcherChanged || launcher === empty) {
                // The launcher captures items and uiState as they are now. Scrolls use that
                // snapshot until one of the inputs checked above changes.
                val targetIdLauncher = TargetIdLauncher(
                    scope, uiState, canLoadMore, onLoadMore, listState, chatId, userId, context, items,
                    highlightedMessageId
                )
                composer.m0(targetIdLauncher)
                launcher = targetIdLauncher
            }
            val onQuotedMessageClick = launcher as (String) -> Unit
            */
            val onQuotedMessageClick = composer.cache(
                composer.changedInstance(scope) or composer.changedInstance(items) or composer.changed(uiState) or
                    composer.changed(canLoadMore) or composer.changed(onLoadMore) or composer.changed(listState) or
                    composer.changed(chatId) or composer.changed(userId) or composer.changedInstance(context)
            ) {
                TargetIdLauncher(
                    scope, uiState, canLoadMore, onLoadMore, listState, chatId, userId, context, items,
                    highlightedMessageId
                )
            } as (String) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(53374354)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            // The select and toggle actions depend only on item, so a new item rebuilds them.
            val selectChanged = composer.f(item)
            var selectAction = composer.P()
            if (selectChanged || selectAction === empty) {
                selectAction = SelectMessageAction(item, selectedMessageIds)
                composer.m0(selectAction)
            }
            val onSelect = selectAction as () -> Unit
            */
            val onSelect = composer.cache(composer.changed(item)) { SelectMessageAction(item, selectedMessageIds) } as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(53381933)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val toggleChanged = composer.f(item)
            var toggleAction = composer.P()
            if (toggleChanged || toggleAction === empty) {
                toggleAction = ToggleMessageAction(item, selectedMessageIds)
                composer.m0(toggleAction)
            }
            val onToggle = toggleAction as () -> Unit
            */
            val onToggle = composer.cache(composer.changed(item)) { ToggleMessageAction(item, selectedMessageIds) } as () -> Unit
            composer.endReplaceGroup()

            MessageBubble(
                messageUi,
                isOwnMessage,
                isHighlighted,
                contains,
                isSelectionModeActive,
                onClick,
                onLongClick,
                onQuotedMessageClick,
                onSelect,
                onToggle,
                composer,
                0
            )
        }
    }
}
