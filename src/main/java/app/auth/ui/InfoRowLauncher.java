package app.auth.ui;

/**
 * Forwards ten captured values to SecurityMethodCard. changedArg is never read.
 */
public final class InfoRowLauncher implements hk.Function2 {

    public final n3.f_2 icon;
    public final String title;
    public final String subtitle;
    public final long id;
    public final boolean enabled;
    public final boolean visible;
    public final hk.Function0 onClick;
    public final hk.Function0 onLongClick;
    public final int flags;
    public final int modifierFlags;

    public InfoRowLauncher(n3.f_2 icon, String title, String subtitle, long id, boolean enabled, boolean visible, hk.Function0 onClick, hk.Function0 onLongClick, int flags, int modifierFlags) {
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
        m2.r_2 composer = (m2.r_2) composerArg;
        // flags gets bit 0 set, so 0 becomes 1, while modifierFlags goes through unchanged as the
        // last argument.
        int changed = m2.s_2.C(this.flags | 1);
        app.auth.ui.SecuritySetupScreenKt.SecurityMethodCard(this.icon, this.title, this.subtitle, this.id, this.enabled, this.visible, this.onClick, this.onLongClick, composer, changed, this.modifierFlags);
        return sj.Unit.a;
    }
}
