package app.ui.panic

import app.compose.MicIcons
import app.compose.spacerThenStringResource
import app.pinsetup.AppUiHelpers
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import app.storage.storageText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable

/**
 * Blocked-users page: header, then exactly one of four bodies. The bodies are tried in this order:
 * loading, error message, empty text, list.
 */
class BlockedDevicesScreen(
    private val items: List<*>,
    private val showEmptyState: Boolean,
    private val emptyMessage: String?,
    private val onUnblock: (Any?) -> Unit
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        val center = Alignment.Center
        // Bits 6 describe padding and are filled with 4 or 2 only when the caller passed 0.
        val flags = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
        // 0x13 keeps bits 1, 2 and 16. A value of 18 is 16 + 2 with bit 1 clear. Only in that case
        // is E() consulted before skipping.
        if ((flags and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillMaxSize = Modifier.fillMaxSize()
            val columnModifier = fillMaxSize.padding(padding)
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val groupKey = composer.T.hashCode()
            val currentComposition = composer.l()
            val modifier = a3.a_2.c(columnModifier, composer)
            val nodeFactory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, currentComposition, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, groupKey, setKeyHash)
            val applyDeferred = a4.f_2.g
            m2.s_2.v(composer, applyDeferred)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), columnModifier)
            val spacing = Dimensions.itemSpacing
            val modifierCompanion = Modifier
            runComposable(composer, 0) { Spacer(modifierCompanion.height(spacing)) }

            val list = items
            val size = list.size
            val loading = showEmptyState
            // The header gets the count and the loading flag whatever body follows below.
            AppUiHelpers.BlockedListHeader(size, 0, composer, loading)

            // Loading hides the list only while it is empty. A non-empty list is shown even while
            // loading continues.
            if (loading && list.isEmpty()) {
                composer.startReplaceGroup(-722517259)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val centeredBox = j1.p_2.d(center, false)
                val boxKey = composer.T.hashCode()
                val boxLocalMap = composer.l()
                val boxModifier = a3.a_2.c(fillMaxSize, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, centeredBox, composer)
                m2.s_2.z(setLocals, boxLocalMap, composer)
                ComposeOutlines.setKeyHashAndApply(boxKey, composer, setKeyHash, composer, applyDeferred)
                m2.s_2.z(setModifier, boxModifier, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.box(center, false), fillMaxSize)
                runComposable(composer, 0) { CircularProgressIndicator(color = ColorPalette.accent) }
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                val message = emptyMessage
                // emptyMessage appears only when the list is empty. Once entries arrive, the
                // message is dropped without being cleared.
                if (message != null && list.isEmpty()) {
                    composer.startReplaceGroup(-722173996)
                    val emptyModifier = fillMaxSize.padding(Dimensions.largeSpacing)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = j1.p_2.d(center, false)
                    val boxKey2 = composer.T.hashCode()
                    val currentComposition2 = composer.l()
                    val emptyModifier2 = a3.a_2.c(emptyModifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
                    m2.s_2.z(setLocals, currentComposition2, composer)
                    ComposeOutlines.setKeyHashAndApply(boxKey2, composer, setKeyHash, composer, applyDeferred)
                    m2.s_2.z(setModifier, emptyModifier2, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(center, false), emptyModifier)
                    storageText(
                        message, null, ColorPalette.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyles.body, composer, 384, 1572864, 65530
                    )
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                    composer.endReplaceGroup()
                } else if (list.isEmpty()) {
                    composer.startReplaceGroup(-721630349)
                    val emptyModifier3 = fillMaxSize.padding(Dimensions.largeSpacing)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val emptyModifier4 = j1.p_2.d(center, false)
                    val boxKey4 = composer.T.hashCode()
                    val currentComposition3 = composer.l()
                    val emptyModifier5 = a3.a_2.c(emptyModifier3, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, emptyModifier4, composer)
                    m2.s_2.z(setLocals, currentComposition3, composer)
                    ComposeOutlines.setKeyHashAndApply(boxKey4, composer, setKeyHash, composer, applyDeferred)
                    m2.s_2.z(setModifier, emptyModifier5, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(center, false), emptyModifier3)
                    storageText(
                        composableValue(composer) { stringResource(R.string.blocked_empty) }, null, ColorPalette.textSecondary, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, TextStyles.body, composer, 384, 1572864, 65530
                    )
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-721031987)
                    // This adds a second spacing above the section header, on top of the one
                    // placed before the page header.
                    runComposable(composer, 0) { Spacer(modifierCompanion.height(spacing)) }
                    MicIcons.SectionHeader(composableValue(composer) { stringResource(R.string.blocked_list) }, null, null, composer, 0, 6)
                    val insets = Dimensions.horizontalPadding
                    val none = 0f
                    // The list gets horizontal insets only, matching the inset of the note below
                    // it.
                    val padding3 = PaddingValues(insets, none.dp, insets, none.dp)
                    val arrangement = Arrangement.spacedBy(none.dp)
                    composer.startReplaceGroup(1500775830)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val listChanged = composer.h(list)
                    */
                    val callback = onUnblock
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val needsUpdate = listChanged or composer.f(callback)
                    var content = composer.P()
                    // The item content is rebuilt only when the list or the callback changes, or
                    // when P() returns the m2.m_2.a marker.
                    if (needsUpdate || content === m2.m_2.a) {
                        content = InviteRoute(0, callback, list)
                        composer.m0(content)
                    }
                    */
                    val content = composer.cache(composer.changed(list) or composer.changed(callback)) { InviteRoute(0, callback, list) }
                    composer.endReplaceGroup()
                    lazyItemList(
                        null, null, padding3, false, arrangement, null, null, false, null,
                        content as (Any?) -> Unit, composer, 24960, 491
                    )
                    val note = spacerThenStringResource(
                        modifierCompanion, spacing, composer, R.string.blocked_unblock_note, composer
                    )
                    storageText(
                        note, modifierCompanion.padding(horizontal = insets), ColorPalette.textSecondary, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, TextStyles.caption, composer, 432, 1572864, 65528
                    )
                    composer.endReplaceGroup()
                }
            }

            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
    }
}

/**
 * LazyColumn with an explicit composer, in the positional form of the call above: modifier, state,
 * contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior,
 * userScrollEnabled, overscrollEffect, content, then the composer and the masks. The call gives
 * contentPadding and verticalArrangement (default mask 491); the others stay at their defaults.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
private fun lazyItemList(
    modifier: Modifier?,
    state: Any?,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal?,
    flingBehavior: Any?,
    userScrollEnabled: Boolean,
    overscrollEffect: Any?,
    content: (Any?) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = runComposable(composer, 0) {
    LazyColumn(
        modifier ?: Modifier,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment ?: Alignment.Start,
        content = content as LazyListScope.() -> Unit,
    )
}
