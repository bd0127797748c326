/*
 * Holds nineteen prebuilt ComposableLambda instances, created once in the static initializer. Each
 * one wraps a Function2 singleton from SettingsContent or SettingsContentLambda2 together with its
 * own int key. Callers such as LinkDeviceContent pass these fields as content or label slots, so
 * they reuse the same instances instead of building lambdas during composition.
 */
package app.chat;

import u2.ComposableLambda;

/**
 * Abstract, with only static members, so it serves purely as a holder.
 */
public abstract class SettingsComposables {
    /**
     * The numbered fields follow no pattern in what they wrap, so check the initializer before
     * reusing one. For example, settingsLambda16 wraps PLAIN_CANCEL_BUTTON.
     */
    public static final ComposableLambda settingsLambda0;
    public static final ComposableLambda settingsLambda1;
    public static final ComposableLambda settingsLambda10;
    public static final ComposableLambda settingsLambda11;
    public static final ComposableLambda settingsLambda12;
    public static final ComposableLambda settingsLambda13;
    public static final ComposableLambda settingsLambda14;
    public static final ComposableLambda settingsLambda15;
    public static final ComposableLambda settingsLambda16;
    public static final ComposableLambda settingsLambda17;
    public static final ComposableLambda settingsLambda18;
    public static final ComposableLambda settingsLambda2;
    public static final ComposableLambda settingsLambda3;
    public static final ComposableLambda settingsLambda4;
    public static final ComposableLambda settingsLambda5;
    public static final ComposableLambda settingsLambda6;
    public static final ComposableLambda settingsLambda7;
    public static final ComposableLambda settingsLambda8;
    public static final ComposableLambda settingsLambda9;

    static {
        // The first argument is false for all nineteen entries, and every int key is distinct.
        // Reading the SettingsContent fields here initializes that class first, and each of its
        // eleven singletons is wrapped exactly once.
        settingsLambda0 = new ComposableLambda(false, 268296506, SettingsContentLambda2.PRIVACY_SECTION);
        settingsLambda1 = new ComposableLambda(false, -422083237, SettingsContent.destructIcon);
        settingsLambda2 = new ComposableLambda(false, -604703649, SettingsContent.doneAllIcon);
        settingsLambda3 = new ComposableLambda(false, 2067380764, SettingsContent.settingsLogoutWarning);
        settingsLambda4 = new ComposableLambda(false, 261877469, SettingsContent.settingsLogoutSecondary);
        settingsLambda5 = new ComposableLambda(false, 79257057, SettingsContent.settingsEditFooter);
        settingsLambda6 = new ComposableLambda(false, -1726246238, SettingsContent.settingsFooterIcon);
        settingsLambda7 = new ComposableLambda(false, -169285377, SettingsContentLambda2.SPACER);
        settingsLambda8 = new ComposableLambda(false, -1590426702, SettingsContentLambda2.OUTLINED_LOGOUT_BUTTON);
        settingsLambda9 = new ComposableLambda(false, 514675329, SettingsContentLambda2.APP_NAME_TITLE);
        settingsLambda10 = new ComposableLambda(false, 1629778467, SettingsContentLambda2.CLOSE_BUTTON);
        settingsLambda11 = new ComposableLambda(false, 1123324220, SettingsContent.destructAccountButton);
        settingsLambda12 = new ComposableLambda(false, 830993434, SettingsContentLambda2.LOGOUT_BUTTON);
        settingsLambda13 = new ComposableLambda(false, -875136168, SettingsContentLambda2.CANCEL_BUTTON);
        settingsLambda14 = new ComposableLambda(false, -540233485, SettingsContent.logoutButton);
        settingsLambda15 = new ComposableLambda(false, 754185362, SettingsContent.logoutDialog);
        settingsLambda16 = new ComposableLambda(false, -809784088, SettingsContentLambda2.PLAIN_CANCEL_BUTTON);
        settingsLambda17 = new ComposableLambda(false, 1624812269, SettingsContent.editNameLabel);
        settingsLambda18 = new ComposableLambda(false, 1863666942, SettingsContent.editNewNameLabel);
    }
}
