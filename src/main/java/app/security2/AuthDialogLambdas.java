package app.security2;

import lambdas.ComposableLambda;

/**
 * Both wrappers are built once at class load, each pairing a fixed integer key with one shared
 * content instance.
 */
public abstract class AuthDialogLambdas {

    public static final ComposableLambda confirmLambda;
    public static final ComposableLambda dismissLambda;

    static {
        ButtonContent confirm = ButtonContent.closeTextButton;
        ComposableLambda confirmLambda2 = new ComposableLambda(false, -16067490, confirm);
        confirmLambda = confirmLambda2;
        DialogContentLambdas dismiss = DialogContentLambdas.contactDestructContent;
        ComposableLambda dismissLambda2 = new ComposableLambda(false, -1054411547, dismiss);
        dismissLambda = dismissLambda2;
    }
}
