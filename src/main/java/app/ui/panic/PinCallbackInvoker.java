/*
 * Turns a one-argument callback into a no-argument action by binding a string to it. UI code can
 * then hand it to anything that expects a Function0.
 */
package app.ui.panic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PinCallbackInvoker implements Function0 {
    public final int classId;
    public final Function1 callback;
    public final String value;

    public PinCallbackInvoker(Function1 function1, String str, int i) {
        this.classId = i;
        this.callback = function1;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // Every branch makes the same call, so classId does not change behavior. The bound string
        // is passed to the callback as it is.
        switch (this.classId) {
            case 0:
                this.callback.invoke(this.value);
                break;
            case 1:
                this.callback.invoke(this.value);
                break;
            case 2:
                this.callback.invoke(this.value);
                break;
            default:
                this.callback.invoke(this.value);
                break;
        }
        return Unit.INSTANCE;
    }
}
