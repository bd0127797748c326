/*
 * Holds four untracked singleton composable lambdas: two over ChatMessageComposables content and
 * two over DialogButtons content. They are created in the static initializer the first time the
 * class is used.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinLayoutLambdas {
    public static final ComposableLambdaImpl pinFooterLambda;
    public static final ComposableLambdaImpl pinHeaderLambda;
    public static final ComposableLambdaImpl pinKeypadLambda;
    public static final ComposableLambdaImpl pinDialogLambda;

    static {
        // Each key must stay unique and stable, because Compose matches the lambda's group by its
        // key.
        ChatMessageComposables pinFooterContent = ChatMessageComposables.pinFooterContent;
        pinFooterLambda = new ComposableLambdaImpl(-2137986487, false, pinFooterContent);
        DialogButtons pinHeaderContent = DialogButtons.pinHeaderContent;
        pinHeaderLambda = new ComposableLambdaImpl(1905612088, false, pinHeaderContent);
        DialogButtons pinKeypadContent = DialogButtons.pinKeypadContent;
        pinKeypadLambda = new ComposableLambdaImpl(-492375750, false, pinKeypadContent);
        ChatMessageComposables pinDialogContent = ChatMessageComposables.pinDialogContent;
        pinDialogLambda = new ComposableLambdaImpl(-1476828225, false, pinDialogContent);
    }
}
