/*
 * Holds one untracked singleton composable lambda over ChatMessageComposables.pinDigitContent,
 * under a fixed composition key.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinDigitComposables {
    public static final ComposableLambdaImpl pinDigitLambda;

    static {
        ChatMessageComposables pinDigitContent = ChatMessageComposables.pinDigitContent;
        pinDigitLambda = new ComposableLambdaImpl(224131757, false, pinDigitContent);
    }
}
