package app.auth.ui;

public abstract class UiComposeCache {
    public static final u2.e_2 darkTheme;
    public static final u2.e_2 defaultTheme;

    static {
        // Both values are built once when the class initializes and are shared by every reader.
        AuthDialogSlots defaultContent = AuthDialogSlots.defaultThemeContent;
        defaultTheme = new u2.e_2(false, -163814332, defaultContent);
        AuthDialogSlots darkContent = AuthDialogSlots.darkThemeContent;
        darkTheme = new u2.e_2(false, -315351214, darkContent);
    }
}
