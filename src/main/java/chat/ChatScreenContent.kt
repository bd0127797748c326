package chat

import android.content.Context
import app.actions.ListScrollAction
import app.tasks.RepositoryCallback
import app.ui.theme.AppColors as ColorPalette
import app.widgets.ListScrollContent
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import kotlinx.coroutines.CoroutineScope

class ChatScreenContent(
    private val uiState: ChatUiState,
    private val onLoadMore: () -> Unit,
    private val scope: CoroutineScope,
    private val listState: l1.y_2,
    private val messages: List<ChatMessageUI>,
    private val onSendMessage: (String) -> Unit,
    private val isSending: Boolean,
    private val canLoadMore: Boolean,
    private val onRetry: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val isOnline: Boolean,
    private val replyText: String,
    private val chatId: String,
    private val context: Context,
    private val onOpen: (String) -> Unit,
    private val loadingState: m2.y0_2<*>,
    private val errorState: m2.y0_2<*>,
    private val emptyState: m2.y0_2<*>,
    private val pendingState: m2.e1_2,
    private val isScrollHidden: m2.v2_2<Boolean>
) : (j1.f1_2, m2.r_2, Int) -> Unit {
    /**
     * Builds a container with the GroupCallSignals content and one extra control placed at
     * bottomEnd. That control is a button when pendingState.h() is positive, and animated
     * ListScrollContent otherwise.
     */
    override operator fun invoke(p1: j1.f1_2, p2: m2.r_2, p3: Int) {
        val bottomEnd = a3.d_2.V
        var value: Int
        // When the 6 bits of p3 are clear, 4 or 2 is added depending on p2.f(p1); otherwise p3 is
        // kept. With p3 = 0 and p2.f false, value is 2.
        if (p3 and 6 == 0) {
            value = p3 or (if (p2.f(p1)) 4 else 2)
        } else {
            value = p3
        }
        // (value and 0x13) equals 18 only when bits 0x10 and 0x2 are set and 0x1 is clear, as in
        // 18 or 22. A value of 2 never matches, so the body runs.
        if ((value and 0x13) == 18 && p2.E()) {
            p2.V()
        } else {
            val modifier = a3.p_2.a
            val paddedModifier = j1.c_2.s(modifier, p1)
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
            val state = uiState
            val loadingMore = state.isLoadingMore
            val fillMaxSize = j1.q1_2.c
            val contentAlignment = a3.d_2.b
            // Everything the list needs goes into one GroupCallSignals instance. It is passed as
            // the content argument of k2.j_2.a along with loadingMore and onLoadMore.
            val content = u2.j_2.c(
                -1414973392,
                GroupCallSignals(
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
                p2
            )
            k2.j_2.a(loadingMore, onLoadMore, fillMaxSize, null, contentAlignment, null, content, p2, 1597824, 40)
            val pendingCount = pendingState
            val boxScope = j1.t_2.a
            if (pendingCount.h() > 0) {
                // Each p2.b0 in these branches is followed by p2.p(false) on the same path. Keep
                // them paired when editing either branch.
                p2.b0(-1390056374)
                val buttonModifier = j1.q1_2.d(
                    j1.c_2.x(boxScope.a(modifier, bottomEnd), 0.0f, 0.0f, 16f, 16f, 3),
                    40f
                )
                val containerColor = ColorPalette.buttonContainerColor
                val contentColor = ColorPalette.buttonContentColor
                val shape = q1.e_2.a
                val text = u2.j_2.c(-93694459, RepositoryCallback(pendingCount, 1), p2)
                val icon = ChatLambdaCache.emptyStateContent
                p2.b0(232256164)
                val invalid = p2.h(scope) or p2.f(listState)
                // The click action is stored and reused. A new ListScrollAction is built only when
                // invalid is true or the slot holds m2.m_2.a.
                var remembered = p2.P()
                if (invalid || remembered === m2.m_2.a) {
                    remembered = ListScrollAction(scope, listState, pendingCount, 19)
                    p2.m0(remembered)
                }
                val onClick = remembered as () -> Unit
                p2.p(false)
                i2.c2_2.a(text, onClick, buttonModifier, false, shape, containerColor, contentColor, null, p2, 14155830)
                p2.p(false)
            } else {
                p2.b0(-1389105697)
                // The scroll content can show only when isScrollHidden is false and
                // pendingState.h() is not positive.
                val visible = !isScrollHidden.value
                val enter = a1.y0_2.e(null, 0.0f, 7).a(a1.y0_2.c(null, 3))
                val exit = a1.y0_2.f(null, 0.0f, 0L, 7).a(a1.y0_2.d(null, 3))
                a1.i0_2.c(
                    visible,
                    j1.c_2.x(boxScope.a(modifier, bottomEnd), 0.0f, 0.0f, 16f, 16f, 3),
                    enter,
                    exit,
                    null,
                    u2.j_2.c(1817873362, ListScrollContent(scope, messages, listState, 3), p2),
                    p2,
                    200064,
                    16
                )
                p2.p(false)
            }
            p2.p(true)
        }
    }
}
