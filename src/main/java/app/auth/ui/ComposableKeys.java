/*
 * Holds two shared composable lambdas. Each wraps a fixed content renderer under its own integer
 * group key, with the tracked flag set to false.
 */
package app.auth.ui;

public abstract class ComposableKeys {

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl PasswordKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(976660068, false, ScreenContentFactory.AccountPasswordContent);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl SecretKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(846688366, false, AuthDialogSlots.forgotPasswordButton);
}
