package app.auth.ui;

public abstract class DialogComposableKeys {

    public static final u2.e_2 YubiKeyInfoKey = new u2.e_2(false, -649340051, AuthDialogSlots.yubiKeySecurityInfoDialog);
    public static final u2.e_2 PasswordInfoKey = new u2.e_2(false, -1433154076, AuthDialogSlots.passwordSecurityInfoDialog);

    static {
        // Created but not kept in a field
        new u2.e_2(false, 1897055626, AuthDialogSlots.extraSlot);
        // Static initializers run in textual order. These two run after YubiKeyInfoKey and
        // PasswordInfoKey and before MoreInfoKey, and moving the block changes that order.
        new u2.e_2(false, 288131969, AuthDialogSlots.extraSlotAlt);
    }

    public static final u2.e_2 MoreInfoKey = new u2.e_2(false, 2098177471, ScreenContentFactory.MoreInfoContent);
    public static final u2.e_2 CloseKey = new u2.e_2(false, -1732490365, ScreenContentFactory.CloseContent);
    public static final u2.e_2 UnderstoodKey = new u2.e_2(false, -2115390862, AuthDialogSlots.understoodButton);
    /**
     * CloseAltKey and CloseKey render the same close icon through different ScreenContentFactory
     * instances.
     */
    public static final u2.e_2 CloseAltKey = new u2.e_2(false, 1701138792, ScreenContentFactory.CloseAltContent);
    public static final u2.e_2 DefaultPasswordKey = new u2.e_2(false, 637810561, ScreenContentFactory.DefaultPasswordContent);
    public static final u2.e_2 PasswordMinKey = new u2.e_2(false, -21255520, ScreenContentFactory.SecurityPasswordMinContent);
    public static final u2.e_2 PasswordConfirmKey = new u2.e_2(false, -1786284360, ScreenContentFactory.SecurityPasswordConfirmContent);
    public static final u2.e_2 CancelKey = new u2.e_2(false, -2038153803, AuthDialogSlots.cancelButton);
    public static final u2.e_2 ConfirmKey = new u2.e_2(false, -1404681165, AuthDialogSlots.confirmButton);
}
