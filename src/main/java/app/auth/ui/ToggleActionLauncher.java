package app.auth.ui;

/**
 * Forwards all captured values to PinEntryContent. changedArg is never read.
 */
public final class ToggleActionLauncher implements hk.Function2 {

    public final boolean enabled;
    public final java.lang.String label;
    public final boolean selected;
    public final int iconRes;
    public final hk.Function1 onToggle;
    public final hk.Function0 onClick;
    public final hk.Function0 onLongClick;
    public final int flags;
    public final int modifierFlags;

    public ToggleActionLauncher(boolean enabled, java.lang.String label, boolean selected, int iconRes, hk.Function1 onToggle, hk.Function0 onClick, hk.Function0 onLongClick, int flags, int modifierFlags) {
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
        m2.r_2 composer = (m2.r_2) composerArg;
        // Only flags gets bit 0 set, so 2 becomes 3. modifierFlags passes through unchanged after
        // the composer and changed.
        int changed = m2.s_2.C(this.flags | 1);
        app.auth.ui.PinScreensKt.PinEntryContent(this.enabled, this.label, this.selected, this.iconRes, this.onToggle, this.onClick, this.onLongClick, composer, changed, this.modifierFlags);
        return sj.Unit.a;
    }
}
