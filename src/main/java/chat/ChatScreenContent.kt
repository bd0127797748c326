package chat

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.ui.unit.dp
import ui.compose.runComposable
import app.chat2.LayoutNodes
import androidx.compose.runtime.cache
import app.actions.ListScrollAction
import app.tasks.RepositoryCallback
import app.ui.theme.AppColors as ColorPalette
import app.widgets.ListScrollContent
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatListItem
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import kotlinx.coroutines.CoroutineScope

class ChatScreenContent(
    private val uiState: ChatUiState,
    private val onLoadMore: () -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val messages: List<ChatListItem>,
    private val onSendMessage: (ChatMessageUI) -> Unit,
    private val isSending: Boolean,
    private val canLoadMore: Boolean,
    private val onRetry: (ChatMessageUI) -> Unit,
    private val onDelete: (ChatMessageUI) -> Unit,
    private val isOnline: Boolean,
    private val replyText: String,
    private val chatId: String,
    private val context: Context,
    private val onOpen: (CallMessageData) -> Boolean,
    private val loadingState: MutableState<ChatMessageUI?>,
    private val errorState: MutableState<Set<String>>,
    private val emptyState: MutableState<Set<String>>,
    private val pendingState: MutableIntState,
    private val isScrollHidden: State<Boolean>
) : (PaddingValues, Composer, Int) -> Unit {
    /**
     * Builds a container with the ChatRefreshContent content and one extra control placed at
     * bottomEnd. That control is a button when pendingState.intValue is positive, and animated
     * ListScrollContent otherwise.
     */
    override operator fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        val bottomEnd = Alignment.BottomEnd
        var value: Int
        // When the 6 bits of p3 are clear, 4 or 2 is added depending on p2.f(p1); otherwise p3 is
        // kept. With p3 = 0 and p2.f false, value is 2.
        if (p3 and 6 == 0) {
            value = p3 or (if (p2.changed(p1)) 4 else 2)
        } else {
            value = p3
        }
        // (value and 0x13) equals 18 only when bits 0x10 and 0x2 are set and 0x1 is clear, as in
        // 18 or 22. A value of 2 never matches, so the body runs.
        if ((value and 0x13) == 18 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val paddedModifier = modifier.padding(p1)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val measurePolicy = j1.p_2.d(a3.d_2.a, false)
            val compositeKeyHash = p2.T.hashCode()
            val localMap = p2.l()
            val materializedModifier = a3.a_2.c(paddedModifier, p2)
            val constructor = a4.f_2.b
            // Création ou réutilisation du nœud conteneur
            p2.f0()
            if (p2.S) {
                p2.k(constructor)
            } else {
                p2.p0()
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, p2)
            m2.s_2.z(a4.f_2.d, localMap, p2)
            m2.s_2.p(p2, compositeKeyHash, a4.f_2.f)
            m2.s_2.v(p2, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, materializedModifier, p2)
            */
            LayoutNodes.startNode(p2, LayoutNodes.box(Alignment.TopStart, false), paddedModifier)
            val state = uiState
            val loadingMore = state.isLoadingMore
            val fillMaxSize = Modifier.fillMaxSize()
            val contentAlignment = Alignment.TopCenter
            // Everything the list needs goes into one ChatRefreshContent instance. It is passed as
            // the content argument of PullToRefreshBox along with loadingMore and onLoadMore.
            val content = composableLambda(
                p2, -1414973392, true,
                ChatRefreshContent(
                    context,
                    state,
                    onLoadMore,
                    onSendMessage,
                    onRetry,
                    onDelete,
                    onOpen,
                    replyText,
                    chatId,
                    messages,
                    scope,
                    listState,
                    loadingState,
                    errorState,
                    emptyState,
                    isSending,
                    canLoadMore,
                    isOnline
                ),
            )
            runComposable(p2, 0) { PullToRefreshBox(loadingMore, onLoadMore, fillMaxSize, contentAlignment = contentAlignment) { content(this, currentComposer, 0) } }
            val pendingCount = pendingState
            if (pendingCount.intValue > 0) {
                // Each p2.b0 in these branches is followed by p2.p(false) on the same path. Keep
                // them paired when editing either branch.
                p2.startReplaceGroup(-1390056374)
                val buttonModifier = (
                    LayoutNodes.align(modifier, bottomEnd).padding(end = 16.dp, bottom = 16.dp)
                ).height(40.dp)
                val containerColor = ColorPalette.buttonContainerColor
                val contentColor = ColorPalette.buttonContentColor
                val shape = CircleShape
                val text = composableLambda(p2, -93694459, true, RepositoryCallback(pendingCount, 1))
                val icon = ChatLambdaCache.navIconContent
                p2.startReplaceGroup(232256164)
                val invalid = p2.changedInstance(scope) or p2.changed(listState)
                // The click action is stored and reused. A new ListScrollAction is built only when
                // invalid is true or the slot holds m2.m_2.a.
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var remembered = p2.P()
                if (invalid || remembered === m2.m_2.a) {
                    remembered = ListScrollAction(scope, listState, pendingCount, 19)
                    p2.m0(remembered)
                }
                */
                val remembered = p2.cache(invalid) { ListScrollAction(scope, listState, pendingCount, 19) }
                val onClick = remembered as () -> Unit
                p2.endReplaceGroup()
                runComposable(p2, 0) { ExtendedFloatingActionButton({ text(currentComposer, 0) }, { icon(currentComposer, 0) }, onClick, buttonModifier, true, shape, containerColor, contentColor) }
                p2.endReplaceGroup()
            } else {
                p2.startReplaceGroup(-1389105697)
                // The scroll content can show only when isScrollHidden is false and
                // pendingState.h() is not positive.
                val visible = !isScrollHidden.value
                val enter = scaleIn().plus(fadeIn())
                val exit = scaleOut().plus(fadeOut())
                runComposable(p2, 0) { AnimatedVisibility(
                    visible,
                    LayoutNodes.align(modifier, bottomEnd).padding(end = 16.dp, bottom = 16.dp),
                    enter,
                    exit,
                    "AnimatedVisibility",
                    { ListScrollContent(scope, messages, listState, 3)(this, currentComposer, 0) }
                ) }
                p2.endReplaceGroup()
            }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            p2.p(true)
            */
            p2.endNode()
        }
    }
}
