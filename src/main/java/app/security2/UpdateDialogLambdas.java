/*
 * Wraps two ButtonContent Function3 blocks in static ComposableLambda instances built once on
 * first access. bannerLambda wraps cancelOutlinedButton, which ContactDialogLambdas.nextLambda
 * also wraps under a different key, and actionsLambda wraps resetSecurityButton.
 */
package app.security2;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class UpdateDialogLambdas {

    public static final ComposableLambda bannerLambda;
    public static final ComposableLambda actionsLambda;

    static {
        kotlin.jvm.functions.Function3 banner = ButtonContent.cancelOutlinedButton;
        ComposableLambda bannerLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1120753949, false, banner);
        bannerLambda = bannerLambda2;
        kotlin.jvm.functions.Function3 actions = ButtonContent.resetSecurityButton;
        ComposableLambda actionsLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1596687201, false, actions);
        actionsLambda = actionsLambda2;
    }
}
