package app.chat2;

/**
 * Kind 0 calls a one-argument handler with a String payload, and only when flag is false. Every
 * other kind runs either onTrue or onFalse, both no-argument callbacks.
 */
public final class ConditionalAction implements hk.a_2 {
    public final int kind;
    public final boolean flag;
    public final sj.e_2 action;
    public final Object payload;

    public ConditionalAction(boolean z, sj.e_2 function, Object obj, int i) {
        this.kind = i;
        this.flag = z;
        this.action = function;
        this.payload = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // action and payload must match the kind, or these casts throw ClassCastException.
                hk.c_2 handler = (hk.c_2) this.action;
                String str = (String) this.payload;
                if (!this.flag) {
                    handler.invoke(str);
                }
                return sj.y_2.a;
            default:
                hk.a_2 onTrue = (hk.a_2) this.action;
                hk.a_2 onFalse = (hk.a_2) this.payload;
                if (this.flag) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke();
                }
                return sj.y_2.a;
        }
    }
}
