/*
 * Builds one u2.e_2 from LocalKeys.THEME_LOCAL_F at class load and exposes it as localValue.
 */
package app.chat2;

public abstract class ThemeLocalHolderF {
    public static final u2.e_2 localValue;

    static {
        LocalKeys localKeys = LocalKeys.THEME_LOCAL_F;
        localValue = new u2.e_2(false, 1636061874, localKeys);
    }
}
