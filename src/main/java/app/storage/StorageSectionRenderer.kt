/*
 * Draws one piece of the storage screen per instance, chosen by an index fixed at construction.
 * Section headers go to SectionHeaders.SectionHeader, while button labels and descriptions go to
 * storageText with a localized string, a color and fixed flag values. invoke receives the Composer
 * and the change bits untyped and casts them. In every branch it then either emits its content or
 * calls skipToGroupEnd to keep what an earlier composition emitted. The companion holds eleven
 * shared instances, one for each index 0 to 10. The no-backup description is the only piece that
 * wraps its text in a box node with a card-styled modifier.
 */
package app.storage

import app.ui.components.SectionHeaders
import app.ui.theme.AppColors as ColorPalette
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.chat2.composableValue
import app.chat2.LayoutNodes
import app.ui.theme.AppShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R

// Content of the storage screen (section headers, descriptions and button labels), chosen by index.
class StorageSectionRenderer(
    private val index: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * composerArg must be a Composer and changedArg a Number, or the casts throw
     * ClassCastException. scope is never read.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        // Both casts run before any branch, so a wrong argument type aborts the whole call,
        // including the skip path.
        val composer = composerArg as Composer
        // Only the low bits are used below; toInt truncates a Long or Double before masking.
        val bits = changedArg as Number
        // Because index never changes, each instance takes the same branch on every call and every
        // recomposition.
        when (index) {
            0 -> {
                // Masking with 17 keeps bits 0 and 4 (1 + 16). Drawing is bypassed only when the
                // result is exactly 16 and composer.skipping is true. For example, bits 48 gives
                // 16 and defers to skipping, while bits 17 always draws. Every branch repeats this test
                // unchanged.
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // The string resource is read inside a lambda passed to composableValue
                    // together with the composer. The trailing 0 and 6 are handed to SectionHeader
                    // unchanged, and all three header branches pass the same pair.
                    SectionHeaders.SectionHeader(
                        composableValue(composer) { stringResource(R.string.storage_section_heavy) },
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    // Skipping emits nothing new; the content composed earlier for this group
                    // stays as it was.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Purge label, in the danger color with bold weight. The numeric arguments
                    // after composer match the delete (3) and clear (9) branches exactly, so only
                    // the string differs among those three.
                    storageText(
                        composableValue(composer) { stringResource(R.string.storage_purge_btn) },
                        null,
                        ColorPalette.danger,
                        0L,
                        null,
                        FontWeight.Bold,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        196992,
                        0,
                        131034
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Cancel label in textSecondary with default weight. Branches 2, 4 and else
                    // pass identical arguments, so all three instances render the same text.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_cancel) },
                        null,
                        ColorPalette.textSecondary,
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
                        composer,
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Same arguments as the purge branch, with the btn_delete string instead.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_delete) },
                        null,
                        ColorPalette.danger,
                        0L,
                        null,
                        FontWeight.Bold,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        196992,
                        0,
                        131034
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Identical to branch 2, so cancelButtonAlt and cancelButton produce the same
                    // output.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_cancel) },
                        null,
                        ColorPalette.textSecondary,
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
                        composer,
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Maintenance header, drawn the same way as the heavy-section header with a
                    // different string.
                    SectionHeaders.SectionHeader(
                        composableValue(composer) { stringResource(R.string.storage_section_maintenance) },
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Unlike the button labels, this text gets a padding modifier, the textMuted
                    // color and captionStyle. It also passes its own set of trailing numbers to
                    // storageText rather than a button branch's set.
                    storageText(
                        composableValue(composer) { stringResource(R.string.storage_maintenance_desc) },
                        Modifier.padding(Dimensions.horizontalPadding, Dimensions.verticalPadding),
                        ColorPalette.textMuted,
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
                        TextStyles.captionStyle,
                        composer,
                        432,
                        1572864,
                        65528
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Third header; the three header branches differ only in their string
                    // resource.
                    SectionHeaders.SectionHeader(
                        composableValue(composer) { stringResource(R.string.storage_section_no_backup) },
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                // Here the content is a box node rather than a bare text call. The drawing path
                // must therefore run both LayoutNodes.startNode and composer.endNode around the
                // text.
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val measurePolicy = j1.p_2.d(a3.d_2.a, false)
                    // This is read from composer.T before f0() runs and passed to m2.s_2.p
                    // afterwards.
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    */
                    // The modifier chains horizontal padding, 1.0f, cardShape and surfaceVariant,
                    // and applies horizontalPadding again on the outermost call.
                    val modifier = Modifier.padding(horizontal = Dimensions.horizontalPadding).fillMaxWidth(1.0f).clip(AppShapes.cardShape)
                        .background(ColorPalette.surfaceVariant, RectangleShape).padding(Dimensions.horizontalPadding)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val policy = a3.a_2.c(modifier, composer)
                    val factory = a4.f_2.b
                    // On every path this f0() is matched by the p(true) after the text, whichever
                    // of k(factory) or p0() runs in between.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    // measurePolicy, localMap, compositeKeyHash and policy all reach the composer
                    // before the description text is emitted. Moving the text above these calls
                    // changes that order.
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, policy, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), modifier)
                    // The description is emitted between LayoutNodes.startNode and
                    // composer.endNode, with bodyStyle and textMuted. Moving it outside that pair
                    // changes which node holds it.
                    storageText(
                        composableValue(composer) { stringResource(R.string.storage_no_backup_desc) },
                        null,
                        ColorPalette.textMuted,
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
                        TextStyles.bodyStyle,
                        composer,
                        384,
                        1572864,
                        65530
                    )
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                } else {
                    // Skipping bypasses the node as well, so the box and its text stay as
                    // previously composed.
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // Clear label, with the same arguments as the purge and delete branches.
                    storageText(
                        composableValue(composer) { stringResource(R.string.storage_clear_btn) },
                        null,
                        ColorPalette.danger,
                        0L,
                        null,
                        FontWeight.Bold,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        196992,
                        0,
                        131034
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if ((bits.toInt() and 17) != 16 || !composer.skipping) {
                    // The else branch serves index 10 and any other index, drawing the same cancel
                    // label as branches 2 and 4. A renderer built with an out-of-range index
                    // therefore still draws instead of failing.
                    storageText(
                        composableValue(composer) { stringResource(R.string.btn_cancel) },
                        null,
                        ColorPalette.textSecondary,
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
                        composer,
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The function type requires a result, so every index returns Unit after drawing or
        // skipping.
        return Unit
    }

    /**
     * Shared instances: each holds only its index, so one object per piece can be reused across
     * every composition.
     */
    companion object {
        @JvmField
        val heavySectionHeader = StorageSectionRenderer(0)
        @JvmField
        val purgeButton = StorageSectionRenderer(1)
        @JvmField
        val cancelButton = StorageSectionRenderer(2)
        @JvmField
        val deleteButton = StorageSectionRenderer(3)
        /**
         * Renders exactly the same label as cancelButton.
         */
        @JvmField
        val cancelButtonAlt = StorageSectionRenderer(4)
        @JvmField
        val maintenanceSectionHeader = StorageSectionRenderer(5)
        @JvmField
        val maintenanceDescription = StorageSectionRenderer(6)
        @JvmField
        val noBackupSectionHeader = StorageSectionRenderer(7)
        @JvmField
        val noBackupDescription = StorageSectionRenderer(8)
        @JvmField
        val clearButton = StorageSectionRenderer(9)
        /**
         * Index 10 has no case of its own and falls into the else branch.
         */
        @JvmField
        val cancelButtonDefault = StorageSectionRenderer(10)
    }
}
