package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * Nine shared lambdas built once at class load. pinPlaceholderLambda, which wraps
 * DialogButtons.pinPlaceholderContent, is the label PinVisibilityComposable gives its Button when
 * its flag is false.
 */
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
        // The holders draw from two source classes, so a local's type must match the class its
        // field is read from.
        ChatMessageComposables pinLabelContent = ChatMessageComposables.pinLabelContent;
        pinLabelLambda = new ComposableLambdaImpl(false, -1116904322, pinLabelContent);
        DialogButtons pinHintContent = DialogButtons.pinHintContent;
        pinHintLambda = new ComposableLambdaImpl(false, -1173964121, pinHintContent);
        ChatMessageComposables pinButtonContent = ChatMessageComposables.pinButtonContent;
        pinButtonLambda = new ComposableLambdaImpl(false, 254450880, pinButtonContent);
        DialogButtons pinIconContent = DialogButtons.pinIconContent;
        pinIconLambda = new ComposableLambdaImpl(false, 586744946, pinIconContent);
        DialogButtons pinSpacerContent = DialogButtons.pinSpacerContent;
        pinSpacerLambda = new ComposableLambdaImpl(false, 41872372, pinSpacerContent);
        ChatMessageComposables pinDividerContent = ChatMessageComposables.pinDividerContent;
        pinDividerLambda = new ComposableLambdaImpl(false, 355728185, pinDividerContent);
        ChatMessageComposables pinBadgeContent = ChatMessageComposables.pinBadgeContent;
        pinBadgeLambda = new ComposableLambdaImpl(false, 83291898, pinBadgeContent);
        DialogButtons pinPlaceholderContent = DialogButtons.pinPlaceholderContent;
        pinPlaceholderLambda = new ComposableLambdaImpl(false, 489511642, pinPlaceholderContent);
        ChatMessageComposables pinCaptionContent = ChatMessageComposables.pinCaptionContent;
        pinCaptionLambda = new ComposableLambdaImpl(false, -527130089, pinCaptionContent);
    }
}
