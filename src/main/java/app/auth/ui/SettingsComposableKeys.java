package app.auth.ui;

/**
 * Keys are built in declaration order on first class load. The first three take their content from
 * ScreenContentFactory, the rest from AuthDialogSlots.
 */
public abstract class SettingsComposableKeys {

    /**
     * The number and the content instance are fixed at load, so changing either changes what every
     * user of the key receives.
     */
    public static final u2.e_2 PinSetupKey = new u2.e_2(false, 1944894530, ScreenContentFactory.PinSetupContent);
    public static final u2.e_2 SecurityPasswordKey = new u2.e_2(false, 648571873, ScreenContentFactory.SecurityPasswordContent);
    public static final u2.e_2 AccountPasswordAltKey = new u2.e_2(false, -1268673930, ScreenContentFactory.AccountPasswordAltContent);
    public static final u2.e_2 ContinueKey = new u2.e_2(false, 1700701408, AuthDialogSlots.continueButton);
    public static final u2.e_2 KeepPasswordKey = new u2.e_2(false, 306434145, AuthDialogSlots.keepPasswordButton);
    public static final u2.e_2 ContinueAltKey = new u2.e_2(false, 373444695, AuthDialogSlots.continueButtonAlt);
    public static final u2.e_2 KeepPasswordAltKey = new u2.e_2(false, -111111185, AuthDialogSlots.keepPasswordButtonAlt);
    public static final u2.e_2 KeepPasswordSecondKey = new u2.e_2(false, 570383577, AuthDialogSlots.keepPasswordButtonSecond);
}
