/*
 * Renders one of four small pieces of Compose UI chosen by kind, each varied by the online flag.
 * Kind 0 is a cancel label whose color switches, kind 1 a 24 dp spinner or an unlock label, kind 2
 * an unblock or block label, and any other kind a full-width connection status banner. The
 * instance is invoked as a composable lambda with a scope, a Composer and the changed flags. The
 * first three kinds skip recomposition when the composer allows it, and kind 1 and the banner wrap
 * each branch in its own replace group so Compose swaps the group contents when online changes.
 */
package app.ui.panic

import com.sylisec.omniiasec.R
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import icons.AppIcons
import kotlin.Unit
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import app.storage.storageText
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Spacer
import app.chat2.LayoutNodes
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composer
import app.chat2.composableValue
import app.ui.theme.AppColors as ColorPalette
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.auth.ui.UiMath
import androidx.compose.ui.unit.dp
import ui.compose.runComposable

class OnlineStatusContent(
    val kind: Int,
    val online: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * For every kind, composer must be a Composer and changed a Number, or the casts throw; the
     * return is always Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        when (kind) {
            0 -> {
                val composerImpl = composer as Composer
                // Worked example: changed 16 masks to 16, so the content is skipped if the
                // composer is skipping; changed 17 masks to 17 and the label is emitted again.
                val changedFlags = (changed as Number).toInt()
                // Nothing changed since the last composition: skip the content.
                if ((changedFlags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Online picks the highlighted cancel color, otherwise the normal one; the
                    // text is the same cancel resource either way.
                    storageText(
                        composableValue(composerImpl) { stringResource(R.string.btn_cancel) },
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

            // Kind 1 shows a 24 dp spinner in progressColor with a stroke of 2 while online is
            // true, and the SemiBold unlock label otherwise.
            1 -> {
                val composerImpl = composer as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else if (online) {
                    // Distinct replace group keys for the spinner and the label let Compose drop
                    // one branch's slots and build the other's when online flips, instead of
                    // matching them up.
                    composerImpl.startReplaceGroup(-1143449317)
                    circularProgress(
                        Modifier.size(24.dp),
                        ColorPalette.progressColor,
                        2f,
                        0L,
                        0,
                        composerImpl,
                        438,
                        24,
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(-1143207858)
                    storageText(
                        composableValue(composerImpl) { stringResource(R.string.btn_unlock) },
                        null,
                        Color.Unspecified,
                        0L,
                        null,
                        FontWeight.SemiBold,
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
                    composerImpl.endReplaceGroup()
                }
            }

            2 -> {
                val composerImpl = composer as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Here online chooses the text rather than the color: true formats the unblock
                    // string and false the block string, both drawn in blockActionColor and
                    // SemiBold.
                    storageText(
                        if (online) {
                            UiMath.formatPage(composerImpl, 1210496548, R.string.contact_unblock_btn, composerImpl, false)
                        } else {
                            UiMath.formatPage(composerImpl, 1210499042, R.string.contact_block_btn, composerImpl, false)
                        },
                        null,
                        ColorPalette.blockActionColor,
                        0L,
                        null,
                        FontWeight.SemiBold,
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
                // The banner branch has no skip check, so it emits the row and its children every
                // time it runs.
                val composerImpl = composer as Composer
                (changed as Number).toInt()
                val base = Modifier.Companion
                val fillModifier = base.fillMaxWidth(1.0f)
                // Online uses reconnectingBackground and offline uses offlineBackground, painted
                // across the full width by fillMaxWidth(1.0f) under a RectangleShape.
                val background = fillModifier.background(
                    if (online) ColorPalette.reconnectingBackground else ColorPalette.offlineBackground,
                    RectangleShape,
                )
                val largeSpacing = 16f
                val smallSpacing = 8f
                // padding(16.dp, 8.dp) gives 16 dp left and right and 8 dp top and bottom. The
                // same two values also size the status icon and the spacer, so changing one alters
                // both.
                val padded = background.padding(largeSpacing.dp, smallSpacing.dp)
                val verticalAlignment = Alignment.CenterVertically
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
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
                */
                LayoutNodes.startNode(composerImpl, LayoutNodes.row(Arrangement.Center, verticalAlignment, composerImpl, 54), padded)
                // Every child below goes into the row started by LayoutNodes.startNode, centered
                // horizontally by Arrangement.Center and vertically by CenterVertically. The
                // endNode call after both branches must stay paired with that start.
                if (online) {
                    // The two branches use different replace group keys, so toggling online
                    // replaces the children rather than reusing the spinner's slots for the icon.
                    composerImpl.startReplaceGroup(-1487378447)
                    // Online: a 16 dp white spinner, an 8 dp gap, then the reconnecting text in
                    // labelMedium.
                    val indicatorModifier = base.size(largeSpacing.dp)
                    val contentColor = Color.White
                    circularProgress(indicatorModifier, contentColor, 2f, 0L, 0, composerImpl, 438, 24)
                    runComposable(composerImpl, 0) { Spacer(base.width(smallSpacing.dp)) }
                    storageText(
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
                        composableValue(composerImpl) { MaterialTheme.typography.labelMedium },
                        composerImpl,
                        390,
                        0,
                        65530,
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(-1486927986)
                    // Offline: the no-connection icon at 16 dp in white, an 8 dp gap, then the
                    // text in labelMedium; the icon's content description repeats that text.
                    val icon = AppIcons.noConnection()
                    val contentColor = Color.White
                    runComposable(composerImpl, 3504) { Icon(icon, "Pas de connexion", base.size(largeSpacing.dp), contentColor) }
                    runComposable(composerImpl, 0) { Spacer(base.width(smallSpacing.dp)) }
                    storageText(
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
                        composableValue(composerImpl) { MaterialTheme.typography.labelMedium },
                        composerImpl,
                        390,
                        0,
                        65530,
                    )
                    composerImpl.endReplaceGroup()
                }
                // Closes the row node; without it the composer's node nesting would stay open for
                // whatever the caller emits next.
                composerImpl.endNode()
            }
        }
        return Unit
    }
}
