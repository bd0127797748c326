package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Both wrappers are built once at class load, each pairing a fixed integer key with one shared
 * content instance.
 */
public abstract class AuthDialogLambdas {

    public static final ComposableLambda confirmLambda;
    public static final ComposableLambda dismissLambda;

    static {
        // closeTextButton is a composable lambda already (the Kotlin compiler's): a second wrapper around it
        // would cast it to Function3, which a ComposableLambdaImpl's arity check refuses.
        ComposableLambda confirmLambda2 = (ComposableLambda) (Object) ButtonContent.closeTextButton;
        confirmLambda = confirmLambda2;
        DialogContentLambdas dismiss = DialogContentLambdas.contactDestructContent;
        ComposableLambda dismissLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1054411547, false, dismiss);
        dismissLambda = dismissLambda2;
    }
}
