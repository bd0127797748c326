package app.chat2;

/**
 * Every kind writes one int into state. Kinds 1, 2 and the default unbox an Integer, so a null
 * value throws.
 */
public final class IntStateSetter implements hk.c_2 {
    public final int kind;
    public final m2.e1_2 state;

    public IntStateSetter(m2.e1_2 state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        sj.y_2 unit = sj.y_2.a;
        switch (this.kind) {
            case 0:
                // The width is stored in the upper 32 bits of the packed size.
                int i = (int) (((x4.l_2) obj).a >> 32);
                this.state.i(i);
                return unit;
            case 1:
                int intValue = (Integer) obj;
                this.state.i(intValue);
                return unit;
            case 2:
                int intValue2 = (Integer) obj;
                this.state.i(intValue2);
                return unit;
            default:
                int intValue3 = (Integer) obj;
                this.state.i(intValue3);
                return unit;
        }
    }
}
