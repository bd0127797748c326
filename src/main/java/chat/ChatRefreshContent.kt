package chat

import android.content.Context
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.BoxScope as s_2
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvofen.govchat.core.model.CallMessageData
import ui.compose.runComposable
import androidx.compose.foundation.lazy.LazyListState as y_2
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.MutableState as y0_2

/** Message list shown inside the pull-to-refresh box. */
class ChatRefreshContent(
    val context: Context,
    val uiState: ChatUiState,
    val onLoadMore: () -> Unit,
    val onReplySwipe: (ChatMessageUI) -> Unit,
    val onMessageClick: (ChatMessageUI) -> Unit,
    val onMessageLongClick: (ChatMessageUI) -> Unit,
    val onMessageAction: (CallMessageData) -> Boolean,
    val chatId: String,
    val userId: String,
    val items: List<ChatListItem>,
    val scope: CoroutineScope,
    val listState: y_2,
    val highlightedMessageId: y0_2<ChatMessageUI?>,
    val selectedMessageIds: y0_2<Set<String>>,
    val pendingJump: y0_2<Set<String>>,
    val showSenderNames: Boolean,
    val isSelectionModeActive: Boolean,
    val canLoadMore: Boolean
) : (s_2, r_2, Int) -> Unit {
    override fun invoke(boxScope: s_2, composer: r_2, changed: Int) {
        // Same skip rule as the other content lambdas: bit 0x10 set and bit 0x01 clear, e.g.
        // changed = 16.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillModifier = Modifier.fillMaxSize()
            val arrangement = Arrangement.Top
            // 12 horizontal, 8 vertical content padding
            val horizontalPadding = 12f
            val verticalPadding = 8f
            // The padding arguments are passed as 12, 8, 12, 8.
            val padding = PaddingValues(horizontalPadding.dp, verticalPadding.dp, horizontalPadding.dp, verticalPadding.dp)
            composer.startReplaceGroup(-984019589)
            // Each argument is checked on every pass because `or` does not short-circuit. Any
            // reported change rebuilds the whole list body.
            /* Library code inlined here (remember), not built (the library's own copy runs):
            val contentChanged = composer.h(items) or composer.f(onReplySwipe) or composer.g(showSenderNames) or
                composer.g(isSelectionModeActive) or composer.f(onMessageClick) or composer.f(onMessageLongClick) or
                composer.h(scope) or composer.f(uiState) or composer.g(canLoadMore) or composer.f(onLoadMore) or
                composer.f(listState) or composer.f(chatId) or composer.f(userId) or composer.h(context) or
                composer.f(onMessageAction)
            var content = composer.P()
            if (contentChanged || content === m2.m_2.a) {
            */
            val contentChanged = composer.changedInstance(items) or composer.changed(onReplySwipe) or composer.changed(showSenderNames) or
                composer.changed(isSelectionModeActive) or composer.changed(onMessageClick) or composer.changed(onMessageLongClick) or
                composer.changedInstance(scope) or composer.changed(uiState) or composer.changed(canLoadMore) or composer.changed(onLoadMore) or
                composer.changed(listState) or composer.changed(chatId) or composer.changed(userId) or composer.changedInstance(context) or
                composer.changed(onMessageAction)
            var content = composer.rememberedValue()
            if (contentChanged || content === r_2.Empty) {
                // ChatListContent takes onMessageAction before onMessageClick, unlike this class's
                // constructor; this argument order must be kept.
                val listContent = ChatListContent(
                    context, uiState, onLoadMore, onReplySwipe, onMessageAction, onMessageClick,
                    onMessageLongClick, chatId, userId, items, scope, listState, highlightedMessageId,
                    selectedMessageIds, pendingJump, showSenderNames, isSelectionModeActive, canLoadMore
                )
                /* Library code inlined here (remember), not built (the library's own copy runs):
                composer.m0(listContent)
                */
                composer.updateRememberedValue(listContent)
                content = listContent
            }
            // The unchecked cast holds because this slot only ever receives a ChatListContent from
            // this block.
            val listBody = content as (LazyListScope) -> Unit
            composer.endReplaceGroup()
            // listState is shared with the scroll launchers built inside each row, so their
            // scrolls act on this list. The items come oldest first and the newest is the last one
            // (the scroll-down button and the first jump go to it), so the list is laid out from
            // the top: reversed, it showed the newest text at the top and each day's header under it.
            runComposable(composer, 0) { LazyColumn(
                fillModifier, listState, padding, false, arrangement, content = listBody
            ) }
        }
    }
}
