package app.security2;

import ui.Modifier2;

import runtime.Composer;
import runtime.ComposeHelpers;

import app.chat2.CallStatusSection;
import app.chat2.ContactItemComposables;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * The meaning of the argument depends on the variant. For variant 0 it must be a Modifier2; for
 * any other value it must be a Function0. A wrong type throws ClassCastException in invoke.
 */
public final class OptionalContentLambda implements Function2 {
    public final int variant;
    public final boolean second;
    public final Object argument;
    public final boolean first;

    public OptionalContentLambda(boolean z, boolean z2, Object obj, int i, int i2) {
        this.variant = i2;
        this.first = z;
        this.second = z2;
        this.argument = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Object obj3 = this.argument;
        boolean z = this.second;
        boolean z2 = this.first;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                CallStatusSection.Content(z2, z, (Modifier2) obj3, composer, ComposeHelpers.changedBits(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ContactItemComposables.ToggleItem(z2, z, (Function0) obj3, composer2, ComposeHelpers.changedBits(1));
                return Unit.INSTANCE;
        }
    }
}
