/*
 * Holds two composable keys, each pairing a fixed integer with one shared content instance: the
 * back-button content and the continue label.
 */
package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DialogKeys {
    public static final ComposableLambdaImpl contactListKey = new ComposableLambdaImpl(2107920845, false, ContactDialogContent.backButtonContent);
    public static final ComposableLambdaImpl contactDetailKey = new ComposableLambdaImpl(-1673871849, false, ContactDialogButtons.INSTANCE.getContinueLabel());
}
