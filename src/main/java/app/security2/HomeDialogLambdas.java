package app.security2;

import lambdas.ComposableLambda;

/**
 * Created once at class load. Toggle draws the size-26 clear icon, and menu draws the biometric
 * icon.
 */
public abstract class HomeDialogLambdas {

    public static final ComposableLambda toggleLambda;
    public static final ComposableLambda menuLambda;

    static {
        DialogContentLambdas toggle = DialogContentLambdas.homeDeleteContent;
        ComposableLambda toggleLambda2 = new ComposableLambda(false, -370537303, toggle);
        toggleLambda = toggleLambda2;
        DialogContentLambdas menu = DialogContentLambdas.biometricContent;
        ComposableLambda menuLambda2 = new ComposableLambda(false, 833247397, menu);
        menuLambda = menuLambda2;
    }
}
