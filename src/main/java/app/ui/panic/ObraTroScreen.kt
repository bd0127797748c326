package app.ui.panic

import app.compose.MicIcons
import app.obratro.ObraTroHeader
import app.obratro.HintText
import app.obratro.ObraTroEmptyState
import app.compose.spacerThenStringResource
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import androidx.compose.material3.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
 * Linked-devices page. The link button is always shown. The body below it follows the same
 * four-way order as the blocked page: loading, error, empty, list.
 */
class ObraTroScreen(
    private val devices: List<*>,
    private val showEmpty: Boolean,
    private val emptyMessage: String?,
    private val onRevoke: (Any?) -> Unit,
    private val onLinkDevice: () -> Unit
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        // Bits 6 describe padding and are filled with 4 or 2 only when the caller passed 0.
        val flags = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
        // 0x13 keeps bits 1, 2 and 16. Only a value of 18 (16 + 2, bit 1 clear) lets E() decide to
        // skip.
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

            val listValue = devices
            val listSize = listValue.size
            val loading = showEmpty
            // The header gets the count and loading flag before any branch is chosen.
            runComposable(composer, 0) { ObraTroHeader(listSize, loading) }

            runComposable(composer, 0) { Spacer(modifierCompanion.height(spacing)) }
            val insets = Dimensions.horizontalPadding
            val ctaModifier = modifierCompanion.padding(horizontal = insets)
            // The button box uses a3.d_2.a, while the loading box below uses a3.d_2.e.
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val ctaBox = j1.p_2.d(a3.d_2.a, false)
            val ctaGroup = composer.T.hashCode()
            val ctaLocals = composer.l()
            val ctaMod = a3.a_2.c(ctaModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, ctaBox, composer)
            m2.s_2.z(setLocals, ctaLocals, composer)
            ComposeOutlines.setKeyHashAndApply(ctaGroup, composer, setKeyHash, composer, applyDeferred)
            m2.s_2.z(setModifier, ctaMod, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), ctaModifier)
            // The button is composed on every path, so a device can be linked while loading or
            // after an error.
            app.chat2.ActionButton(
                composableValue(composer) { stringResource(R.string.link_device_cta) }, onLinkDevice, androidx.compose.ui.Modifier, app.ui.buttons.ButtonVariant.Primary, false, composer, 0, 60
            )
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()

            // Loading hides the list only while it is empty.
            if (loading && listValue.isEmpty()) {
                composer.startReplaceGroup(-2128930803)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val emptyBox = j1.p_2.d(a3.d_2.e, false)
                val emptyGroup = composer.T.hashCode()
                val emptyLocals = composer.l()
                val emptyMod = a3.a_2.c(fillMaxSize, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, emptyBox, composer)
                m2.s_2.z(setLocals, emptyLocals, composer)
                ComposeOutlines.setKeyHashAndApply(emptyGroup, composer, setKeyHash, composer, applyDeferred)
                m2.s_2.z(setModifier, emptyMod, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), fillMaxSize)
                runComposable(composer, 0) { CircularProgressIndicator(color = ColorPalette.accent) }
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                val message = emptyMessage
                // The error text appears only when the list is empty. A non-empty list wins over
                // emptyMessage.
                if (message != null && listValue.isEmpty()) {
                    composer.startReplaceGroup(-2128601304)
                    runComposable(composer, 0) { HintText(message) }
                    composer.endReplaceGroup()
                } else if (listValue.isEmpty()) {
                    composer.startReplaceGroup(-2128499593)
                    runComposable(composer, 0) { ObraTroEmptyState() }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-2128369269)
                    // The section header shows the device count next to the title.
                    MicIcons.SectionHeader(
                        spacerThenStringResource(
                            modifierCompanion,
                            Dimensions.sectionSpacing,
                            composer,
                            R.string.linked_devices_section_active,
                            composer
                        ),
                        null,
                        listValue.size,
                        composer,
                        0,
                        2
                    )
                    val none = 0f
                    val sectionPadding = PaddingValues(insets, none.dp, insets, none.dp)
                    val sectionArrangement = Arrangement.spacedBy(none.dp)
                    composer.startReplaceGroup(208455140)
                    val listChanged = composer.changedInstance(listValue)
                    val callback = onRevoke
                    val needsUpdate = listChanged or composer.changed(callback)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var content = composer.P()
                    // Rows are rebuilt only when the list or onRevoke changes, or when P() returns
                    // the m2.m_2.a marker. Kind 1 sets this list apart from the blocked-users
                    // list, which uses kind 0.
                    if (needsUpdate || content === m2.m_2.a) {
                        content = InviteRoute(1, callback, listValue)
                        composer.m0(content)
                    }
                    */
                    val content = composer.cache(needsUpdate) { InviteRoute(1, callback, listValue) }
                    composer.endReplaceGroup()
                    runComposable(composer, 0, { LazyColumn(
                        contentPadding = sectionPadding, verticalArrangement = sectionArrangement,
                        content = content) }
                    )
                    val revokeNote = spacerThenStringResource(
                        modifierCompanion, spacing, composer, R.string.linked_devices_revoke_note, composer
                    )
                    runComposable(composer, 0, { Text(
                        revokeNote, modifierCompanion.padding(horizontal = insets), ColorPalette.textSecondary,
                        style = TextStyles.caption) }
                    )
                    // Only the list branch adds this bottom spacing below the revoke note.
                    runComposable(composer, 0) { Spacer(modifierCompanion.height(Dimensions.largeSpacing)) }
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
