package app.auth.ui;

public abstract class DefaultComposableKey {

    /**
     * Built once on first class load and shared by every user of DefaultKey.
     */
    public static final u2.e_2 DefaultKey = new u2.e_2(false, -1920543956, AuthDialogSlots.usePasswordButton);
}
