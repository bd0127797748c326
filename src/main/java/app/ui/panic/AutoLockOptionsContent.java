package app.ui.panic;

import app.ui.theme.ColorPalette;
import app.ui.theme.CornerShapes;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.sylisec.omniiasec.R;

import i2.d7_2;

import j1.q1_2;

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
        m2.r_2 composer = (m2.r_2) composerObj;
        // Skip when nothing changed and the previous result can be reused
        if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
            composer.V();
        } else {
            a3.p_2 modifier = a3.p_2.a;
            a3.s_2 fillWidth = q1_2.c(modifier, 1.0F);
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
            d7_2.b(s6.e_2.M(R.string.security_autolock_desc, composer), null, ColorPalette.colorSlotG, 0L, null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleI, composer, 384, 1572864, 65530);
            j1.c_2.e(q1_2.d(modifier, Dimensions.getSectionSpacing()), composer);
            // Opened once before the loop and matched by the composer.p(false) after it; each row
            // adds its own pairs inside.
            composer.b0(380623903);
            for (Pair pair : (List<Pair>) this.options) {
                String label = (String) pair.a;
                int value = ((Number) pair.b).intValue();
                // A row is highlighted when its value equals selectedValue. If none matches, no
                // row is highlighted; duplicate values highlight every matching row.
                boolean selected = selectedValue == value;
                a3.s_2 background = d1.o_2.g(e3.f_2.b(q1_2.c(modifier, 1.0F), CornerShapes.shapeE),
                        selected ? h3.s_2.b(0.12F, ColorPalette.colorSlotF) : h3.s_2.f, h3.z_2.b);
                composer.b0(-1273556008);
                kotlin.jvm.functions.Function1 callback = onSelect;
                // The non-short-circuit | makes both checks run on every pass; with || the value
                // check would be skipped whenever the callback check is true.
                boolean invalid = composer.f(callback) | composer.d(value);
                Object remembered = composer.P();
                // The click callback is rebuilt only when onSelect or this row's value changes, so
                // each row keeps its own captured value.
                if (invalid || remembered == m2.m_2.a) {
                    remembered = new IntValueCallback(value, 0, callback);
                    composer.m0(remembered);
                }
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
                composer.p(false);
                a3.s_2 optionModifier = j1.c_2.t(d1.o_2.k(background, false, null, null, onClick, 15),
                        Dimensions.getItemPadding());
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
                d7_2.b(label, null, selected ? ColorPalette.colorSlotF : h3.s_2.b(0.7F, ColorPalette.colorSlotF), 0L,
                        null, selected ? p4.s_2.s : p4.s_2.e, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyles.textStyleH, composer, 0, 1572864, 65498);
                composer.p(true);
            }
            composer.p(false);
            composer.p(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
