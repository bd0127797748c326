/*
 * Holds the nine inputs of PinScreensKt.PinEntryContent and calls it again with a composer when
 * invoked; the second invoke argument is ignored. flags is passed through updateChangedFlags with
 * its lowest bit set, and modifierFlags is forwarded unchanged as the last argument.
 */
package app.auth.ui;

public final class ToggleActionLauncher implements kotlin.jvm.functions.Function2 {

    public final boolean enabled;
    public final java.lang.String label;
    public final boolean selected;
    public final int iconRes;
    public final kotlin.jvm.functions.Function1 onToggle;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final int flags;
    public final int modifierFlags;

    public ToggleActionLauncher(boolean enabled, java.lang.String label, boolean selected, int iconRes, kotlin.jvm.functions.Function1 onToggle, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, int flags, int modifierFlags) {
        this.enabled = enabled;
        this.label = label;
        this.selected = selected;
        this.iconRes = iconRes;
        this.onToggle = onToggle;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // For example, flags 16 becomes 17 before updateChangedFlags.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        app.auth.ui.PinScreensKt.PinEntryContent(this.enabled, this.label, this.selected, this.iconRes, this.onToggle, this.onClick, this.onLongClick, composer, changed, this.modifierFlags);
        return kotlin.Unit.INSTANCE;
    }
}
