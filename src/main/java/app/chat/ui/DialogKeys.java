package app.chat.ui;

import u2.e_2;

public abstract class DialogKeys {
    /**
     * contactListKey wraps the back-button body, which is variant 4.
     */
    public static final e_2 contactListKey = new e_2(false, 2107920845, ContactDialogContent.backButtonContent);
    public static final e_2 contactDetailKey = new e_2(false, -1673871849, ContactDialogButtons.verifyContinueButton);
}
