/*
 * Holds twenty singleton composable lambdas over static DialogButtons and ChatMessageComposables
 * content, a default Function2 for the PIN field label, and one alias field, all fixed once when
 * the class initializes. Java runs field initializers and the static block in the order they
 * appear. So PIN_FIELD_DEFAULT is set first, then the static block fills the twenty lambdas, then
 * buttonContent copies buttonLambda. Moving a declaration changes what it sees during
 * initialization.
 */
package app.ui.panic;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PinScreenLambdas {
    /**
     * Field names do not always describe the content they wrap, so go by the assignments in the
     * static block. For example, keypadLambda wraps DialogButtons.cancelPanicButton, iconLambda
     * wraps confirmButton, and spacerLambda wraps retryButton.
     */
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
    /**
     * This value comes from PinFieldLabel.getPinFieldLabel when this class initializes. Any lambda
     * field of this class read during that call would still be null.
     */
    public static final kotlin.jvm.functions.Function2 PIN_FIELD_DEFAULT = PinFieldLabel.getPinFieldLabel();

    static {
        // Each pair of lines reads a content singleton and wraps it with a fixed composition key,
        // with tracked set to false. Keys must stay unique and unchanged, because Compose matches
        // the lambda's group by key. Changing a key resets whatever state lived under that group.
        DialogButtons cancelButton = DialogButtons.cancelButton;
        cancelLambda = new ComposableLambdaImpl(-819519707, false, cancelButton);
        DialogButtons reauthButton = DialogButtons.reauthButton;
        // enterPinLambda wraps reauthButton, and confirmLambda wraps cancelReauthButton.
        enterPinLambda = new ComposableLambdaImpl(330274431, false, reauthButton);
        DialogButtons cancelReauthButton = DialogButtons.cancelReauthButton;
        confirmLambda = new ComposableLambdaImpl(748163133, false, cancelReauthButton);
        ChatMessageComposables errorContent = ChatMessageComposables.errorContent;
        errorLambda = new ComposableLambdaImpl(-1854749672, false, errorContent);
        ChatMessageComposables dialogContent = ChatMessageComposables.dialogContent;
        dialogLambda = new ComposableLambdaImpl(-2044749721, false, dialogContent);
        DialogButtons cancelPanicButton = DialogButtons.cancelPanicButton;
        keypadLambda = new ComposableLambdaImpl(2100328346, false, cancelPanicButton);
        ChatMessageComposables progressContent = ChatMessageComposables.progressContent;
        progressLambda = new ComposableLambdaImpl(1475654369, false, progressContent);
        DialogButtons doneSettingsButton = DialogButtons.doneSettingsButton;
        footerLambda = new ComposableLambdaImpl(745379435, false, doneSettingsButton);
        ChatMessageComposables headerContent = ChatMessageComposables.headerContent;
        headerLambda = new ComposableLambdaImpl(-927011214, false, headerContent);
        ChatMessageComposables infoContent = ChatMessageComposables.infoContent;
        infoLambda = new ComposableLambdaImpl(867174131, false, infoContent);
        DialogButtons confirmButton = DialogButtons.confirmButton;
        iconLambda = new ComposableLambdaImpl(-1138597207, false, confirmButton);
        DialogButtons cancelLinkButton = DialogButtons.cancelLinkButton;
        labelLambda = new ComposableLambdaImpl(-727986841, false, cancelLinkButton);
        ChatMessageComposables buttonContent = ChatMessageComposables.buttonContent;
        // buttonContent below copies buttonLambda, so changing this assignment also changes what
        // that field holds.
        buttonLambda = new ComposableLambdaImpl(586357698, false, buttonContent);
        ChatMessageComposables hintContent = ChatMessageComposables.hintContent;
        hintLambda = new ComposableLambdaImpl(-1854984047, false, hintContent);
        DialogButtons doneButton = DialogButtons.doneButton;
        titleLambda = new ComposableLambdaImpl(718470084, false, doneButton);
        ChatMessageComposables subtitleContent = ChatMessageComposables.subtitleContent;
        subtitleLambda = new ComposableLambdaImpl(-722688757, false, subtitleContent);
        ChatMessageComposables toastContent = ChatMessageComposables.toastContent;
        toastLambda = new ComposableLambdaImpl(-1363774900, false, toastContent);
        DialogButtons retryButton = DialogButtons.retryButton;
        spacerLambda = new ComposableLambdaImpl(-1617950792, false, retryButton);
        DialogButtons cancelSettingsButton = DialogButtons.cancelSettingsButton;
        badgeLambda = new ComposableLambdaImpl(1059576054, false, cancelSettingsButton);
        ChatMessageComposables tooltipContent = ChatMessageComposables.tooltipContent;
        tooltipLambda = new ComposableLambdaImpl(994297745, false, tooltipContent);
    }

    /**
     * The PIN check's confirm-button label that UiContentBlock kind 0 reads. Declared after the
     * static block, which runs first, so buttonLambda is already set.
     */
    public static final ComposableLambdaImpl buttonContent = buttonLambda;
}
