package app.security2;

import lambdas.ComposableLambda;

/**
 * Both wrappers are built once at class load around shared ButtonContent instances, each with a
 * fixed integer key.
 */
public abstract class UpdateDialogLambdas {

    public static final ComposableLambda bannerLambda;
    public static final ComposableLambda actionsLambda;

    static {
        ButtonContent banner = ButtonContent.cancelOutlinedAlt;
        ComposableLambda bannerLambda2 = new ComposableLambda(false, -1120753949, banner);
        bannerLambda = bannerLambda2;
        ButtonContent actions = ButtonContent.resetSecurityButton;
        ComposableLambda actionsLambda2 = new ComposableLambda(false, 1596687201, actions);
        actionsLambda = actionsLambda2;
    }
}
