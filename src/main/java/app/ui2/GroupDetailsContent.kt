package app.ui2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValues as f1_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.MutableState as y0_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import app.ui.theme.AppColors
import ui.compose.composableAs
import ui.compose.runComposable

class GroupDetailsContent(
    @JvmField val uiState: GroupDetailsUiState,
    @JvmField val onLeave: () -> Unit,
    @JvmField val onAdd: () -> Unit,
    @JvmField val onRefresh: () -> Unit,
    @JvmField val onSelect: (Any?) -> Unit,
    @JvmField val onNameChange: (Any?) -> Unit,
    @JvmField val onMemberClick: (Any?) -> Unit,
    @JvmField val groupName: String,
    @JvmField val nameState: y0_2<Boolean>,
    @JvmField val topicState: y0_2<Boolean>,
    @JvmField val avatarState: y0_2<Boolean>,
    @JvmField val showAdminControls: Boolean,
    @JvmField val showMembers: Boolean
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val padding = p1 as f1_2
        val composer = p2 as r_2
        var changed = (p3 as Number).toInt()
        // When both 0x6 bits are clear, the padding result is folded in: 4 if composer.f(padding)
        // is true, otherwise 2.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }
        // Skip recomposition when nothing changed
        if ((changed and 0x13) == 18 && composer.skipping) {
            // Reached only with bits 0x10 and 0x2 set and 0x1 clear. For example, 16 plus 2 gives
            // 18, and 18 and 19 gives 18, so it may skip. 16 plus 4 gives 20, and 20 and 19 gives
            // 16, so it always redraws.
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val paddedModifier = modifier.padding(padding)
            val fillMaxSize = Modifier.fillMaxSize()
            val boxModifier = paddedModifier.then(fillMaxSize)
            val measurePolicy = LayoutNodes.box(Alignment.TopStart, false)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = a3.a_2.c(boxModifier, composer)
            val factory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, materialized, composer)
            */
            LayoutNodes.startNode(composer, measurePolicy, boxModifier)
            val contentPadding = PaddingValues(vertical = 32.dp)
            composer.startReplaceGroup(1648573171)
            // uiState is read once, and this same snapshot feeds both the list content and the
            // isLoading check below.
            val state = uiState
            // Every check is joined with non-short-circuit `or`, so each one runs on every pass.
            val invalid = composer.changedInstance(state) or
                composer.changed(onLeave) or
                composer.changed(onAdd) or
                composer.changed(groupName) or
                composer.changed(onSelect) or
                composer.changed(showAdminControls) or
                composer.changed(onNameChange) or
                composer.changed(showMembers) or
                composer.changed(onMemberClick) or
                composer.changed(onRefresh)
            var listContent = composer.rememberedValue()
            // GroupDetailsLazyContent is recreated when any checked input changed or the slot is
            // empty. Otherwise the earlier instance goes to the list.
            if (invalid || listContent === r_2.Empty) {
                listContent = GroupDetailsLazyContent(
                    state,
                    onLeave,
                    onAdd,
                    onRefresh,
                    onSelect,
                    onNameChange,
                    onMemberClick,
                    groupName,
                    nameState,
                    topicState,
                    avatarState,
                    showAdminControls,
                    showMembers
                )
                composer.updateRememberedValue(listContent)
            }
            composer.endReplaceGroup()
            /* Library code inlined here (LazyColumn with its defaults), not built (the library's own copy runs):
            qc.f_2.e(
                fillMaxSize,
                null,
                contentPadding,
                false,
                null,
                null,
                null,
                false,
                null,
                listContent as (Any?) -> Unit,
                composer,
                390,
                506
            )
            */
            runComposable(composer, 0) { LazyColumn(fillMaxSize, contentPadding = contentPadding, content = composableAs<LazyListScope.() -> Unit>(listContent)) }
            composer.startReplaceGroup(1648859126)
            // The loading indicator is emitted after the list and only while state.isLoading. The
            // b0/p(false) pair around it runs either way.
            if (state.isLoading) {
                runComposable(composer, 0) { CircularProgressIndicator(LayoutNodes.align(modifier, Alignment.Center), AppColors.loadingIndicator) }
            }
            composer.endReplaceGroup()
            // The Box's node ends last, after the two group ends that close the replace groups.
            composer.endNode()
        }
        return Unit
    }
}
