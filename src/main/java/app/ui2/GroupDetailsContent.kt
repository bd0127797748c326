package app.ui2

import com.cyvofen.govchat.core.model.GroupDetailsUiState
import i2.n4_2
import j1.f1_2
import j1.q1_2
import m2.m_2
import m2.r_2
import m2.y0_2
import app.ui.theme.AppColors

class GroupDetailsContent(
    @JvmField val uiState: GroupDetailsUiState,
    @JvmField val onLeave: () -> Unit,
    @JvmField val onAdd: () -> Unit,
    @JvmField val onRefresh: () -> Unit,
    @JvmField val onSelect: (Any?) -> Unit,
    @JvmField val onNameChange: (Any?) -> Unit,
    @JvmField val onMemberClick: (Any?) -> Unit,
    @JvmField val groupName: String,
    @JvmField val nameState: y0_2,
    @JvmField val topicState: y0_2,
    @JvmField val avatarState: y0_2,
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
            changed = changed or if (composer.f(padding)) 4 else 2
        }
        // Skip recomposition when nothing changed
        if ((changed and 0x13) == 18 && composer.E()) {
            // Reached only with bits 0x10 and 0x2 set and 0x1 clear. For example, 16 plus 2 gives
            // 18, and 18 and 19 gives 18, so it may skip. 16 plus 4 gives 20, and 20 and 19 gives
            // 16, so it always redraws.
            composer.V()
        } else {
            val modifier = a3.p_2.a
            val paddedModifier = j1.c_2.s(modifier, padding)
            val fillMaxSize = q1_2.c
            val boxModifier = paddedModifier.e(fillMaxSize)
            val measurePolicy = j1.p_2.d(a3.d_2.a, false)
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
            val contentPadding = j1.c_2.d(7, 32)
            composer.b0(1648573171)
            // uiState is read once, and this same snapshot feeds both the list content and the
            // isLoading check below.
            val state = uiState
            // Every check is joined with non-short-circuit `or`, so each one runs on every pass.
            val invalid = composer.h(state) or
                composer.f(onLeave) or
                composer.f(onAdd) or
                composer.f(groupName) or
                composer.f(onSelect) or
                composer.g(showAdminControls) or
                composer.f(onNameChange) or
                composer.g(showMembers) or
                composer.f(onMemberClick) or
                composer.f(onRefresh)
            var listContent = composer.P()
            // GroupDetailsListContent is recreated when any checked input changed or the read
            // value is identical to m_2.a. Otherwise the earlier instance goes to the list.
            if (invalid || listContent === m_2.a) {
                listContent = GroupDetailsListContent(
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
                composer.m0(listContent)
            }
            composer.p(false)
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
            composer.b0(1648859126)
            // The loading indicator is emitted after the list and only while state.isLoading. The
            // b0/p(false) pair around it runs either way.
            if (state.isLoading) {
                n4_2.b(
                    j1.t_2.a.a(modifier, a3.d_2.e),
                    AppColors.loadingIndicator,
                    0.0f,
                    0L,
                    0,
                    composer,
                    48,
                    28
                )
            }
            composer.p(false)
            // p(true) comes last, after the two p(false) calls that close the b0 blocks.
            composer.p(true)
        }
        return Unit
    }
}
