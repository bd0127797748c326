/*
 * Stores two flags and a changed mask, and each time it is invoked with a composer draws StatusDot
 * from those stored values and returns Unit.
 */
package app.security2;

import runtime.Composer;
import runtime.ComposeHelpers;

import app.chat2.ComposeUiHelpers;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class BooleanPairLambda implements Function2 {
    public final boolean first;
    public final boolean second;
    public final int changed;

    public BooleanPairLambda(int i, boolean z, boolean z2) {
        this.first = z;
        this.second = z2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before the conversion, so a stored mask of 6 is passed in as 7.
        ComposeUiHelpers.StatusDot(this.first, this.second, composer, ComposeHelpers.changedBits(this.changed | 1));
        return Unit.INSTANCE;
    }
}
