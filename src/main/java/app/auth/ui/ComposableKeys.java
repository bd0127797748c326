package app.auth.ui;

/**
 * Both keys are built once, on first class load, from shared singleton contents.
 */
public abstract class ComposableKeys {

    public static final u2.e_2 PasswordKey = new u2.e_2(false, 976660068, ScreenContentFactory.AccountPasswordContent);
    public static final u2.e_2 SecretKey = new u2.e_2(false, 846688366, AuthDialogSlots.forgotPasswordButton);
}
