/*
 * Writes an incoming value into a shared MutableIntState. Kind 0 takes an IntSize and stores its
 * width; every other kind unboxes an Integer and stores it as it is.
 */
package app.chat2;

public final class IntStateSetter implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableIntState state;

    public IntStateSetter(androidx.compose.runtime.MutableIntState state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The width is stored in the upper 32 bits of the packed size.
                int i = (int) (((androidx.compose.ui.unit.IntSize) obj).getPackedValue() >> 32);
                // Example: the packed value 0x0000012C00000064 shifts to 300, which is stored; the
                // low half is dropped.
                this.state.setIntValue(i);
                return unit;
            case 1:
                // Unboxing throws NullPointerException if the argument is null.
                int intValue = (Integer) obj;
                this.state.setIntValue(intValue);
                return unit;
            case 2:
                int intValue2 = (Integer) obj;
                this.state.setIntValue(intValue2);
                return unit;
            default:
                int intValue3 = (Integer) obj;
                this.state.setIntValue(intValue3);
                return unit;
        }
    }
}
