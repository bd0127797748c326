/*
 * Holds eight shared composable lambdas, each created once at class load with a fixed group key
 * and the tracked flag set to false. Three wrap ScreenContentFactory instances 1 to 3: the PIN
 * setup title, the back arrow and the account password label. Five wrap buttons from
 * AuthDialogSlots.
 */
package app.auth.ui;

public abstract class SettingsComposableKeys {

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl PinSetupKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(1944894530, false, ScreenContentFactory.PinSetupContent);
    /**
     * Despite the name, instance 2 draws the back arrow icon, not password text.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl SecurityPasswordKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(648571873, false, ScreenContentFactory.SecurityPasswordContent);
    /**
     * Instance 3 renders the same label as instance 0, which ComposableKeys.PasswordKey wraps, but
     * under a different key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl AccountPasswordAltKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1268673930, false, ScreenContentFactory.AccountPasswordAltContent);
    /**
     * ContinueKey and ContinueAltKey wrap two different AuthDialogSlots button renderers.
     */
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ContinueKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(1700701408, false, AuthDialogSlots.continueButton);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl KeepPasswordKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(306434145, false, AuthDialogSlots.keepPasswordButton);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl ContinueAltKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(373444695, false, AuthDialogSlots.secondContinueButton);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl KeepPasswordAltKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(-111111185, false, AuthDialogSlots.secondKeepPasswordButton);
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl KeepPasswordSecondKey = new androidx.compose.runtime.internal.ComposableLambdaImpl(570383577, false, AuthDialogSlots.thirdKeepPasswordButton);
}
