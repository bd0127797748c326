/*
 * Runs a stored callback, depending on a boolean flag, when invoked with no arguments. Kind 0
 * passes the String payload to a Function1 only when the flag is false. Any other kind calls
 * action when the flag is true, and the payload, itself a Function0, when it is false.
 */
package app.chat2;

public final class ConditionalAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final boolean flag;
    public final kotlin.Function action;
    public final Object payload;

    public ConditionalAction(boolean z, kotlin.Function function, Object obj, int i) {
        this.kind = i;
        this.flag = z;
        this.action = function;
        this.payload = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function1 handler = (kotlin.jvm.functions.Function1) this.action;
                String str = (String) this.payload;
                // A true flag makes this branch a no-op that still returns Unit.
                if (!this.flag) {
                    handler.invoke(str);
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.jvm.functions.Function0 onTrue = (kotlin.jvm.functions.Function0) this.action;
                kotlin.jvm.functions.Function0 onFalse = (kotlin.jvm.functions.Function0) this.payload;
                if (this.flag) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
