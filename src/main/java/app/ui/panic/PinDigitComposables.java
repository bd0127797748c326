package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * A single shared lambda around ChatMessageComposables.pinDigitContent, created once at class
 * load.
 */
public abstract class PinDigitComposables {
    public static final ComposableLambdaImpl pinDigitLambda;

    static {
        ChatMessageComposables pinDigitContent = ChatMessageComposables.pinDigitContent;
        pinDigitLambda = new ComposableLambdaImpl(false, 224131757, pinDigitContent);
    }
}
