/*
 * Wraps two DialogContentLambdas icons in static ComposableLambda instances on first access, each
 * with its own fixed key: toggleLambda shows the clear icon (kind 4) and menuLambda the
 * fingerprint icon (kind 5).
 */
package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class HomeDialogLambdas {

    public static final ComposableLambda toggleLambda;
    public static final ComposableLambda menuLambda;

    static {
        DialogContentLambdas toggle = DialogContentLambdas.homeDeleteContent;
        ComposableLambda toggleLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-370537303, false, toggle);
        toggleLambda = toggleLambda2;
        DialogContentLambdas menu = DialogContentLambdas.biometricContent;
        ComposableLambda menuLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(833247397, false, menu);
        menuLambda = menuLambda2;
    }
}
