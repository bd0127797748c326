package app.storage;

import app.compose.c0;

import com.sylisec.omniiasec.R;

import composeutil.ComposeOutlines;

import i2.d7_2;
import i2.g2;

import j1.l1_2;
import j1.n1_2;
import j1.q1_2;

import m2.m1_2;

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
                    m2.r_2 composer = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        j1.x_2 columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0);
                        int compoundKeyHash = Long.hashCode(composer.T);
                        m1_2 localMap = composer.l();
                        a3.p_2 modifier = a3.p_2.a;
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
                        // The count is selectedIds.size(), the only format argument given to
                        // storage_delete_n.
                        d7_2.b(s6.e_2.N(R.string.storage_delete_n, new Object[]{this.$uiState.selectedIds.size()}, composer), null, ColorPalette.colorSlotF,
                                0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.titleText, composer, 384, 1572864, 65530);
                        d7_2.b(ComposeOutlines.spacedStringResource(modifier, Dimensions.getItemSpacing(), composer, R.string.storage_delete_desc, composer), null, ColorPalette.colorSlotO, 0L, null,
                                null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.bodyText, composer, 384, 1572864, 65530);
                        composer.p(true);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    m2.r_2 composer = (m2.r_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        a3.j_2 alignment = a3.d_2.X;
                        n1_2 rowMeasurePolicy = l1_2.a(j1.i.g(2), alignment, composer, 54);
                        int compoundKeyHash = Long.hashCode(composer.T);
                        m1_2 localMap = composer.l();
                        a3.p_2 modifier = a3.p_2.a;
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
                        // The b0/p(false) pair stays in place even when the size text is skipped,
                        // so the group structure is the same either way.
                        composer.b0(731783854);
                        long totalMediaSize = this.$uiState.totalMediaSize;
                        // Only a positive totalMediaSize is shown. Zero leaves the row holding
                        // just the icon.
                        if (totalMediaSize > 0L) {
                            d7_2.b(StorageComposables.formatSize(totalMediaSize), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    TextStyles.titleText, composer, 384, 1572864, 65530);
                        }
                        composer.p(false);
                        n3.f_2 icon = h0.d_2.L();
                        long tint = ColorPalette.colorSlotG;
                        g2.b(icon, null, q1_2.j(modifier, Dimens.getPaddingMedium()), tint, composer, 3504, 0);
                        composer.p(true);
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
