/*
 * Holds three untracked singleton composable lambdas over static ChatMessageComposables content,
 * built once when the class initializes.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinComposableLambdas {
    public static final ComposableLambdaImpl pinEntryLambda;
    public static final ComposableLambdaImpl pinErrorLambda;
    public static final ComposableLambdaImpl pinSubmitLambda;

    static {
        // Each integer is the lambda's composition key and must stay unique and stable. Changing a
        // key makes Compose treat the content as a new group.
        ChatMessageComposables pinEntryContent = ChatMessageComposables.pinEntryContent;
        pinEntryLambda = new ComposableLambdaImpl(-308453896, false, pinEntryContent);
        ChatMessageComposables pinErrorContent = ChatMessageComposables.pinErrorContent;
        pinErrorLambda = new ComposableLambdaImpl(1120356162, false, pinErrorContent);
        ChatMessageComposables pinSubmitContent = ChatMessageComposables.pinSubmitContent;
        pinSubmitLambda = new ComposableLambdaImpl(1091907755, false, pinSubmitContent);
    }
}
