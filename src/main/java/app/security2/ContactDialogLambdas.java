/*
 * Wraps two ButtonContent blocks in static ComposableLambda instances built once on first access:
 * nextLambda around cancelOutlinedButton and backLambda around deleteButton.
 */
package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ContactDialogLambdas {

    public static final ComposableLambda nextLambda;
    public static final ComposableLambda backLambda;

    static {
        kotlin.jvm.functions.Function3 next = ButtonContent.cancelOutlinedButton;
        // UpdateDialogLambdas wraps the same cancelOutlinedButton under another key, so this is a
        // separate instance.
        ComposableLambda nextLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(442744803, false, next);
        nextLambda = nextLambda2;
        kotlin.jvm.functions.Function3 back = ButtonContent.deleteButton;
        ComposableLambda backLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(563573985, false, back);
        backLambda = backLambda2;
    }
}
