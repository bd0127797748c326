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
            MeasurePolicy measurePolicy = LayoutNodes.row(JavaCompose.spacedBy(f), alignment, composer, 54);
            Modifier modifierCompanion = Modifier.Companion;
            LayoutNodes.startNode(composer, measurePolicy, modifierCompanion);
            PagerState stateHolder = this.icon;
            PagerState currentState = stateHolder;
            // Both names refer to the same holder state, and h() is read again at each comparison.
            PagerState badgeState = stateHolder;
            int current = currentState.getCurrentPage();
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
                MeasurePolicy boxPolicy = LayoutNodes.box(Alignment.Companion.getTopStart(), false);
                LayoutNodes.startNode(composer, boxPolicy, badgeModifier);
                String valueOf = String.valueOf(count);
                TextStyle countStyle = ThemeBuilders.withWeight(TextStyles.textStyleK, FontWeight.Companion.getSemiBold());
                // The count text is colorSlotF when selected, otherwise 0.5 alpha.
                StorageCalls.storageText(valueOf, null, badgeState.getCurrentPage() == selectedCount ? ColorPalette.colorSlotF : JavaCompose.copyAlpha(ColorKt.Color(4294967295L), 0.5F), 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, countStyle, composer, 0, 0, 65530);
                composer.endNode();
            }
            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
