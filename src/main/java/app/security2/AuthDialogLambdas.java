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
        kotlin.jvm.functions.Function3 confirm = ButtonContent.closeTextButton;
        // The Kotlin lambda is a composable lambda already; a second wrapper cannot call it (ClassCastException).
        ComposableLambda confirmLambda2 = (ComposableLambda) confirm;
        confirmLambda = confirmLambda2;
        DialogContentLambdas dismiss = DialogContentLambdas.contactDestructContent;
        ComposableLambda dismissLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1054411547, false, dismiss);
        dismissLambda = dismissLambda2;
    }
}
