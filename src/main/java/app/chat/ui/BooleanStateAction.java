package app.chat.ui;

import app.chat2.ComposeUiHelpers;

import f6.s_2;

import m2.y0_2;

import sj.y_2;

import y3.t_2;

/**
 * A single action class writes a fixed boolean chosen by variant. Example: variant 3 writes true
 * and variant 7 writes false.
 */
public final class BooleanStateAction implements hk.a_2 {
    public final int variant;
    public final y0_2 stateHolder;

    public BooleanStateAction(y0_2 stateHolder, int i) {
        super();
        this.variant = i;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: stateHolder.setValue(false);
                return y_2.a;
            case 1: stateHolder.setValue(false);
                return y_2.a;
            case 2: stateHolder.setValue(false);
                return y_2.a;
            case 3: stateHolder.setValue(true);
                return y_2.a;
            case 4: stateHolder.setValue(true);
                return y_2.a;
            case 5: stateHolder.setValue(true);
                return y_2.a;
            case 6: stateHolder.setValue(true);
                return y_2.a;
            case 7: stateHolder.setValue(false);
                return y_2.a;
            case 8: stateHolder.setValue(false);
                return y_2.a;
            case 9: stateHolder.setValue(false);
                return y_2.a;
            case 10: stateHolder.setValue(false);
                return y_2.a;
            case 11: stateHolder.setValue(true);
                return y_2.a;
            case 12: stateHolder.setValue(false);
                return y_2.a;
            case 13: stateHolder.setValue(false);
                return y_2.a;
            case 14: stateHolder.setValue(false);
                return y_2.a;
            case 15: stateHolder.setValue(false);
                return y_2.a;
            case 16: stateHolder.setValue(true);
                return y_2.a;
            case 17: stateHolder.setValue(true);
                return y_2.a;
            case 18: stateHolder.setValue(true);
                return y_2.a;
            case 19: stateHolder.setValue(true);
                return y_2.a;
            case 20:
                // Variants 20 and 21 go through ComposeUiHelpers.setBooleanState instead of
                // writing stateHolder directly.
                ComposeUiHelpers.setBooleanState(stateHolder, false);
                return y_2.a;
            case 21:
                ComposeUiHelpers.setBooleanState(stateHolder, true);
                return y_2.a;
            case 22: stateHolder.setValue(false);
                return y_2.a;
            case 23: stateHolder.setValue(false);
                return y_2.a;
            case 24:
                {
                    // The state must already hold a t_2. A null calls i1.a_2.d and then throws
                    // s_2(0), and a value of another type fails the cast.
                    t_2 value = (t_2) stateHolder.getValue();
                    if (value == null) {
                        i1.a_2.d("Required value was null.");
                        throw new s_2(0);
                    }
                    return value;
                }
            case 25:
                {
                    t_2 value = (t_2) stateHolder.getValue();
                    if (value == null) {
                        i1.a_2.d("Required value was null.");
                        throw new s_2(0);
                    }
                    return value;
                }
            case 26: stateHolder.setValue(false);
                return y_2.a;
            case 27: stateHolder.setValue(true);
                return y_2.a;
            case 28: stateHolder.setValue(false);
                return y_2.a;
        }
        // Variant 29, and any value outside 0 to 28 including negatives, ends here and writes
        // true.
        stateHolder.setValue(true);
        return y_2.a;
    }
}
