package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Each key pairs a fixed integer with one shared content instance. The pairing comes from the
 * constructor arguments, not the field names: backKey holds deleteContent, and renameKey holds
 * privacyHeader.
 */
public abstract class ComposableKeys {
    public static final ComposableLambdaImpl backKey;

    public static final ComposableLambdaImpl cancelKey;

    public static final ComposableLambdaImpl closeKey;

    /** Labels of the confirm and dismiss buttons of DeviceLinkContent 18 and 19. */
    public static final kotlin.jvm.functions.Function3 confirmLabel = ActionLabels.confirm;

    public static final kotlin.jvm.functions.Function3 dismissLabel = ActionLabels.dismiss;

    public static final ComposableLambdaImpl deleteConfirmKey;

    public static final ComposableLambdaImpl deleteHintKey;

    public static final ComposableLambdaImpl deleteKey;

    public static final ComposableLambdaImpl deleteSheetKey;

    public static final ComposableLambdaImpl deleteTitleKey;

    public static final ComposableLambdaImpl editDialogKey;

    public static final ComposableLambdaImpl renameHintKey;

    public static final ComposableLambdaImpl renameKey;

    public static final ComposableLambdaImpl renameSheetKey;

    public static final ComposableLambdaImpl saveKey;

    public static final ComposableLambdaImpl sheetKey;

    static {
        // Reading these fields initializes ContactDialogContent and ContactDialogButtons first.
        // Keep every integer as written, one per key.
        // ContactDialogButtons' headers are Kotlin composable lambdas, which the Compose compiler already
        // makes ComposableLambdaImpls: wrapped again, the outer one would call the inner with an arity
        // (LazyItemScope, Composer, Int) it does not report, so those four keys are the lambdas themselves.
        // ContactDetailsContent shows renameKey, deleteKey, deleteTitleKey and saveKey as the
        // section headers above privacy, files and media, verification and blocking, in that order.
        editDialogKey = new ComposableLambdaImpl(-958916729, false, ContactDialogContent.editIconContent);
        renameKey = (ComposableLambdaImpl) (Object) ContactDialogButtons.INSTANCE.getPrivacyHeader(); // was new ComposableLambdaImpl(-1693536593, false, ...)
        renameHintKey = new ComposableLambdaImpl(770725997, false, ContactDialogButtons.INSTANCE.getClearLabel());
        deleteKey = (ComposableLambdaImpl) (Object) ContactDialogButtons.INSTANCE.getMediaHeader(); // was new ComposableLambdaImpl(-1059978709, false, ...)
        deleteTitleKey = (ComposableLambdaImpl) (Object) ContactDialogButtons.INSTANCE.getVerificationHeader(); // was new ComposableLambdaImpl(1404283881, false, ...)
        deleteHintKey = new ComposableLambdaImpl(313083855, false, ContactDialogButtons.INSTANCE.getDeleteLabel());
        deleteConfirmKey = new ComposableLambdaImpl(1467475281, false, ContactDialogButtons.INSTANCE.getDeleteDialogCancelLabel());
        backKey = new ComposableLambdaImpl(-51102826, false, ContactDialogContent.deleteContent);
        cancelKey = new ComposableLambdaImpl(-1886047890, false, ContactDialogButtons.INSTANCE.getSaveLabel());
        saveKey = (ComposableLambdaImpl) (Object) ContactDialogButtons.INSTANCE.getAdvancedHeader(); // was new ComposableLambdaImpl(491336047, false, ...)
        sheetKey = new ComposableLambdaImpl(-721072492, false, ContactDialogButtons.INSTANCE.getCancelLabel());
        renameSheetKey = new ComposableLambdaImpl(2044732725, false, ContactDialogContent.renameDialogContent);
        deleteSheetKey = new ComposableLambdaImpl(-1925241210, false, ContactDialogContent.renameHintContent);
        closeKey = new ComposableLambdaImpl(1364179087, false, ContactDialogButtons.INSTANCE.getCancelMutedLabel());
    }
}
