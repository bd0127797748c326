package app.storage;

import app.compose.c0;

import app.ui.theme.ColorPalette;
import app.ui.theme.Dimens;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.sylisec.omniiasec.R;

import h3.z_2;

import i2.d7_2;
import i2.g2;

import j1.l1_2;
import j1.n1_2;
import j1.q1_2;

import m2.m1_2;

/**
 * Stateless bodies for the storage dialogs, one per kind. Kind 5 and any higher value all render
 * the clear description.
 */
public final class StorageDialogContent implements kotlin.jvm.functions.Function2 {
    public static final StorageDialogContent purgeTitle = new StorageDialogContent(0);
    public static final StorageDialogContent purgeDescription = new StorageDialogContent(1);
    public static final StorageDialogContent previewSpacer = new StorageDialogContent(2);
    public static final StorageDialogContent deleteConfirm = new StorageDialogContent(3);
    public static final StorageDialogContent clearConfirm = new StorageDialogContent(4);
    public static final StorageDialogContent clearDescription = new StorageDialogContent(5);
    public final int kind;

    public StorageDialogContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Titles (kinds 0 and 4, and the label in 3) use colorSlotF with weight U; descriptions (1
        // and 5) use colorSlotG with textStyleH. Keep new entries in step.
        int kind = this.kind;
        a3.p_2 modifierCompanion = a3.p_2.a;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        m2.r_2 composer = (m2.r_2) obj;
        switch (kind) {
            case 0:
                // The body is bypassed only when the low two bits of the mask equal 2 and E() is
                // true. For example 6 & 3 = 2 can bypass, while 3 & 3 = 3 always renders.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    d7_2.b(s6.e_2.M(R.string.storage_purge_title, composer), null, ColorPalette.colorSlotF, 0L, null, p4.s_2.U, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                } else {
                    composer.V();
                }
                return unit;
            case 1:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    d7_2.b(s6.e_2.M(R.string.storage_purge_desc, composer), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
                } else {
                    composer.V();
                }
                return unit;
            case 2:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    // Kind 2 draws no text, only a sized box tinted at 0.1 alpha.
                    j1.p_2.a(d1.o_2.g(q1_2.d(q1_2.c(modifierCompanion, 1.0F), (float) 0.5), h3.s_2.b(0.1F, h3.s_2.c), z_2.b),
                            composer, 6);
                } else {
                    composer.V();
                }
                return unit;
            case 3:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    a3.j_2 alignment = a3.d_2.X;
                    j1.b_2 verticalAlignment = j1.i.a;
                    n1_2 measurePolicy = l1_2.a(j1.i.g(Dimensions.getMedium()), alignment, composer, 54);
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
                    // Icon first, tinted colorSlotR, then the delete label, spaced by
                    // Dimensions.getMedium().
                    n3.f_2 icon = jd.b_2.y();
                    long tint = ColorPalette.colorSlotR;
                    g2.b(icon, null, q1_2.j(modifierCompanion, Dimens.getInset()), tint, composer, 3504, 0);
                    d7_2.b(s6.e_2.M(R.string.btn_delete, composer), null, ColorPalette.colorSlotF, 0L, null, p4.s_2.U, null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                    composer.p(true);
                } else {
                    composer.V();
                }
                return unit;
            case 4:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    d7_2.b(s6.e_2.M(R.string.storage_dialog_clear, composer), null, ColorPalette.colorSlotF, 0L, null, p4.s_2.U, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                } else {
                    composer.V();
                }
                return unit;
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
                    d7_2.b(s6.e_2.M(R.string.storage_clear_desc, composer), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, TextStyles.textStyleH, composer, 384, 1572864, 65530);
                } else {
                    composer.V();
                }
                return unit;
        }
    }
}
