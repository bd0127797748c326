/*
 * Builds one u2.e_2 from LocalKeys.THEME_LOCAL_H at class load and exposes it as localValue.
 */
package app.chat2;

public abstract class ThemeLocalHolderH {
    public static final u2.e_2 localValue;

    static {
        LocalKeys localKeys = LocalKeys.THEME_LOCAL_H;
        localValue = new u2.e_2(false, 1199102484, localKeys);
    }
}
