package app.ui.panic

import com.sylisec.omniiasec.R
import app.service.ClickableModifiers
import graphics.ColorValues
import icons.AppIcons
import kotlin.Unit
import layout.Arrangements
import layout.ColorUtils
import layout.PaddingModifiers
import layout.RowLayouts
import material.DividerKt
import material.IconKt
import material.TextKt
import material.Typography
import material.TypographyLocals
import node.UiNodeOps
import resources.StringResources
import runtime.Composer
import runtime.Updaters
import app.ui.theme.AppColors as ColorPalette
import tokens.DimensionTokens
import ui.Alignments
import ui.Modifier
import ui.ModifierMaterializer
import app.auth.ui.UiMath

/**
 * Draws one of four composable contents picked by kind. online chooses the variant inside each.
 */
class OnlineStatusContent(
    val kind: Int,
    val online: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        when (kind) {
            0 -> {
                val composerImpl = composer as Composer
                val changedFlags = (changed as Number).toInt()
                // Nothing changed since the last composition: skip the content.
                if ((changedFlags and 0x11) == 16 && composerImpl.isSkipping()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    TextKt.Text(
                        StringResources.stringResource(R.string.btn_cancel, composerImpl),
                        null,
                        if (online) ColorPalette.cancelHighlighted else ColorPalette.cancelNormal,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        0,
                        0,
                        131066,
                    )
                }
            }

            1 -> {
                val composerImpl = composer as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composerImpl.isSkipping()) {
                    composerImpl.skipToGroupEnd()
                } else if (online) {
                    composerImpl.startReplaceGroup(-1143449317)
                    DividerKt.Divider(
                        ColorUtils.size(Modifier.Companion, 24f),
                        ColorPalette.progressColor,
                        2f,
                        0L,
                        0,
                        composerImpl,
                        438,
                        24,
                    )
                    // Each group must be closed in the same branch that opened it, or the group
                    // structure falls out of step.
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.startReplaceGroup(-1143207858)
                    TextKt.Text(
                        StringResources.stringResource(R.string.btn_unlock, composerImpl),
                        null,
                        0L,
                        0L,
                        null,
                        DimensionTokens.buttonFontWeight,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        196608,
                        0,
                        131038,
                    )
                    composerImpl.endGroup(false)
                }
            }

            2 -> {
                val composerImpl = composer as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composerImpl.isSkipping()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    TextKt.Text(
                        if (online) {
                            UiMath.formatPage(composerImpl, 1210496548, R.string.contact_unblock_btn, composerImpl, false)
                        } else {
                            UiMath.formatPage(composerImpl, 1210499042, R.string.contact_block_btn, composerImpl, false)
                        },
                        null,
                        ColorPalette.blockActionColor,
                        0L,
                        null,
                        DimensionTokens.buttonFontWeight,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        196992,
                        0,
                        131034,
                    )
                }
            }

            else -> {
                // This kind has no skip check, so the whole row is emitted on every call.
                val composerImpl = composer as Composer
                (changed as Number).toInt()
                val base = Modifier.Companion
                val fillModifier = ColorUtils.fillMaxWidth(base, 1.0f)
                // online gives the reconnecting background, otherwise the offline one. The row
                // spans the full width.
                val background = ClickableModifiers.background(
                    fillModifier,
                    if (online) ColorPalette.reconnectingBackground else ColorPalette.offlineBackground,
                    graphics.ColorUtils.rectangleShape,
                )
                // largeSpacing is both the first padding value and the indicator and icon size.
                // smallSpacing is the second padding value and the gap before the text.
                val largeSpacing = 16f
                val smallSpacing = 8f
                val padded = PaddingModifiers.padding(background, largeSpacing, smallSpacing)
                val verticalAlignment = Alignments.centerVertically
                val measurePolicy = RowLayouts.rowMeasurePolicy(Arrangements.center, verticalAlignment, composerImpl, 54)
                // Key hash, composition locals and the materialized modifier are gathered before
                // the node starts, then written into it through the updaters below.
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val locals = composerImpl.currentCompositionLocals()
                val materialized = ModifierMaterializer.materialize(padded, composerImpl)
                val factory = UiNodeOps.nodeFactory
                // Emits the row layout node that holds the status content.
                composerImpl.startReusableNode()
                // A node is created only while inserting, as on first composition. Later passes
                // reuse the existing one.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updaters.update(UiNodeOps.setMeasurePolicy, measurePolicy, composerImpl)
                Updaters.update(UiNodeOps.setCompositionLocals, locals, composerImpl)
                Updaters.updateKeyHash(composerImpl, keyHash, UiNodeOps.setCompositeKeyHash)
                Updaters.applyInit(composerImpl, UiNodeOps.initNode)
                Updaters.update(UiNodeOps.setModifier, materialized, composerImpl)
                // Each status branch sits in its own replace group with a distinct key, so
                // flipping online swaps the children cleanly.
                if (online) {
                    composerImpl.startReplaceGroup(-1487378447)
                    val indicatorModifier = ColorUtils.size(base, largeSpacing)
                    // Indicator and text share white so they read as one unit on either
                    // background.
                    val contentColor = ColorValues.white
                    DividerKt.Divider(indicatorModifier, contentColor, 2f, 0L, 0, composerImpl, 438, 24)
                    PaddingModifiers.spacer(ColorUtils.width(base, smallSpacing), composerImpl)
                    TextKt.Text(
                        "Reconnexion en cours...",
                        null,
                        contentColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composerImpl.consume(TypographyLocals.LocalTypography) as Typography).labelStyle,
                        composerImpl,
                        390,
                        0,
                        65530,
                    )
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.startReplaceGroup(-1486927986)
                    val icon = AppIcons.noConnection()
                    val contentColor = ColorValues.white
                    // The content description repeats the visible text.
                    IconKt.Icon(icon, "Pas de connexion", ColorUtils.size(base, largeSpacing), contentColor, composerImpl, 3504, 0)
                    PaddingModifiers.spacer(ColorUtils.width(base, smallSpacing), composerImpl)
                    TextKt.Text(
                        "Pas de connexion",
                        null,
                        contentColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composerImpl.consume(TypographyLocals.LocalTypography) as Typography).labelStyle,
                        composerImpl,
                        390,
                        0,
                        65530,
                    )
                    composerImpl.endGroup(false)
                }
                // Closes the node group opened by startReusableNode. The replace group inside it
                // must already be closed.
                composerImpl.endGroup(true)
            }
        }
        return Unit
    }
}
