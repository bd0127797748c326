package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * Four shared lambdas built once at class load. pinHeaderLambda and pinKeypadLambda wrap
 * DialogButtons entries, and the other two wrap ChatMessageComposables entries.
 */
public abstract class PinLayoutLambdas {
    public static final ComposableLambdaImpl pinFooterLambda;
    public static final ComposableLambdaImpl pinHeaderLambda;
    public static final ComposableLambdaImpl pinKeypadLambda;
    public static final ComposableLambdaImpl pinDialogLambda;

    static {
        ChatMessageComposables pinFooterContent = ChatMessageComposables.pinFooterContent;
        pinFooterLambda = new ComposableLambdaImpl(false, -2137986487, pinFooterContent);
        DialogButtons pinHeaderContent = DialogButtons.pinHeaderContent;
        pinHeaderLambda = new ComposableLambdaImpl(false, 1905612088, pinHeaderContent);
        DialogButtons pinKeypadContent = DialogButtons.pinKeypadContent;
        pinKeypadLambda = new ComposableLambdaImpl(false, -492375750, pinKeypadContent);
        ChatMessageComposables pinDialogContent = ChatMessageComposables.pinDialogContent;
        pinDialogLambda = new ComposableLambdaImpl(false, -1476828225, pinDialogContent);
    }
}
