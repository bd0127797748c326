/*
 * Holds nine singleton composable lambdas. Each is an untracked ComposableLambdaImpl wrapping a
 * static content object from ChatMessageComposables or DialogButtons. They are built once, in the
 * static initializer, the first time the class is used. Callers such as PinVisibilityComposable
 * can then pass the same instance on every composition without allocating a new one.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinButtonLambdas {
    public static final ComposableLambdaImpl pinLabelLambda;
    public static final ComposableLambdaImpl pinHintLambda;
    public static final ComposableLambdaImpl pinButtonLambda;
    public static final ComposableLambdaImpl pinIconLambda;
    public static final ComposableLambdaImpl pinSpacerLambda;
    public static final ComposableLambdaImpl pinDividerLambda;
    public static final ComposableLambdaImpl pinBadgeLambda;
    public static final ComposableLambdaImpl pinPlaceholderLambda;
    public static final ComposableLambdaImpl pinCaptionLambda;

    static {
        // The integer in each constructor is the lambda's composition key. Each key must stay
        // unique and unchanged, because Compose uses it to match groups across recompositions.
        // Passing false makes the lambda untracked, which fits content held in a static field.
        ChatMessageComposables pinLabelContent = ChatMessageComposables.pinLabelContent;
        pinLabelLambda = new ComposableLambdaImpl(-1116904322, false, pinLabelContent);
        DialogButtons pinHintContent = DialogButtons.pinHintContent;
        pinHintLambda = new ComposableLambdaImpl(-1173964121, false, pinHintContent);
        ChatMessageComposables pinButtonContent = ChatMessageComposables.pinButtonContent;
        pinButtonLambda = new ComposableLambdaImpl(254450880, false, pinButtonContent);
        DialogButtons pinIconContent = DialogButtons.pinIconContent;
        pinIconLambda = new ComposableLambdaImpl(586744946, false, pinIconContent);
        DialogButtons pinSpacerContent = DialogButtons.pinSpacerContent;
        pinSpacerLambda = new ComposableLambdaImpl(41872372, false, pinSpacerContent);
        ChatMessageComposables pinDividerContent = ChatMessageComposables.pinDividerContent;
        pinDividerLambda = new ComposableLambdaImpl(355728185, false, pinDividerContent);
        ChatMessageComposables pinBadgeContent = ChatMessageComposables.pinBadgeContent;
        pinBadgeLambda = new ComposableLambdaImpl(83291898, false, pinBadgeContent);
        // pinPlaceholderLambda is the label content of the Button that PinVisibilityComposable
        // draws in case 1 when its flag is false.
        DialogButtons pinPlaceholderContent = DialogButtons.pinPlaceholderContent;
        pinPlaceholderLambda = new ComposableLambdaImpl(489511642, false, pinPlaceholderContent);
        ChatMessageComposables pinCaptionContent = ChatMessageComposables.pinCaptionContent;
        pinCaptionLambda = new ComposableLambdaImpl(-527130089, false, pinCaptionContent);
    }
}
