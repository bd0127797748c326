/*
 * Holds one shared composable lambda that wraps AuthDialogSlots.usePasswordButton under a fixed
 * group key, with the tracked flag set to false.
 */
package app.auth.ui;

public abstract class DefaultComposableKey {

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl DefaultKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1920543956, false, AuthDialogSlots.usePasswordButton);
}
