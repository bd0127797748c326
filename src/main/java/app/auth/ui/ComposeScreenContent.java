package app.auth.ui;

import i2.p0_2;
import i2.r4_2;

import j1.q1_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;

import app.ui.theme.ColorPalette;

/**
 * Wraps CreatePasswordCard and forwards all thirteen constructor values in the same order, so
 * adding a field means updating both lists.
 */
public final class ComposeScreenContent implements Function2 {
    public final Function0 onAction;
    public final boolean flagA;
    public final Function1 onClick;
    public final int mode;
    public final boolean enabled;
    public final boolean flagB;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final String titleA;
    public final String titleB;

    public ComposeScreenContent(int mode, boolean enabled, Function0 onAction, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, boolean flagA, String titleA, String titleB, Function1 onClick, boolean flagB) {
        this.mode = mode;
        this.enabled = enabled;
        this.onAction = onAction;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.flagA = flagA;
        this.titleA = titleA;
        this.titleB = titleB;
        this.onClick = onClick;
        this.flagB = flagB;
    }

    @Override
    public final Object invoke(Object composer1, Object composer2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composer1;
        // When the low two bits of the second argument equal 2 and composer.E() is true, the body
        // is skipped through composer.V() and nothing is built.
        if ((((Number) composer2).intValue() & 3) == 2 && composer.E()) {
            composer.V();
        } else {
            a3.s_2 modifier = q1_2.c(a3.p_2.a, 1.0f);
            a3.s_2 paddedModifier = j1.c_2.t(modifier, 16f);
            p0_2 state = r4_2.k(ColorPalette.colorSlotC, composer, 6);
            // CreatePasswordCard takes its arguments in the constructor's order; swapping
            // neighbours of the same type, such as the MutableState states or the titles, would still
            // compile.
            r4_2.c(
                paddedModifier,
                q1.e_2.a(16f),
                state,
                null,
                u2.j_2.c(
                    -945351439,
                    new CreatePasswordCard(
                        mode,
                        enabled,
                        onAction,
                        stateA,
                        stateB,
                        stateC,
                        stateD,
                        stateE,
                        flagA,
                        titleA,
                        titleB,
                        onClick,
                        flagB
                    ),
                    composer
                ),
                composer,
                196614,
                24
            );
        }
        return kotlin.Unit.INSTANCE;
    }
}
