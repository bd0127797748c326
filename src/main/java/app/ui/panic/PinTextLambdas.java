/*
 * Holds four untracked singleton composable lambdas, three over ChatMessageComposables content and
 * one over DialogButtons content, created once in the static initializer.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinTextLambdas {
    public static final ComposableLambdaImpl pinTitleLambda;
    public static final ComposableLambdaImpl pinSubtitleLambda;
    public static final ComposableLambdaImpl pinFooterButtonLambda;
    public static final ComposableLambdaImpl pinNoticeLambda;

    static {
        ChatMessageComposables pinTitleContent = ChatMessageComposables.pinTitleContent;
        pinTitleLambda = new ComposableLambdaImpl(-885991685, false, pinTitleContent);
        // pinSubtitleLambda is the only entry here built from DialogButtons. Each key is a fixed
        // composition key that must stay unique and stable so Compose keeps matching the same
        // group.
        DialogButtons pinSubtitleContent = DialogButtons.pinSubtitleContent;
        pinSubtitleLambda = new ComposableLambdaImpl(1759087702, false, pinSubtitleContent);
        ChatMessageComposables pinFooterButtonContent = ChatMessageComposables.pinFooterButtonContent;
        pinFooterButtonLambda = new ComposableLambdaImpl(-1531425643, false, pinFooterButtonContent);
        ChatMessageComposables pinNoticeContent = ChatMessageComposables.pinNoticeContent;
        pinNoticeLambda = new ComposableLambdaImpl(860967974, false, pinNoticeContent);
    }
}
