package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * Holds three lambdas built once when the class initializes, so every caller shares the same
 * instances. Each wraps a ChatMessageComposables content object.
 */
public abstract class PinComposableLambdas {
    public static final ComposableLambdaImpl pinEntryLambda;
    public static final ComposableLambdaImpl pinErrorLambda;
    public static final ComposableLambdaImpl pinSubmitLambda;

    static {
        ChatMessageComposables pinEntryContent = ChatMessageComposables.pinEntryContent;
        pinEntryLambda = new ComposableLambdaImpl(false, -308453896, pinEntryContent);
        ChatMessageComposables pinErrorContent = ChatMessageComposables.pinErrorContent;
        pinErrorLambda = new ComposableLambdaImpl(false, 1120356162, pinErrorContent);
        ChatMessageComposables pinSubmitContent = ChatMessageComposables.pinSubmitContent;
        pinSubmitLambda = new ComposableLambdaImpl(false, 1091907755, pinSubmitContent);
    }
}
