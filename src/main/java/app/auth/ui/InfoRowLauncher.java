/*
 * Holds the arguments of SecuritySetupScreenKt.SecurityMethodCard and calls it again with a
 * composer when invoked, ignoring the second argument. flags is passed through
 * RecomposeScopeImplKt.updateChangedFlags with its lowest bit set. modifierFlags is forwarded
 * unchanged as the last argument.
 */
package app.auth.ui;

public final class InfoRowLauncher implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final String title;
    public final String subtitle;
    /**
     * A long that is passed to SecurityMethodCard in the fourth position.
     */
    public final long id;
    public final boolean enabled;
    public final boolean visible;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final int flags;
    public final int modifierFlags;

    public InfoRowLauncher(androidx.compose.ui.graphics.vector.ImageVector icon, String title, String subtitle, long id, boolean enabled, boolean visible, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, int flags, int modifierFlags) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.id = id;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // For example, flags 8 becomes 9 before updateChangedFlags. modifierFlags gets no such
        // change.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        app.auth.ui.SecuritySetupScreenKt.SecurityMethodCard(this.icon, this.title, this.subtitle, this.id, this.enabled, this.visible, this.onClick, this.onLongClick, composer, changed, this.modifierFlags);
        return kotlin.Unit.INSTANCE;
    }
}
