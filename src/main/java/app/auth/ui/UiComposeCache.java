/*
 * Builds two untracked composable lambda holders once, when the class loads. The field named
 * defaultTheme wraps AuthDialogSlots.retryButton, and darkTheme wraps
 * AuthDialogSlots.otherMethodButton.
 */
package app.auth.ui;

public abstract class UiComposeCache {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl darkTheme;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl defaultTheme;

    static {
        AuthDialogSlots defaultContent = AuthDialogSlots.retryButton;
        defaultTheme = new androidx.compose.runtime.internal.ComposableLambdaImpl(-163814332, false, defaultContent);
        AuthDialogSlots darkContent = AuthDialogSlots.otherMethodButton;
        darkTheme = new androidx.compose.runtime.internal.ComposableLambdaImpl(-315351214, false, darkContent);
    }
}
