/*
 * Draws PinDots from stored counts, a highlight flag and a changed mask each time it is invoked
 * with a composer, and returns Unit.
 */
package app.security2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.ui.keypad.PinKeypadKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class IntBooleanLambda implements Function2 {
    public final int filled;
    public final int total;
    public final boolean highlighted;
    public final int changed;

    /**
     * The argument order differs from the field order: the third argument is the changed mask and
     * the boolean comes last, yet PinDots receives the boolean third.
     */
    public IntBooleanLambda(int i, int i2, int i3, boolean z) {
        this.filled = i;
        this.total = i2;
        this.highlighted = z;
        this.changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        PinKeypadKt.PinDots(this.filled, this.total, this.highlighted, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
