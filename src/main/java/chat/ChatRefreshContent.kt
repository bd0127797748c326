package chat

import android.content.Context
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import j1.h1_2
import j1.q1_2
import j1.s_2
import kotlinx.coroutines.CoroutineScope
import session.y_2
import m2.r_2
import m2.y0_2

/** Message list shown inside the pull-to-refresh box. */
class ChatRefreshContent(
    val context: Context,
    val uiState: ChatUiState,
    val onLoadMore: () -> Unit,
    val onReplySwipe: (ChatMessageUI) -> Unit,
    val onMessageClick: (ChatMessageUI) -> Unit,
    val onMessageLongClick: (ChatMessageUI) -> Unit,
    val onMessageAction: (ChatMessageUI) -> Unit,
    val chatId: String?,
    val userId: String?,
    val items: List<ChatListItem>,
    val scope: CoroutineScope,
    val listState: y_2,
    val highlightedMessageId: y0_2<String?>,
    val selectedMessageIds: y0_2<Set<String>>,
    val pendingJump: y0_2<Boolean>,
    val showSenderNames: Boolean,
    val isSelectionModeActive: Boolean,
    val canLoadMore: Boolean
) : (s_2, r_2, Int) -> Unit {
    override fun invoke(boxScope: s_2, composer: r_2, changed: Int) {
        // Same skip rule as the other content lambdas: bit 0x10 set and bit 0x01 clear, e.g.
        // changed = 16.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val fillModifier = q1_2.c
            val arrangement = j1.i.c
            // 12 horizontal, 8 vertical content padding
            val horizontalPadding = 12f
            val verticalPadding = 8f
            // The padding arguments are passed as 12, 8, 12, 8.
            val padding = h1_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            composer.b0(-984019589)
            // Each argument is checked on every pass because `or` does not short-circuit. Any
            // reported change rebuilds the whole list body.
            val contentChanged = composer.h(items) or composer.f(onReplySwipe) or composer.g(showSenderNames) or
                composer.g(isSelectionModeActive) or composer.f(onMessageClick) or composer.f(onMessageLongClick) or
                composer.h(scope) or composer.f(uiState) or composer.g(canLoadMore) or composer.f(onLoadMore) or
                composer.f(listState) or composer.f(chatId) or composer.f(userId) or composer.h(context) or
                composer.f(onMessageAction)
            var content = composer.P()
            if (contentChanged || content === m2.m_2.a) {
                // ChatListContent takes onMessageAction before onMessageClick, unlike this class's
                // constructor. Both parameters are function types, so swapping them still
                // compiles, and this argument order must be kept.
                val listContent = ChatListContent(
                    context, uiState, onLoadMore, onReplySwipe, onMessageAction, onMessageClick,
                    onMessageLongClick, chatId, userId, items, scope, listState, highlightedMessageId,
                    selectedMessageIds, pendingJump, showSenderNames, isSelectionModeActive, canLoadMore
                )
                composer.m0(listContent)
                content = listContent
            }
            // The unchecked cast holds because this slot only ever receives a ChatListContent from
            // this block.
            val listBody = content as (Any?) -> Unit
            composer.p(false)
            // listState is shared with the scroll launchers built inside each row, so their
            // scrolls act on this list.
            qc.f_2.e(
                fillModifier, listState, padding, true, arrangement, null, null, false, null, listBody, composer,
                28038, 480
            )
        }
    }
}
