package app.ui.theme;

import call.ChatLayout;

public abstract class ThemeColors {
    /**
     * One shared instance created at class load from four fixed float arguments.
     */
    public static final ChatLayout primaryColor = new ChatLayout(0.2f, 0.8f, 0.2f, 1f);
}
