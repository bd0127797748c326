package app.ui.panic;

import u2.ComposableLambdaImpl;

/**
 * Twenty shared lambdas, each built once in the static initializer. The field names do not match
 * what they wrap, so go by the content object. For example, enterPinLambda wraps
 * DialogButtons.reauthButton, keypadLambda wraps cancelPanicButton, iconLambda wraps
 * confirmButton, titleLambda wraps doneButton and spacerLambda wraps retryButton.
 */
public abstract class PinScreenLambdas {
    public static final ComposableLambdaImpl cancelLambda;
    public static final ComposableLambdaImpl enterPinLambda;
    public static final ComposableLambdaImpl confirmLambda;
    public static final ComposableLambdaImpl errorLambda;
    public static final ComposableLambdaImpl dialogLambda;
    public static final ComposableLambdaImpl keypadLambda;
    public static final ComposableLambdaImpl progressLambda;
    public static final ComposableLambdaImpl footerLambda;
    public static final ComposableLambdaImpl headerLambda;
    public static final ComposableLambdaImpl infoLambda;
    public static final ComposableLambdaImpl iconLambda;
    public static final ComposableLambdaImpl labelLambda;
    public static final ComposableLambdaImpl buttonLambda;
    public static final ComposableLambdaImpl hintLambda;
    public static final ComposableLambdaImpl titleLambda;
    public static final ComposableLambdaImpl subtitleLambda;
    public static final ComposableLambdaImpl toastLambda;
    public static final ComposableLambdaImpl spacerLambda;
    public static final ComposableLambdaImpl badgeLambda;
    public static final ComposableLambdaImpl tooltipLambda;

    static {
        // Reading DialogButtons and ChatMessageComposables fields here makes Java initialize those
        // classes first. If their own setup reads fields of this class, it sees them still null.
        DialogButtons cancelButton = DialogButtons.cancelButton;
        cancelLambda = new ComposableLambdaImpl(false, -819519707, cancelButton);
        DialogButtons reauthButton = DialogButtons.reauthButton;
        enterPinLambda = new ComposableLambdaImpl(false, 330274431, reauthButton);
        DialogButtons cancelReauthButton = DialogButtons.cancelReauthButton;
        confirmLambda = new ComposableLambdaImpl(false, 748163133, cancelReauthButton);
        ChatMessageComposables errorContent = ChatMessageComposables.errorContent;
        errorLambda = new ComposableLambdaImpl(false, -1854749672, errorContent);
        ChatMessageComposables dialogContent = ChatMessageComposables.dialogContent;
        dialogLambda = new ComposableLambdaImpl(false, -2044749721, dialogContent);
        DialogButtons cancelPanicButton = DialogButtons.cancelPanicButton;
        keypadLambda = new ComposableLambdaImpl(false, 2100328346, cancelPanicButton);
        ChatMessageComposables progressContent = ChatMessageComposables.progressContent;
        progressLambda = new ComposableLambdaImpl(false, 1475654369, progressContent);
        DialogButtons doneSettingsButton = DialogButtons.doneSettingsButton;
        footerLambda = new ComposableLambdaImpl(false, 745379435, doneSettingsButton);
        ChatMessageComposables headerContent = ChatMessageComposables.headerContent;
        headerLambda = new ComposableLambdaImpl(false, -927011214, headerContent);
        ChatMessageComposables infoContent = ChatMessageComposables.infoContent;
        infoLambda = new ComposableLambdaImpl(false, 867174131, infoContent);
        DialogButtons confirmButton = DialogButtons.confirmButton;
        iconLambda = new ComposableLambdaImpl(false, -1138597207, confirmButton);
        DialogButtons cancelLinkButton = DialogButtons.cancelLinkButton;
        labelLambda = new ComposableLambdaImpl(false, -727986841, cancelLinkButton);
        ChatMessageComposables buttonContent = ChatMessageComposables.buttonContent;
        buttonLambda = new ComposableLambdaImpl(false, 586357698, buttonContent);
        ChatMessageComposables hintContent = ChatMessageComposables.hintContent;
        hintLambda = new ComposableLambdaImpl(false, -1854984047, hintContent);
        DialogButtons doneButton = DialogButtons.doneButton;
        titleLambda = new ComposableLambdaImpl(false, 718470084, doneButton);
        ChatMessageComposables subtitleContent = ChatMessageComposables.subtitleContent;
        subtitleLambda = new ComposableLambdaImpl(false, -722688757, subtitleContent);
        ChatMessageComposables toastContent = ChatMessageComposables.toastContent;
        toastLambda = new ComposableLambdaImpl(false, -1363774900, toastContent);
        DialogButtons retryButton = DialogButtons.retryButton;
        spacerLambda = new ComposableLambdaImpl(false, -1617950792, retryButton);
        DialogButtons cancelSettingsButton = DialogButtons.cancelSettingsButton;
        badgeLambda = new ComposableLambdaImpl(false, 1059576054, cancelSettingsButton);
        ChatMessageComposables tooltipContent = ChatMessageComposables.tooltipContent;
        tooltipLambda = new ComposableLambdaImpl(false, 994297745, tooltipContent);
    }
}
