/*
 * Holds shared composable lambdas for auth dialogs. Each pairs a fixed integer group key with a
 * renderer from AuthDialogSlots or ScreenContentFactory and sets the tracked flag to false. Class
 * initialization creates them in declaration order, and the static block runs between
 * PasswordInfoKey and MoreInfoKey. Each field is built once, so every read returns the same
 * object.
 */
package app.auth.ui;

public abstract class DialogComposableKeys {

    /**
     * The integer is the group key handed to the composer. It is fixed when the class loads and
     * must differ from the other keys here.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl YubiKeyInfoKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-649340051, false, AuthDialogSlots.yubiKeyInfo);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl PasswordInfoKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1433154076, false, AuthDialogSlots.passwordInfo);

    static {
        // Created but not kept in a field
        new androidx.compose.runtime.internal.ComposableLambdaImpl(1897055626, false, AuthDialogSlots.shortYubiKeyInfo);
        new androidx.compose.runtime.internal.ComposableLambdaImpl(288131969, false, AuthDialogSlots.shortPasswordInfo);
    }

    /**
     * Wraps ScreenContentFactory instance 6, which draws the info icon at size 18 with a
     * colorSlotG tint. CloseKey below wraps instance 7, the close icon.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl MoreInfoKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(2098177471, false, ScreenContentFactory.MoreInfoContent);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl CloseKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1732490365, false, ScreenContentFactory.CloseContent);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl UnderstoodKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-2115390862, false, AuthDialogSlots.understoodButton);
    /**
     * Wraps instance 8, which draws the same close icon as instance 7 under a different key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl CloseAltKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(1701138792, false, ScreenContentFactory.CloseAltContent);
    /**
     * Wraps instance 9, which reaches the default branch of ScreenContentFactory.invoke and shows
     * the account password label at 13 sp.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl DefaultPasswordKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(637810561, false, ScreenContentFactory.DefaultPasswordContent);
    /**
     * PasswordMinKey and PasswordConfirmKey wrap instances 4 and 5, which draw 13 sp text with no
     * color given.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl PasswordMinKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-21255520, false, ScreenContentFactory.SecurityPasswordMinContent);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl PasswordConfirmKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1786284360, false, ScreenContentFactory.SecurityPasswordConfirmContent);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl CancelKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-2038153803, false, AuthDialogSlots.cancelButton);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ConfirmKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1404681165, false, AuthDialogSlots.confirmButton);
}
