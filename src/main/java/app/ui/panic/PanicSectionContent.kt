package app.ui.panic

import com.sylisec.omniiasec.R
import app.ui.components.SectionHeaders as Sections
import app.storage.storageText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.chat2.LayoutNodes
import app.chat2.composableValue
import app.compose.endNodes
import app.compose.spacerThenStringResource
import app.ui.panic.ComposeLambda as PanicToggleContent
import app.ui.panic.PanicChangeSection as PanicPinContent
import ui.compose.runComposable
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.IconSizes

/**
 * Content for the Panic section. Provides activation UI, PIN setup UI, and explanation.
 */
class PanicSectionContent(
    @JvmField val statusMessage: String?,
    @JvmField val showActivation: Boolean,
    @JvmField val remainingPanicDestructions: Boolean,
    @JvmField val destroyPublishedPublicKeysCount: Int,
    @JvmField val biometricDestroyMonitoringEnabled: (() -> Unit)?,
    @JvmField val panicFeatureOff: (() -> Unit)?
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is the content padding, p2 the composer, p3 the changed bit flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val contentPadding = p1 as PaddingValues
        val startRestartGroup = p2 as Composer
        val changed = (p3 as Number).toInt()
        val boxAlignment = Alignment.TopStart
        // When bits 1–2 of changed are clear, the padding's change state is computed here: 4 if f
        // reports a change, else 2. For example, changed = 0 with unchanged padding gives dirty =
        // 2.
        val dirty = if ((changed and 6) == 0) changed or (if (startRestartGroup.changed(contentPadding)) 4 else 2) else changed
        // 0x13 masks bits 0, 1 and 4; a result of 18 means bits 1 and 4 are set and bit 0 is
        // clear. For example, dirty = 18 can be skipped if E() agrees, while dirty = 20 gives 16
        // and always runs.
        if ((dirty and 0x13) == 18 && startRestartGroup.skipping) {
            startRestartGroup.skipToGroupEnd()
        } else {
            // Scrollable column holding all sections
            val columnModifier = Modifier.fillMaxWidth().padding(contentPadding)
                .verticalScroll(composableValue(startRestartGroup) { rememberScrollState() }, true)
                .padding(bottom = Dimens.bottomPadding)
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, startRestartGroup, 0)
            // The key hash is read before the node is started, then set on it after the measure
            // policy and locals.
            val columnKeyHash = startRestartGroup.T.hashCode()
            val columnLocals = startRestartGroup.l()
            val columnMaterialized = a3.a_2.c(columnModifier, startRestartGroup)
            val nodeFactory = a4.f_2.b
            // When S is true a new node is built with nodeFactory; otherwise p0 takes the existing
            // one. Every layout node below repeats this step and the setters in the same order.
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, startRestartGroup)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, columnLocals, startRestartGroup)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(startRestartGroup, columnKeyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(startRestartGroup, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnMaterialized, startRestartGroup)
            */
            LayoutNodes.startNode(startRestartGroup, LayoutNodes.column(Arrangement.Top, Alignment.Start, startRestartGroup, 0), columnModifier)
            val spacing = Dimens.spacing
            val modifier = Modifier
            runComposable(startRestartGroup, 0) { Spacer(modifier.height(spacing)) }

            // This group brackets the optional status message and must be closed by p(false)
            // whether or not the message is shown.
            startRestartGroup.startReplaceGroup(-421381340)
            val message = statusMessage
            if (message != null) {
                val messageStyle = AppTypography.body
                val messageColor = AppColors.statusText
                storageText(
                    message, modifier.padding(horizontal = Dimens.horizontalPadding), messageColor, 0L, null, null, null,
                    0L, null, 0L, 0, false, 0, 0, messageStyle, startRestartGroup, 432, 1572864, 65528
                )
                runComposable(startRestartGroup, 0) { Spacer(modifier.height(spacing)) }
            }
            startRestartGroup.endReplaceGroup()

            // This group brackets the activation and PIN blocks and is closed by p(false) after
            // them on every path.
            startRestartGroup.startReplaceGroup(-421366133)
            if (showActivation) {
                Sections.SectionHeader(composableValue(startRestartGroup) { stringResource(R.string.panic_section_activation) }, null, null, startRestartGroup, 0, 6)
                val activationPadding = Dimens.horizontalPadding
                val activationBox = modifier.padding(horizontal = activationPadding)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val activationPolicy = j1.p_2.d(boxAlignment, false)
                val activationKeyHash = startRestartGroup.T.hashCode()
                val activationLocals = startRestartGroup.l()
                val activationMaterialized = a3.a_2.c(activationBox, startRestartGroup)
                startRestartGroup.f0()
                if (startRestartGroup.S) {
                    startRestartGroup.k(nodeFactory)
                } else {
                    startRestartGroup.p0()
                }
                m2.s_2.z(setMeasurePolicy, activationPolicy, startRestartGroup)
                m2.s_2.z(setLocals, activationLocals, startRestartGroup)
                ComposeOutlines.applyKeyHash(activationKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
                m2.s_2.z(setModifier, activationMaterialized, startRestartGroup)
                */
                LayoutNodes.startNode(startRestartGroup, LayoutNodes.box(boxAlignment, false), activationBox)
                // The PIN section appears only when showActivation and remainingPanicDestructions
                // are both true.
                val pinEnabled = remainingPanicDestructions
                i0.h_2.h(
                    null,
                    composableValue(startRestartGroup) { rememberComposableLambda(838262824, true, PanicToggleContent(pinEnabled, 0, biometricDestroyMonitoringEnabled)) },
                    startRestartGroup, 48, 1
                )
                // p(true) closes the activation box node opened above.
                startRestartGroup.endNode()
                runComposable(startRestartGroup, 0) { Spacer(modifier.height(spacing)) }
                if (pinEnabled) {
                    Sections.SectionHeader(composableValue(startRestartGroup) { stringResource(R.string.panic_section_pin) }, null, null, startRestartGroup, 0, 6)
                    val pinBox = modifier.padding(horizontal = activationPadding)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val pinPolicy = j1.p_2.d(boxAlignment, false)
                    val pinKeyHash = startRestartGroup.T.hashCode()
                    val pinLocals = startRestartGroup.l()
                    val pinMaterialized = a3.a_2.c(pinBox, startRestartGroup)
                    startRestartGroup.f0()
                    if (startRestartGroup.S) {
                        startRestartGroup.k(nodeFactory)
                    } else {
                        startRestartGroup.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, pinPolicy, startRestartGroup)
                    m2.s_2.z(setLocals, pinLocals, startRestartGroup)
                    ComposeOutlines.applyKeyHash(pinKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
                    m2.s_2.z(setModifier, pinMaterialized, startRestartGroup)
                    */
                    LayoutNodes.startNode(startRestartGroup, LayoutNodes.box(boxAlignment, false), pinBox)
                    i0.h_2.h(
                        null,
                        composableValue(startRestartGroup) { rememberComposableLambda(-1729092349, true, PanicPinContent(destroyPublishedPublicKeysCount, panicFeatureOff)) },
                        startRestartGroup, 48, 1
                    )
                    // p(true) closes the PIN box node opened above.
                    startRestartGroup.endNode()
                    runComposable(startRestartGroup, 0) { Spacer(modifier.height(spacing)) }
                }
            }
            startRestartGroup.endReplaceGroup()

            Sections.SectionHeader(composableValue(startRestartGroup) { stringResource(R.string.panic_section_how) }, null, null, startRestartGroup, 0, 6)
            // destroyPublishedPublicKeysCount is the single format argument of the explanation
            // string.
            val explanation = composableValue(startRestartGroup) {
                stringResource(R.string.panic_explanation, *arrayOf<Any>(destroyPublishedPublicKeysCount))
            }
            val bodyStyle = AppTypography.body
            val bodyColor = AppColors.secondaryText
            val horizontalPadding = Dimens.horizontalPadding
            storageText(
                explanation, modifier.padding(horizontal = horizontalPadding), bodyColor, 0L, null, null, null, 0L, null,
                0L, 0, false, 0, 0, bodyStyle, startRestartGroup, 432, 1572864, 65528
            )
            Sections.SectionHeader(
                spacerThenStringResource(modifier, horizontalPadding, startRestartGroup, R.string.panic_section_erased, startRestartGroup),
                null, null, startRestartGroup, 0, 6
            )

            val erasedBox = modifier.padding(horizontal = horizontalPadding)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val erasedPolicy = j1.p_2.d(boxAlignment, false)
            val erasedKeyHash = startRestartGroup.T.hashCode()
            val erasedLocals = startRestartGroup.l()
            val erasedMaterialized = a3.a_2.c(erasedBox, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, erasedPolicy, startRestartGroup)
            m2.s_2.z(setLocals, erasedLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(erasedKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, erasedMaterialized, startRestartGroup)
            */
            LayoutNodes.startNode(startRestartGroup, LayoutNodes.box(boxAlignment, false), erasedBox)
            i0.h_2.h(null, DialogButtons.panicEraseSettings, startRestartGroup, 48, 1)
            startRestartGroup.endNode()
            // This spacer is sized by horizontalPadding, not spacing.
            runComposable(startRestartGroup, 0) { Spacer(modifier.height(horizontalPadding)) }

            // Warning box with an icon and text in a row
            val warningBox = modifier.padding(horizontal = horizontalPadding).clip(AppShapes.card)
                .background(AppColors.warningBackground, RectangleShape)
                .padding(horizontalPadding)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val warningPolicy = j1.p_2.d(boxAlignment, false)
            val warningKeyHash = startRestartGroup.T.hashCode()
            val warningLocals = startRestartGroup.l()
            val warningMaterialized = a3.a_2.c(warningBox, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, warningPolicy, startRestartGroup)
            m2.s_2.z(setLocals, warningLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(warningKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, warningMaterialized, startRestartGroup)
            */
            LayoutNodes.startNode(startRestartGroup, LayoutNodes.box(boxAlignment, false), warningBox)
            // The row spaces its children by spacing.
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = j1.l1_2.a(j1.i.g(spacing), a3.d_2.W, startRestartGroup, 54)
            val rowKeyHash = startRestartGroup.T.hashCode()
            val rowLocals = startRestartGroup.l()
            val rowMaterialized = a3.a_2.c(modifier, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, rowPolicy, startRestartGroup)
            m2.s_2.z(setLocals, rowLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(rowKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, rowMaterialized, startRestartGroup)
            */
            LayoutNodes.startNode(startRestartGroup, LayoutNodes.row(Arrangement.spacedBy(spacing), Alignment.CenterVertically, startRestartGroup, 54), modifier)
            val warningIcon = Icons.Filled.Warning
            val iconTint = AppColors.warningIcon
            runComposable(startRestartGroup, 0) { Icon(warningIcon, null, modifier.size(IconSizes.small), iconTint) }
            storageText(
                composableValue(startRestartGroup) { stringResource(R.string.panic_warning) }, null, AppColors.warningText, 0L, null, null, null,
                0L, null, 0L, 0, false, 0, 0, bodyStyle, startRestartGroup, 384, 1572864, 65530
            )
            // Row, warning box and column are still open here, one per flag.
            endNodes(startRestartGroup, true, true, true)
        }
        return Unit
    }
}
