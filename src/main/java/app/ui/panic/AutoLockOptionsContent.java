package app.ui.panic;

import app.ui.theme.ColorPalette;
import app.ui.theme.CornerShapes;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.sylisec.omniiasec.R;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import app.chat2.JavaCompose;
import app.chat2.LayoutNodes;
import app.storage.StorageCalls;

import java.util.List;

import kotlin.Pair;

/**
 * Draws the auto-lock description followed by one clickable row per option. Each entry of options
 * must be a Pair of a String label and a Number value, or the casts in the loop throw
 * ClassCastException.
 */
public final class AutoLockOptionsContent implements kotlin.jvm.functions.Function2 {
    public final List options;
    public final int selectedValue;
    public final kotlin.jvm.functions.Function1 onSelect;

    public AutoLockOptionsContent(int selectedValue, kotlin.jvm.functions.Function1 onSelect, List options) {
        this.options = options;
        this.selectedValue = selectedValue;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        // Skip when nothing changed and the previous result can be reused
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier modifier = Modifier.Companion;
            Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
/* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            j1.b_2 arrangement = j1.i.a;
            j1.x_2 columnPolicy = j1.v_2.a(j1.i.g(Dimensions.getItemSpacing()), a3.d_2.Z, composer, 6);
            int keyHash = Long.hashCode(composer.T);
            m2.m1_2 locals = composer.l();
            a3.s_2 columnModifier = a3.a_2.c(fillWidth, composer);
            a4.g_2.g.getClass();
            a4.c0 nodeFactory = a4.f_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            m2.s_2.z(a4.f_2.e, columnPolicy, composer);
            m2.s_2.z(a4.f_2.d, locals, composer);
            m2.s_2.p(composer, keyHash, a4.f_2.f);
            m2.s_2.v(composer, a4.f_2.g);
            m2.s_2.z(a4.f_2.c, columnModifier, composer);
*/
            LayoutNodes.startNode(composer, LayoutNodes.column(JavaCompose.spacedBy(Dimensions.getItemSpacing()), Alignment.Companion.getStart(), composer, 6), fillWidth);
            StorageCalls.storageText(StringResources_androidKt.stringResource(R.string.security_autolock_desc, composer, 0), null, ColorPalette.colorSlotG, 0L, null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleI, composer, 384, 1572864, 65530);
            SpacerKt.Spacer(JavaCompose.height(modifier, Dimensions.getSectionSpacing()), composer, 0);
            // Opened once before the loop and matched by the endReplaceGroup() after it; each row
            // adds its own pairs inside.
            composer.startReplaceGroup(380623903);
            for (Pair pair : (List<Pair>) this.options) {
                String label = (String) pair.getFirst();
                int value = ((Number) pair.getSecond()).intValue();
                // A row is highlighted when its value equals selectedValue. If none matches, no
                // row is highlighted; duplicate values highlight every matching row.
                boolean selected = selectedValue == value;
                Modifier background = JavaCompose.background(ClipKt.clip(SizeKt.fillMaxWidth(modifier, 1.0F), CornerShapes.shapeE),
                        selected ? JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.12F) : ColorKt.Color(0x00000000L), RectangleShapeKt.getRectangleShape());
                composer.startReplaceGroup(-1273556008);
                kotlin.jvm.functions.Function1 callback = onSelect;
                // The non-short-circuit | makes both checks run on every pass; with || the value
                // check would be skipped whenever the callback check is true.
                boolean invalid = composer.changed(callback) | composer.changed(value);
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                Object remembered = composer.P();
                if (invalid || remembered == m2.m_2.a) {
                    remembered = new IntValueCallback(value, 0, callback);
                    composer.m0(remembered);
                }
*/
                // The click callback is rebuilt only when onSelect or this row's value changes, so
                // each row keeps its own captured value.
                Object remembered = ComposerKt.cache(composer, invalid, () -> new IntValueCallback(value, 0, callback));
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
                composer.endReplaceGroup();
                Modifier optionModifier = JavaCompose.padding(JavaCompose.clickable(background, onClick),
                        Dimensions.getItemPadding());
/* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                y3.n0_2 boxPolicy = j1.p_2.d(a3.d_2.a, false);
                int optionKeyHash = Long.hashCode(composer.T);
                m2.m1_2 optionLocals = composer.l();
                a3.s_2 boxModifier = a3.a_2.c(optionModifier, composer);
                a4.g_2.g.getClass();
                a4.c0 optionNodeFactory = a4.f_2.b;
                composer.f0();
                if (composer.S) {
                    composer.k(optionNodeFactory);
                } else {
                    composer.p0();
                }
                m2.s_2.z(a4.f_2.e, boxPolicy, composer);
                m2.s_2.z(a4.f_2.d, optionLocals, composer);
                m2.s_2.p(composer, optionKeyHash, a4.f_2.f);
                m2.s_2.v(composer, a4.f_2.g);
                m2.s_2.z(a4.f_2.c, boxModifier, composer);
*/
                LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getTopStart(), false), optionModifier);
                StorageCalls.storageText(label, null, selected ? ColorPalette.colorSlotF : JavaCompose.copyAlpha(ColorPalette.colorSlotF, 0.7F), 0L,
                        null, selected ? FontWeight.Companion.getSemiBold() : FontWeight.Companion.getNormal(), null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyles.textStyleH, composer, 0, 1572864, 65498);
                composer.endNode();
            }
            composer.endReplaceGroup();
            composer.endNode();
        }
        return kotlin.Unit.INSTANCE;
    }
}
