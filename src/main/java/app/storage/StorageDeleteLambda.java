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
                        MeasurePolicy columnMeasurePolicy = LayoutNodes.column(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                        int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier modifier = Modifier.Companion;
                        Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                        ComposeUiNode.Companion.getClass();
                        kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        // The branch on composer.S chooses between k(nodeFactory) and p0(). The
                        // five m2.s_2 calls that follow must come after it and before p(true).
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        NodeUpdater.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        NodeUpdater.set(composer, compoundKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        NodeUpdater.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        NodeUpdater.set(composer, materializedModifier, ComposeUiNode.Companion.getSetModifier());
                        // The count is selectedIds.size(), the only format argument given to
                        // storage_delete_n.
                        StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_delete_n, new Object[]{this.$uiState.getSelectedIds().size()}, composer, 0), null, ColorPalette.colorSlotF,
                                0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleF, composer, 384, 1572864, 65530);
                        StorageCalls.storageText(ComposeOutlines.spacedStringResource(modifier, Dimensions.getItemSpacing(), composer, R.string.storage_delete_desc, composer), null, ColorPalette.colorSlotO, 0L, null,
                                null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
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
                        MeasurePolicy rowMeasurePolicy = LayoutNodes.row(JavaCompose.spacedBy(2), alignment, composer, 54);
                        int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier modifier = Modifier.Companion;
                        Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                        ComposeUiNode.Companion.getClass();
                        kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        NodeUpdater.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        NodeUpdater.set(composer, compoundKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        NodeUpdater.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        NodeUpdater.set(composer, materializedModifier, ComposeUiNode.Companion.getSetModifier());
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
                        composer.endNode();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
