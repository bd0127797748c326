package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * Four shared lambdas created once at class load. pinSubtitleLambda wraps a DialogButtons entry,
 * and the other three wrap ChatMessageComposables entries.
 */
public abstract class PinTextLambdas {
    public static final ComposableLambdaImpl pinTitleLambda;
    public static final ComposableLambdaImpl pinSubtitleLambda;
    public static final ComposableLambdaImpl pinFooterButtonLambda;
    public static final ComposableLambdaImpl pinNoticeLambda;

    static {
        ChatMessageComposables pinTitleContent = ChatMessageComposables.pinTitleContent;
        pinTitleLambda = new ComposableLambdaImpl(false, -885991685, pinTitleContent);
        DialogButtons pinSubtitleContent = DialogButtons.pinSubtitleContent;
        pinSubtitleLambda = new ComposableLambdaImpl(false, 1759087702, pinSubtitleContent);
        ChatMessageComposables pinFooterButtonContent = ChatMessageComposables.pinFooterButtonContent;
        pinFooterButtonLambda = new ComposableLambdaImpl(false, -1531425643, pinFooterButtonContent);
        ChatMessageComposables pinNoticeContent = ChatMessageComposables.pinNoticeContent;
        pinNoticeLambda = new ComposableLambdaImpl(false, 860967974, pinNoticeContent);
    }
}
