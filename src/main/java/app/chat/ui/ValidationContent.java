package app.chat.ui;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.call3.CallStateReducer;

import app.ui.avatar.SwitchStyle;

import m2.r_2;
import m2.v2_2;

import kotlin.Unit;

/**
 * Both variants render a switch from checkedState with a change handler built from initials. They
 * differ only in their group key and the CallStateReducer variant, 5 or 6.
 */
public final class ValidationContent implements Function2 {
    public ValidationContent(String string, v2_2 state, int variant) {
        this.variant = variant;
        this.initials = string;
        this.checkedState = state;
    }

    public final int variant;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        // The checked value is read during composition, so a change to
                        // checkedState recomposes this body. A null value throws on unboxing.
                        boolean checked = (Boolean) this.checkedState.getValue();
                        // b0 opens a group that composer.p(false) closes. Keep the pair balanced
                        // around the cached lookup.
                        composer.b0(-1691957974);
                        String str = this.initials;
                        boolean changed = composer.f(str);
                        Object obj = composer.P();
                        // The cached handler is rebuilt only when initials changes or the slot
                        // still holds m2.m_2.a. Otherwise the stored instance is reused.
                        if (changed || obj == m2.m_2.a) {
                            obj = new CallStateReducer(str, 5);
                            composer.m0(obj);
                        }
                        Function1 onCheckedChange = (Function1) obj;
                        composer.p(false);
                        SwitchStyle.toggleSwitch(checked, onCheckedChange, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    r_2 composer = (r_2) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
                        composer.V();
                    } else {
                        boolean checked = (Boolean) this.checkedState.getValue();
                        // This group key differs from variant 0, so the two variants do not share
                        // a cached slot.
                        composer.b0(-1691935506);
                        String str = this.initials;
                        boolean changed = composer.f(str);
                        Object obj = composer.P();
                        if (changed || obj == m2.m_2.a) {
                            obj = new CallStateReducer(str, 6);
                            composer.m0(obj);
                        }
                        Function1 onCheckedChange = (Function1) obj;
                        composer.p(false);
                        SwitchStyle.toggleSwitch(checked, onCheckedChange, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    public final String initials;
    public final v2_2 checkedState;
}
