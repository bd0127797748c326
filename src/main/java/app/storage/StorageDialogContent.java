/*
 * Six renderer instances for the storage dialogs that differ only in kind. invoke switches on kind
 * and emits a single text, a thin divider or an icon-and-label row. Every branch first tests the
 * incoming flags and the composer. When the low two bits equal 2 and the composer is skipping, it
 * calls skipToGroupEnd and draws nothing; otherwise it emits the content. ComposableLambdas wraps
 * each of these instances for composition.
 */
package app.storage;

import androidx.compose.runtime.Composer;

import app.ui.theme.ColorPalette;
import app.ui.theme.Dimens;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.sylisec.omniiasec.R;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.Alignment;
import app.chat2.JavaCompose;

import app.chat2.LayoutNodes;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class StorageDialogContent implements kotlin.jvm.functions.Function2 {
    public static final StorageDialogContent purgeTitle = new StorageDialogContent(0);
    public static final StorageDialogContent purgeDescription = new StorageDialogContent(1);
    public static final StorageDialogContent previewSpacer = new StorageDialogContent(2);
    public static final StorageDialogContent deleteConfirm = new StorageDialogContent(3);
    public static final StorageDialogContent clearConfirm = new StorageDialogContent(4);
    public static final StorageDialogContent clearDescription = new StorageDialogContent(5);
    /**
     * kind selects the invoke branch. Values 0 to 4 have their own cases, and any other value,
     * including the 5 given to clearDescription, falls to the default.
     */
    public final int kind;

    public StorageDialogContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Modifier modifierCompanion = Modifier.Companion;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The composer is cast once before the switch because every branch needs it, including the
        // skip path.
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                // Skip test: flags 6 give 6 & 3 = 2, so a skipping composer leaves the title
                // untouched. Flags 7 give 3, so the title is always drawn.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Bold-title form: colorSlotF, bold weight and no explicit style. Cases 3 and
                    // 4 pass the same flag words.
                    StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_purge_title, composer, 0), null, ColorPalette.colorSlotF, 0L, null, FontWeight.Companion.getBold(), null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Description form: colorSlotG with textStyleH and no weight. The default case
                    // shares these flag words.
                    StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_purge_desc, composer, 0), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 2:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Divider: full width, 0.5 high, filled with opaque white (all bits set in
                    // ARGB) at 0.1 alpha on a rectangle shape.
                    BoxKt.Box(JavaCompose.background(JavaCompose.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), (float) 0.5), JavaCompose.copyAlpha(ColorKt.Color(4294967295L), 0.1F), RectangleShapeKt.getRectangleShape()),
                            composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 3:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The row centres its children vertically and spaces them by Dimensions
                    // medium.
                    Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
                    Arrangement.Horizontal verticalAlignment = Arrangement.INSTANCE.getStart();
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    n1_2 measurePolicy = l1_2.a(j1.i.g(Dimensions.medium), alignment, composer, 54);
                    int compositeKeyHash = Long.hashCode(composer.T);
                    m1_2 localMap = composer.l();
                    a3.s_2 materializedModifier = a3.a_2.c(modifierCompanion, composer);
                    a4.g_2.g.getClass();
                    c0 nodeFactory = a4.f_2.b;
                    // This f0 is paired with the p(true) after the label. Add or remove them
                    // together.
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer);
                    m2.s_2.z(a4.f_2.d, localMap, composer);
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f);
                    m2.s_2.v(composer, a4.f_2.g);
                    m2.s_2.z(a4.f_2.c, materializedModifier, composer);
                    */
                    MeasurePolicy measurePolicy = LayoutNodes.row(JavaCompose.spacedBy(Dimensions.getMedium()), alignment, composer, 54);
                    // startNode opens the row node, and the endNode after the label closes it.
                    // Both must stay on the same path, or the composer's node nesting goes out of
                    // step.
                    LayoutNodes.startNode(composer, measurePolicy, modifierCompanion);
                    ImageVector icon = DeleteKt.getDelete(Icons.Filled.INSTANCE);
                    long tint = ColorPalette.colorSlotR;
                    // The icon has a null content description, is sized to Dimens inset and is
                    // tinted colorSlotR.
                    JavaCompose.icon(icon, null, JavaCompose.size(modifierCompanion, Dimens.getInset()), tint, composer, 0);
                    // The label reuses the bold-title argument pattern of cases 0 and 4, with the
                    // btn_delete string.
                    StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.btn_delete, composer, 0), null, ColorPalette.colorSlotF, 0L, null, FontWeight.Companion.getBold(), null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    composer.p(true);
                    */
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 4:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_dialog_clear, composer, 0), null, ColorPalette.colorSlotF, 0L, null, FontWeight.Companion.getBold(), null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                // Default handles kind 5 and any unlisted value. It draws like case 1, but with
                // storage_clear_desc.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.storage_clear_desc, composer, 0), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
