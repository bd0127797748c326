package app.storage;

import app.compose.c0;

import app.ui.theme.ColorPalette;
import app.ui.theme.TextStyles;

import com.google.android.gms.common.api.internal.f0_2;

import h3.z_2;

import i2.d7_2;

import j1.l1_2;
import j1.n1_2;

import app.dispatch4.n0_2;

import m2.e1_2;
import m2.m1_2;

/**
 * Label with an optional count badge. The entry counts as selected when the holder's h() equals
 * selectedCount.
 */
public final class CountBadgeContent implements kotlin.jvm.functions.Function2 {
    public final int count;
    public final n1.b_2 icon;
    public final String label;
    public final int selectedCount;

    public CountBadgeContent(String str, n1.b_2 state, int i, int i2) {
        this.label = str;
        this.icon = state;
        this.selectedCount = i;
        this.count = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        m2.r_2 composer = (m2.r_2) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
            a3.j_2 alignment = a3.d_2.X;
            // f is also the first size argument of j1.c_2.u, so changing the row spacing also
            // changes the badge.
            float f = 6;
            n1_2 measurePolicy = l1_2.a(j1.i.g(f), alignment, composer, 54);
            int compositeKeyHash = Long.hashCode(composer.T);
            m1_2 localMap = composer.l();
            a3.p_2 modifierCompanion = a3.p_2.a;
            a3.s_2 materializedModifier = a3.a_2.c(modifierCompanion, composer);
            a4.g_2.g.getClass();
            c0 nodeFactory = a4.f_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            a4.e_2 setMeasurePolicy = a4.f_2.e;
            m2.s_2.z(setMeasurePolicy, measurePolicy, composer);
            a4.e_2 setLocalMap = a4.f_2.d;
            m2.s_2.z(setLocalMap, localMap, composer);
            Integer keyHash = compositeKeyHash;
            a4.e_2 setKeyHash = a4.f_2.f;
            m2.s_2.p(composer, keyHash, setKeyHash);
            a4.d_2 nodeUpdate = a4.f_2.g;
            m2.s_2.v(composer, nodeUpdate);
            a4.e_2 setModifier = a4.f_2.c;
            m2.s_2.z(setModifier, materializedModifier, composer);
            f0_2 stateHolder = this.icon.d;
            e1_2 currentState = (e1_2) stateHolder.c;
            // Both names refer to the same holder state, and h() is read again at each comparison.
            e1_2 badgeState = (e1_2) stateHolder.c;
            int current = currentState.h();
            int selectedCount = this.selectedCount;
            // Bold weight only for the selected entry; every other entry uses weight e.
            p4.s_2 fontWeight = current == selectedCount ? p4.s_2.U : p4.s_2.e;
            n0_2 labelStyle = TextStyles.textStyleH;
            d7_2.b(this.label, null, 0L, 0L, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 1572864, 65502);
            // This b0 is closed by the p(false) below, which runs whether or not a badge is drawn.
            composer.b0(1420417699);
            int count = this.count;
            // Badge with the count, highlighted when this entry is the selected one
            if (count > 0) {
                a3.s_2 badgeModifier = j1.c_2.u(d1.o_2.g(e3.f_2.b(modifierCompanion, q1.e_2.a(10)),
                        badgeState.h() == selectedCount ? h3.s_2.b(0.2F, ColorPalette.colorSlotF) : h3.s_2.b(0.1F, h3.s_2.c), z_2.b), f, 2);
                y3.n0_2 boxPolicy = j1.p_2.d(a3.d_2.a, false);
                int badgeKeyHash = Long.hashCode(composer.T);
                m1_2 badgeLocalMap = composer.l();
                a3.s_2 badgeMaterialized = a3.a_2.c(badgeModifier, composer);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                m2.s_2.z(setMeasurePolicy, boxPolicy, composer);
                m2.s_2.z(setLocalMap, badgeLocalMap, composer);
                mh.b_2.n(badgeKeyHash, composer, setKeyHash, composer, nodeUpdate);
                m2.s_2.z(setModifier, badgeMaterialized, composer);
                String valueOf = String.valueOf(count);
                n0_2 countStyle = n0_2.a(TextStyles.textStyleK, 0L, 0L, p4.s_2.s, null, null, 0L, 0L, null, 16777211);
                // The count text is colorSlotF when selected, otherwise 0.5 alpha.
                d7_2.b(valueOf, null, badgeState.h() == selectedCount ? ColorPalette.colorSlotF : h3.s_2.b(0.5F, h3.s_2.c), 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, countStyle, composer, 0, 0, 65530);
                composer.p(true);
            }
            composer.p(false);
            composer.p(true);
        } else {
            composer.V();
        }
        return kotlin.Unit.INSTANCE;
    }
}
