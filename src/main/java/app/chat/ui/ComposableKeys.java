package app.chat.ui;

import u2.e_2;

/**
 * Each key pairs a fixed integer with one shared content instance. The pairing comes from the
 * constructor arguments, not the field names: backKey holds deleteContent, and renameKey holds
 * privacySection.
 */
public abstract class ComposableKeys {
    public static final e_2 backKey;

    public static final e_2 cancelKey;

    public static final e_2 closeKey;

    /** Labels of the confirm and dismiss buttons of DeviceLinkContent 18 and 19. */
    public static final kotlin.jvm.functions.Function3 confirmLabel = ActionLabels.confirm;

    public static final kotlin.jvm.functions.Function3 dismissLabel = ActionLabels.dismiss;

    public static final e_2 deleteConfirmKey;

    public static final e_2 deleteHintKey;

    public static final e_2 deleteKey;

    public static final e_2 deleteSheetKey;

    public static final e_2 deleteTitleKey;

    public static final e_2 editDialogKey;

    public static final e_2 renameHintKey;

    public static final e_2 renameKey;

    public static final e_2 renameSheetKey;

    public static final e_2 saveKey;

    public static final e_2 sheetKey;

    static {
        // Reading these fields initializes ContactDialogContent and ContactDialogButtons first.
        // Keep every integer as written, one per key.
        editDialogKey = new e_2(false, -958916729, ContactDialogContent.editIconContent);
        renameKey = new e_2(false, -1693536593, ContactDialogButtons.privacySection);
        renameHintKey = new e_2(false, 770725997, ContactDialogButtons.mediaSection);
        deleteKey = new e_2(false, -1059978709, ContactDialogButtons.verificationSection);
        deleteTitleKey = new e_2(false, 1404283881, ContactDialogButtons.advancedSection);
        deleteHintKey = new e_2(false, 313083855, ContactDialogButtons.deleteButton);
        deleteConfirmKey = new e_2(false, 1467475281, ContactDialogButtons.cancelFooterButton);
        backKey = new e_2(false, -51102826, ContactDialogContent.deleteContent);
        cancelKey = new e_2(false, -1886047890, ContactDialogButtons.saveRenameButton);
        saveKey = new e_2(false, 491336047, ContactDialogButtons.clearLocalButton);
        sheetKey = new e_2(false, -721072492, ContactDialogButtons.cancelButton);
        renameSheetKey = new e_2(false, 2044732725, ContactDialogContent.renameDialogContent);
        deleteSheetKey = new e_2(false, -1925241210, ContactDialogContent.renameHintContent);
        closeKey = new e_2(false, 1364179087, ContactDialogButtons.cancelStyledButton);
    }
}
