/*
 * Renders one r4_2.j element. Its click runs a cached CallbackStateAction built from the given
 * action and state, and its content comes from an OnlineStatusContent of variant 2 with the
 * visible flag.
 */
package app.chat.ui;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.ui.panic.CallbackStateAction;
import app.ui.panic.OnlineStatusContent;

import i2.r4_2;

import m2.r_2;
import m2.y0_2;

import kotlin.Unit;

public final class ToggleSheetContent implements Function2 {
    public final Function0 action;
    public final boolean enabled;
    public final y0_2 stateHolder;
    public final boolean visible;

    public ToggleSheetContent(boolean z, Function0 callback0, y0_2 composerState, boolean z2) {
        super();
        this.enabled = z;
        this.action = callback0;
        this.stateHolder = composerState;
        this.visible = z2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        // When the low two bits of p2 equal 2 and composer.E() is true, the body is skipped
        // through composer.V().
        if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
            composer.V();
        } else {
            // The negation of enabled is what reaches r4_2.j as its third argument.
            boolean notEnabled = !enabled;
            composer.b0(138118516);
            Function0 callback0 = this.action;
            boolean changed = composer.f(callback0);
            Object obj = composer.P();
            // The click handler is rebuilt only when composer.f reports a new action or the slot
            // still holds m2.m_2.a. The b0 and p(false) calls must stay paired around this lookup.
            if (changed || obj == m2.m_2.a) {
                obj = new CallbackStateAction(callback0, stateHolder, 7);
                composer.m0(obj);
            }
            Function0 onClick = (Function0) obj;
            composer.p(false);
            r4_2.j(onClick, null, notEnabled, null, null, null,
                    u2.j_2.c(209787661, new OnlineStatusContent(2, visible), composer), composer, 805306368, 506);
        }
        return Unit.INSTANCE;
    }
}
