package app.storage;

import androidx.compose.runtime.Composer;

import app.ui.theme.ColorPalette;
import app.ui.theme.TextStyles;

import androidx.compose.foundation.pager.PagerState;

import androidx.compose.ui.Modifier;

import app.chat2.JavaCompose;

import app.chat2.LayoutNodes;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.ui.theme.ThemeBuilders;

/**
 * Label with an optional count badge. The entry counts as selected when the holder's h() equals
 * selectedCount.
 */
public final class CountBadgeContent implements kotlin.jvm.functions.Function2 {
    public final int count;
    public final PagerState icon;
    public final String label;
    public final int selectedCount;

    public CountBadgeContent(String str, PagerState state, int i, int i2) {
        this.label = str;
        this.icon = state;
        this.selectedCount = i;
        this.count = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
            // f is also the first size argument of j1.c_2.u, so changing the row spacing also
            // changes the badge.
            float f = 6;
            Modifier modifierCompanion = Modifier.Companion;
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            n1_2 measurePolicy = l1_2.a(j1.i.g(f), alignment, composer, 54);
            int compositeKeyHash = Long.hashCode(composer.T);
            m1_2 localMap = composer.l();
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
            */
            MeasurePolicy measurePolicy = LayoutNodes.row(JavaCompose.spacedBy(f), alignment, composer, 54);
            LayoutNodes.startNode(composer, measurePolicy, modifierCompanion);
            /* Library code that R8 merged here (PagerState.currentPage), not built (the library's own copy runs):
            f0_2 stateHolder = this.icon.d;
            e1_2 currentState = (e1_2) stateHolder.c;
            // Both names refer to the same holder state, and h() is read again at each comparison.
            e1_2 badgeState = (e1_2) stateHolder.c;
            int current = currentState.h();
            */
            PagerState badgeState = this.icon;
            int current = badgeState.getCurrentPage();
            int selectedCount = this.selectedCount;
            // Bold weight only for the selected entry; every other entry uses weight e.
            FontWeight fontWeight = current == selectedCount ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal();
            TextStyle labelStyle = TextStyles.textStyleH;
            StorageCalls.storageText(this.label, null, 0L, 0L, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 1572864, 65502);
            // This b0 is closed by the p(false) below, which runs whether or not a badge is drawn.
            composer.startReplaceGroup(1420417699);
            int count = this.count;
            // Badge with the count, highlighted when this entry is the selected one
            if (count > 0) {
                Modifier badgeModifier = JavaCompose.padding(JavaCompose.background(ClipKt.clip(modifierCompanion, JavaCompose.roundedCornerShape(10)),
                        badgeState.getCurrentPage() == selectedCount ? JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.2F) : JavaCompose.copyAlpha(ColorKt.Color(4294967295L), 0.1F), RectangleShapeKt.getRectangleShape()), f, 0, f, 0);
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                */
                MeasurePolicy boxPolicy = LayoutNodes.box(Alignment.Companion.getTopStart(), false);
                LayoutNodes.startNode(composer, boxPolicy, badgeModifier);
                String valueOf = String.valueOf(count);
                TextStyle countStyle = ThemeBuilders.withWeight(TextStyles.textStyleK, FontWeight.Companion.getSemiBold());
                // The count text is colorSlotF when selected, otherwise 0.5 alpha.
                StorageCalls.storageText(valueOf, null, badgeState.getCurrentPage() == selectedCount ? ColorPalette.colorSlotF : JavaCompose.copyAlpha(ColorKt.Color(4294967295L), 0.5F), 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, countStyle, composer, 0, 0, 65530);
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.p(true);
                */
                composer.endNode();
            }
            composer.endReplaceGroup();
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            composer.p(true);
            */
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
