package app.storage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRightKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;
import ui.node.NodeUpdater;

import com.sylisec.omniiasec.R;

import composeutil.ComposeOutlines;




import app.storage2.StorageUiState;

import app.ui.theme.ColorPalette;
import app.ui.theme.Dimens;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

/**
 * classId 0 draws a column holding the delete count title and a description. Any other value draws
 * a row holding the total media size and an icon.
 */
public final class StorageDeleteLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    public final StorageUiState $uiState;

    public StorageDeleteLambda(StorageUiState storageUiState, int i) {
        this.classId = i;
        this.$uiState = storageUiState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Modifier modifier = Modifier.Companion;
                        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        j1.x_2 columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0);
                        int compoundKeyHash = Long.hashCode(composer.T);
                        m1_2 localMap = composer.l();
                        a3.s_2 materializedModifier = a3.a_2.c(modifier, composer);
                        a4.g_2.g.getClass();
                        c0 nodeFactory = a4.f_2.b;
                        // The branch on composer.S chooses between k(nodeFactory) and p0(). The
                        // five m2.s_2 calls that follow must come after it and before p(true).
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(a4.f_2.e, columnMeasurePolicy, composer);
                        m2.s_2.z(a4.f_2.d, localMap, composer);
                        m2.s_2.p(composer, compoundKeyHash, a4.f_2.f);
                        m2.s_2.v(composer, a4.f_2.g);
                        m2.s_2.z(a4.f_2.c, materializedModifier, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0), modifier);
                        // The count is selectedIds.size(), the only format argument given to
                        // storage_delete_n.
                        StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_delete_n, new Object[]{this.$uiState.getSelectedIds().size()}, composer, 0), null, ColorPalette.colorSlotF,
                                0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleF, composer, 384, 1572864, 65530);
                        StorageCalls.storageText(ComposeOutlines.spacedStringResource(modifier, Dimensions.getItemSpacing(), composer, R.string.storage_delete_desc, composer), null, ColorPalette.colorSlotO, 0L, null,
                                null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
                        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        composer.p(true);
                        */
                        composer.endNode();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
                        Modifier modifier = Modifier.Companion;
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        n1_2 rowMeasurePolicy = l1_2.a(j1.i.g(2), alignment, composer, 54);
                        int compoundKeyHash = Long.hashCode(composer.T);
                        m1_2 localMap = composer.l();
                        a3.s_2 materializedModifier = a3.a_2.c(modifier, composer);
                        a4.g_2.g.getClass();
                        c0 nodeFactory = a4.f_2.b;
                        composer.f0();
                        if (composer.S) {
                            composer.k(nodeFactory);
                        } else {
                            composer.p0();
                        }
                        m2.s_2.z(a4.f_2.e, rowMeasurePolicy, composer);
                        m2.s_2.z(a4.f_2.d, localMap, composer);
                        m2.s_2.p(composer, compoundKeyHash, a4.f_2.f);
                        m2.s_2.v(composer, a4.f_2.g);
                        m2.s_2.z(a4.f_2.c, materializedModifier, composer);
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.row(JavaCompose.spacedBy(2), alignment, composer, 54), modifier);
                        // The b0/p(false) pair stays in place even when the size text is skipped,
                        // so the group structure is the same either way.
                        composer.startReplaceGroup(731783854);
                        long totalMediaSize = this.$uiState.getTotalMediaSize();
                        // Only a positive totalMediaSize is shown. Zero leaves the row holding
                        // just the icon.
                        if (totalMediaSize > 0L) {
                            StorageCalls.storageText(StorageComposables.formatSize(totalMediaSize), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    TextStyles.textStyleF, composer, 384, 1572864, 65530);
                        }
                        composer.endReplaceGroup();
                        ImageVector icon = KeyboardArrowRightKt.getKeyboardArrowRight(Icons.AutoMirrored.Filled.INSTANCE);
                        long tint = ColorPalette.colorSlotG;
                        JavaCompose.icon(icon, null, JavaCompose.size(modifier, Dimens.getPaddingMedium()), tint, composer, 0);
                        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                        composer.p(true);
                        */
                        composer.endNode();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
